/*
 * Password-reset screen with two modes switched by radio buttons. Phone mode shows a form that
 * requests an SMS code and then submits the phone, code and new password. Account mode hides the
 * form and loads a reset page in an embedded WebView. onCreate calls initUI, which binds and
 * configures the views through findViewById, and then setListener, which also creates the
 * 60-second TimeCount. Both the code request and the submit go through validatePhone, which sets
 * the mPhone sent by the HTTP calls. A progress dialog is shown before each request or page load
 * and dismissed in its callback.
 */
package com.dradevel.mobile.gamehall.mine;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradevel.mobile.gamehall.Base2Activity;
import com.dradevel.mobile.gamehall.bean.BeanParent;
import com.dradevel.mobile.gamehall.commont.R;
import com.dradevel.mobile.gamehall.network.Anqu_HttpClient;
import com.dradevel.mobile.gamehall.network.Anqu_HttpListener;
import com.dradevel.mobile.gamehall.utils.AndroidUtils;
import com.dradevel.mobile.gamehall.utils.AnquLog;
import com.dradevel.mobile.gamehall.utils.ProgressDialogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.regex.Pattern;

 /**
 *  <p> 找回密码</p>
 */
public class FindPasswordActivity extends Base2Activity implements View.OnClickListener{

	private static final String TAG = FindPasswordActivity.class.getSimpleName();
	private EditText mEtPhone,mEtvericode,mEtpwd,mEtrepwd;
	private Button mBtngetcode,submitBtn;
	private ImageView btn_back;
	private RadioButton phoneIv,accountIv;
	private WebView findWebView;
	private String mPhone;
	/**
	 * Set on the first page start and never reset, so the WebView shows the loading dialog at most
	 * once per activity instance.
	 */
	private boolean isloadingshow=false;
	private RelativeLayout rel_fdp;
	private TextView tv_title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpwdphone);
		// 初始化View控件
		initUI();
		// 初始化View监听器
		setListener();
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		
		phoneIv = (RadioButton) findViewById(R.id.rbtn_fpdmobile);
		accountIv = (RadioButton) findViewById(R.id.rbtn_fpdaccount);
		mEtPhone =(EditText) findViewById(R.id.txt_input_fpdphone);
		mEtvericode =(EditText) findViewById(R.id.txt_inputverficode);
		mBtngetcode =(Button) findViewById(R.id.vercode_btn);
		mEtpwd =(EditText) findViewById(R.id.txt_input_resetpwd);
		mEtrepwd =(EditText) findViewById(R.id.txt_input_resetconfirmpwd);
		tv_title=(TextView) findViewById(R.id.common_top_title);

		submitBtn =(Button) findViewById(R.id.fpd_submitbtn);
		rel_fdp =(RelativeLayout) findViewById(R.id.rel_fdpinfo);
		
		findWebView =(WebView) findViewById(R.id.find_webview);
		findWebView.setVerticalScrollBarEnabled(false); // 去除滚轮上下滑动
		findWebView.getSettings().setSupportZoom(false);
		findWebView.getSettings().setSaveFormData(false);
		findWebView.getSettings().setJavaScriptEnabled(true);
		findWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
	}

	@Override
	protected void initUI() {
		findViewById();
		tv_title.setText("找回密码");
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		phoneIv.setOnClickListener(this);
		accountIv.setOnClickListener(this);
		mBtngetcode.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
		// The countdown exists only after setListener has run, and getVerifyCode depends on that;
		// it runs for 60 s in 1 s ticks.
		timerCount = new TimeCount(this, mBtngetcode, 60*1000, 1000);
		
	}
	
    private boolean matchPhone(String phone) {
        // Accepts exactly 11 digits, or '+' followed by at least 3 digits: "13800000000" and
        // "+861" match, while "+86" and "1380000000" do not.
        return Pattern.compile("(\\d{11})|(\\+\\d{3,})").matcher(phone).matches();
    }
    private boolean validatePhone() {
    	boolean valid = false;
        // Reset first so that a failed validation leaves no earlier number in place for the HTTP
        // calls.
        mPhone = null;

        String phone = mEtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            AndroidUtils.showToast(this, "请输入电话号码");
            mEtPhone.requestFocus();
        } else if (!matchPhone(phone) || phone.length() < 3 ) {
            AndroidUtils.showToast("电话格式不正确");
            mEtPhone.requestFocus();
        } else if (!Pattern.compile("(\\d{3,})|(\\+\\d{3,})").matcher(phone).matches()) {
        	AndroidUtils.showToast("电话格式不正确");
            mEtPhone.requestFocus();
        } else {
        	// 带 + 号的 做校验
            mPhone = phone;
            return true;
        }  
        return valid;
    }

	
	/** 
	 * <p> 提交 修改密码*/
	private void submitReset(){		
		  // Input is trimmed, so a value made only of spaces counts as empty.
		  String vericode= mEtvericode.getText().toString().trim();
		  String pwd= mEtpwd.getText().toString().trim();
		  String repwd= mEtrepwd.getText().toString().trim();

		// The phone is checked first, then the code, the password, the confirmation and the match;
		// only the first failure is toasted.
		if(validatePhone()){
			if(TextUtils.isEmpty(vericode)){
				AndroidUtils.showToast(this, "验证码为空，请重新输入.");
			}else if(TextUtils.isEmpty(pwd)){
				 AndroidUtils.showToast(this, "密码不能为空.");
			}else if(TextUtils.isEmpty(repwd)){
				 AndroidUtils.showToast(this, "请输入确认密码.");
			}else if(!pwd.equals(repwd)){
				AndroidUtils.showToast(this, "两次密码输入不一致，请检查.");
			}else{				
				 ProgressDialogUtil.showCustomProgressDialog(this, "正在重置，请稍候...");
				 AnquLog.Log_V(TAG, ",vericode=***");
				 Anqu_HttpClient.resetPassword(new Anqu_HttpListener() {
					 
					@Override
					public void onResult(final BeanParent bean) {
						if(this!=null){
							// Success shows the server message and logs a ResetPassword analytics
							// event; either way the dialog shown before the request is dismissed.
							if(bean.isSucess()){
								AnquLog.Log_V(TAG, "reset password=="+bean.toString());
								AndroidUtils.showToast(FindPasswordActivity.this, bean.getMessage());
								 HashMap<String, String> map = new HashMap<String, String>();
								 MobclickAgent.onEvent(FindPasswordActivity.this, "ResetPassword", map);
								 
							}else{
								AndroidUtils.showToast(FindPasswordActivity.this, bean.getMessage());
							}
							ProgressDialogUtil.dismiss();
						}										
					}
				}, mPhone, vericode, pwd);

			}
		}	
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.btn_back){
			finish();
			overridePendingTransition(R.anim.translate_horizontal_finish_in, R.anim.translate_horizontal_finish_out);
		}else if (v.getId() == R.id.vercode_btn) {			
			getVerifyCode();	
		}else if (v.getId() == R.id.rbtn_fpdmobile) {			
			// Phone mode brings back the form and hides the web page.
			rel_fdp.setVisibility(View.VISIBLE);
			findWebView.setVisibility(View.GONE);
		}else if (v.getId() == R.id.rbtn_fpdaccount) {	
			rel_fdp.setVisibility(View.GONE);		
			findWebView.setVisibility(View.VISIBLE);
			// Each tap on the account button installs a fresh client and reloads the page.
			findWebView.setWebViewClient(new WebViewClient(){
				@Override
				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					if(!isloadingshow){
						ProgressDialogUtil.showCustomProgressDialog(FindPasswordActivity.this, "亲,稍候嗷...");
						isloadingshow=true;
					}
				}
				@Override
				public void onReceivedSslError(WebView view,
						SslErrorHandler handler, SslError error) {
					super.onReceivedSslError(view, handler, error);
					// An SSL error cancels the load instead of proceeding.
					handler.cancel();
				}
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Returning false keeps navigation inside this WebView.
					return false;
				}
				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					super.onReceivedError(view, errorCode, description, failingUrl);
					// The dialog is dismissed both on a load error and when a page finishes.
					ProgressDialogUtil.dismiss();					
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					ProgressDialogUtil.dismiss();
				}
				
			});
			findWebView.loadUrl("https://passport.example/index.php/resetpwd/checkname/");
		}else if(v.getId()==R.id.fpd_submitbtn){
			submitReset();
		}
		
	}
	
	private void getVerifyCode() {
		if (validatePhone()) {
			// The countdown starts before the request is sent, whatever the request's outcome.
			timerCount.start();
			ProgressDialogUtil.showCustomProgressDialog(this, "请稍候...");
			Anqu_HttpClient.getSmsCode(new Anqu_HttpListener() {

				@Override
				public void onResult(final BeanParent bean) {
					if(this!=null){
						if(bean.isSucess()){
							AnquLog.Log_V(TAG, "get verify code=="+bean.toString());
							AndroidUtils.showToast(FindPasswordActivity.this, "验证码短信已发送，请注意查收。");
							HashMap<String, String> map = new HashMap<String, String>();
							MobclickAgent.onEvent(FindPasswordActivity.this, "GetVerifycode", map);
						}else{
							AndroidUtils.showToast(FindPasswordActivity.this, "请求验证码短信发送失败");
						}
						ProgressDialogUtil.dismiss();
					}										
				}
			}, mPhone);
		}
	}
	
	private TimeCount timerCount;

	@Override
	protected void onResume() {
		super.onResume();
		findWebView.requestFocus();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		clearTimecounter();
	}
	
	@SuppressLint("NewApi")
	private void clearTimecounter(){
		if(timerCount!=null){
			timerCount.cancel();
			mBtngetcode.setClickable(true);
			mBtngetcode.setBackground(getResources().getDrawable(R.drawable.btn_login_selector));
			mBtngetcode.setText("重新获取");
		}
	}
	
}
