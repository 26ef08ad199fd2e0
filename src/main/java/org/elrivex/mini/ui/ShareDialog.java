package org.elrivex.mini.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 分享框：显示要分享的标题与链接，“分享”交给系统的分享列表（微信等），“取消”关闭
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

	private final Activity activity;
	private final String title;
	private final String text;
	private final String targetUrl;
	private Button shareBtn;

	/**
	 * @param imageUrl 分享的图片（文字分享时不用）
	 * @param extra 调用方都传 ""
	 */
	public ShareDialog(Activity activity, String imageUrl, String title, String text,
			String targetUrl, String extra) {
		super(activity);
		this.activity = activity;
		this.title = title;
		this.text = text;
		this.targetUrl = targetUrl;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("分享");
		LinearLayout root = new LinearLayout(getContext());
		root.setOrientation(LinearLayout.VERTICAL);
		TextView content = new TextView(getContext());
		content.setText(title + "\n" + targetUrl);
		shareBtn = new Button(getContext());
		shareBtn.setText("分享");
		shareBtn.setOnClickListener(this);
		Button cancel = new Button(getContext());
		cancel.setText("取消");
		cancel.setOnClickListener(this);
		root.addView(content);
		root.addView(shareBtn);
		root.addView(cancel);
		setContentView(root);
	}

	@Override
	public void onClick(View v) {
		if (v == shareBtn) {
			Intent send = new Intent(Intent.ACTION_SEND);
			send.setType("text/plain");
			send.putExtra(Intent.EXTRA_SUBJECT, title);
			send.putExtra(Intent.EXTRA_TEXT, text + " " + targetUrl);
			activity.startActivity(Intent.createChooser(send, "分享到"));
		}
		dismiss();
	}
}
