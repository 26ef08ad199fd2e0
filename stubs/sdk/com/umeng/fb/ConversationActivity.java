/*
 * Stand-in for the Umeng feedback SDK's conversation screen (see FeedbackAgent): a text field and a
 * send button; what is sent is listed below, in memory.
 */
package com.umeng.fb;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class ConversationActivity extends Activity {

	static final List<String> messages = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		final EditText input = new EditText(this);
		input.setHint("请输入您的意见");
		Button send = new Button(this);
		send.setText("发送");
		ListView list = new ListView(this);
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, messages);
		list.setAdapter(adapter);
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = input.getText().toString().trim();
				if (!TextUtils.isEmpty(text)) {
					messages.add(text);
					adapter.notifyDataSetChanged();
					input.setText("");
				}
			}
		});
		root.addView(input);
		root.addView(send);
		root.addView(list);
		setContentView(root);
	}
}
