/*
 * Lets the user send feedback text plus an optional phone number or email address to a feedback
 * endpoint. onClick gathers the fields, builds the request parameters and hands them to request,
 * which sends them through Anqu_HttpUtils. The listener then clears the fields or reports failure
 * with a toast on the main thread, and closes the screen. request is a static helper that can also
 * store successful responses as files and return the stored copy when a request fails.
 */
package com.dradevel.mobile.gamehall.setting;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradevel.mobile.gamehall.BaseActivity;
import com.dradevel.mobile.gamehall.ConstantConfig;
import com.dradevel.mobile.gamehall.commont.R;
import com.dradevel.mobile.gamehall.net.OnRequestListener;
import com.dradevel.mobile.gamehall.network.Anqu_HttpUtils;
import com.dradevel.mobile.gamehall.utils.AndroidUtils;
import com.dradevel.mobile.gamehall.utils.IntentUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;

public class Feedback_Activity extends BaseActivity implements View.OnClickListener {

	ImageView search,back;
	RelativeLayout nav_top_download;
	TextView title;
	
	Button feedback_commit;
	EditText feedback_edittext_content,feedback_edittext_emal;
	String  address,content;
	Context context = Feedback_Activity.this;
	Handler mHandler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_acitivity);
		inintview();
	}

	private void inintview() {
		search=(ImageView) findViewById(R.id.search);
		back=(ImageView) findViewById(R.id.back);
		nav_top_download=(RelativeLayout) findViewById(R.id.nav_top_download);
		title=(TextView) findViewById(R.id.title);		
		feedback_commit=(Button) findViewById(R.id.feedback_commit);
		
		feedback_edittext_content=(EditText) findViewById(R.id.feedback_edittext_content);
		feedback_edittext_emal=(EditText) findViewById(R.id.feedback_edittext_emal);
		feedback_edittext_content.setOnClickListener(this);
		feedback_edittext_emal.setOnClickListener(this);
		back.setOnClickListener(this);
		feedback_commit.setOnClickListener(this);
		title.setText("反馈");
		search.setVisibility(View.GONE);
		nav_top_download.setVisibility(View.GONE);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Only the first event of a back key press is handled here; held-key repeats fall through
		// to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0){
			  finish();
			  IntentUtils.endSubActivity(Feedback_Activity.this);
			  return true;
		  }
		  return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
			IntentUtils.endSubActivity(Feedback_Activity.this);
		} else if (v.getId() == R.id.feedback_commit) {
			content = feedback_edittext_content.getText().toString().trim();
			address = feedback_edittext_emal.getText().toString().trim();
			String phone = "";
			String email = "";
			String url = "http://api.feedback.example/APP/send";

			if (address == null)
				address = "";
			// The contact field goes to phone when AndroidUtils.isMobileNO accepts it and to email
			// otherwise; an empty field leaves both empty, and the isEmpty checks below then send
			// neither.
			if (AndroidUtils.isMobileNO(address)) {
				phone = address;
			} else {
				email = address;
			}

			RequestParams params = new RequestParams();
			params.put("devid", AndroidUtils.getIMEI(this));
			params.put("message", content);
			params.put("type", "2");
			if (!TextUtils.isEmpty(email)) {
				params.put("email", email);
			}
			if (!TextUtils.isEmpty(phone)) {
				params.put("phone", phone);
			}
			params.put("versionname", AndroidUtils.getSystemName());
			params.put("devicename", AndroidUtils.getDeviceName(this));
			params.put("version", AndroidUtils.getVersionName(this));

			// Nothing is sent for empty content; a toast asks for input and the screen stays open.
			if (content != null && !content.equals("")) {
				// Sent as a POST with caching off, so a successful response is not written to
				// disk.
				request(url, params, new OnRequestListener() {

					@Override
					public void onRequestFinish(boolean ret, String data) {
						if (ret) {
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									feedback_edittext_content.setText("");
									feedback_edittext_emal.setText("");
									AndroidUtils.showToast(context,
											R.string.commit_sucessful);
								}
							});
						} else {
							mHandler.post(new Runnable() {

								@Override
								public void run() {
									AndroidUtils.showToast(context,
											R.string.commit_fail);
								}
							});

						}
						// Runs right after the toast runnable is posted, on whichever thread
						// delivers the callback, so the screen closes after success and failure
						// alike.
						finish();
					}
				}, "POST", false);
			} else {
				AndroidUtils.showToast(context, R.string.commit_null);
			}
		}
	};
	
	public static void request(final String requestUrl,
			final RequestParams params, final OnRequestListener listener,
			String type, final boolean isCache) {
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, String response) {
					// A null or empty response calls no listener at all, so the caller gets no
					// result in that case.
					if (response != null && !response.equals("")) {
						listener.onRequestFinish(true, response);
						if (ConstantConfig.jsonPath != null && isCache
								&& !TextUtils.isEmpty(response)) {
							// The cache file name is the URL-encoded request URL under
							// ConstantConfig.jsonPath, so each URL maps to one file and a new
							// response replaces the old one.
							String path = URLEncoder.encode(requestUrl);
							String jsonCachePath = ConstantConfig.jsonPath
									+ path;
							File file = new File(jsonCachePath);
							if (!file.getParentFile().exists()) {
								file.getParentFile().mkdirs();
							}

							if (file.exists()) {
								file.delete();
							}
							try {
								file.createNewFile();
								FileOutputStream fos = new FileOutputStream(file);
								fos.write(response.getBytes());
								fos.flush();
								fos.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}

					}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// This path checks the cache file regardless of isCache: if a file for this URL
				// exists, its text is returned as a success, otherwise the listener gets false
				// with the error text.
				String path = URLEncoder.encode(requestUrl);
				String jsonCachePath = ConstantConfig.jsonPath + path;
				File file = new File(jsonCachePath);
				if (file.exists()) {
					try {
						FileInputStream fis = new FileInputStream(file);
						StringBuilder builder = new StringBuilder();
						byte[] buf = new byte[1024];
						int len = 0;
						while ((len = fis.read(buf)) > 0) {
							// Each chunk is decoded with the platform default charset, the same
							// one getBytes uses when the file is written.
							builder.append(new String(buf, 0, len));
						}
						String cacheStr = builder.toString();
						listener.onRequestFinish(true, cacheStr);
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}

				} else {
					listener.onRequestFinish(false, content + "");
				}
			}
		};
		// The type is matched ignoring case; any value other than get or post sends nothing, and
		// the listener is never called.
		if ("get".equalsIgnoreCase(type)) {
			Anqu_HttpUtils.get(requestUrl, params, handler);
		} else if ("post".equalsIgnoreCase(type)) {
			Anqu_HttpUtils.post(requestUrl, params, handler);
		}
	}
}
