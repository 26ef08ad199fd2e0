/*
 * Collects comment text in a full-screen dialog and submits it through the comment SDK held by
 * GameHallApplication, either as a new comment on topicId or as a reply to replyId. The
 * constructor inflates the layout and wires the views. onClick checks the text and picks the
 * anonymous or signed-in submit call from the anonymouse flag. Both calls share one listener,
 * which shows a toast and dismisses the dialog.
 */
package com.dradevel.mobile.gamehall.detail;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dradevel.mobile.gamehall.GameHallApplication;
import com.dradevel.mobile.gamehall.commont.R;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;

public class CyPostcommentDialog extends Dialog implements
		android.view.View.OnClickListener {

	private Activity context;

	private View commentView;
	private Button cancleButton;

	private long topicId;
	private long replyId;
	private String replyNick;
	private boolean anonymouse;

	private Button submitBtn;

	private EditText contentText;

	public CyPostcommentDialog(Activity context, long topicId, long replyId,
			String replyNick, boolean anonymouse) {
		super(context, R.style.MyDialog);
		this.context = context;
		// The layout must be set before findViewById() runs, since each lookup in it resolves
		// against this content view.
		setContentView(R.layout.popu_gdetail_comment);
		getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);

		this.topicId = topicId;
		this.replyId = replyId;
		this.replyNick = replyNick;
		this.anonymouse = anonymouse;
		findViewById();
	}

	private void findViewById() {
		commentView = findViewById(R.id.comment_layout);
		commentView.setOnClickListener(this);

		cancleButton = (Button) findViewById(R.id.comment_cancel);
		cancleButton.setOnClickListener(this);

		contentText = (EditText) findViewById(R.id.comment_content);
		// A positive replyId marks a reply: replyId 7 with replyNick "abc" shows the hint
		// "回复:@abc". Zero or a negative value leaves the hint untouched.
		if (replyId > 0) {
			contentText.setHint("回复:@" + replyNick);
		}

		submitBtn = (Button) findViewById(R.id.comment_submit);
		submitBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.login_layout) {
			try {
				dismiss();
			} catch (Exception e1) {
			}
		} else if (v.getId() == R.id.comment_submit) {
			String txt = contentText.getText().toString();
			// Whitespace-only text is rejected the same as empty text. The early return skips the
			// dismiss at the end of onClick, so the dialog stays open for typing.
			if (txt == null || txt.trim().equals("")) {
				Toast.makeText(context, "请输入评论内容", Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				CyanRequestListener<SubmitResp> submitListener = new CyanRequestListener<SubmitResp>() {

					@Override
					public void onRequestSucceeded(SubmitResp data) {
						Toast.makeText(context, "发表成功",
								Toast.LENGTH_SHORT).show();
						dismiss();
					}

					@Override
					public void onRequestFailed(CyanException e) {
						Toast.makeText(
								context,
								e.error_msg,
								Toast.LENGTH_SHORT).show();
						dismiss();

					}
				};
				// Both calls pass the same topic, text, reply target and fixed extra arguments;
				// only the anonymous call adds a token.
				if (anonymouse) {
					GameHallApplication.getCysdkInstance().anonymousSubmitComment(
							topicId, txt, replyId, "", 42, 5, "metadata",
							"YOUR_CYAN_ACCESS_TOKEN",
							submitListener);
				} else {
					GameHallApplication.getCysdkInstance().submitComment(topicId, txt, replyId,
							"", 42, 5, "metadata", submitListener);
				}
			} catch (CyanException e1) {
				// A synchronous failure is shown here, and the check at the end of onClick then
				// closes the dialog.
				Toast.makeText(
						context,
						e1.error_msg, Toast.LENGTH_SHORT).show();
			}
		} else if (v.getId() == R.id.login_cancle) {

		}
		// Reached after any click that does not return early, including a submit, so the dialog
		// closes before the SDK answers. The listener's toasts use the activity context, so they
		// still appear after the dialog is gone.
		if (isShowing()) {
			dismiss();
		}
	}

}
