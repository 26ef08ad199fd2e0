/*
 * Stand-in for the Umeng social SDK's WeChat callback screen (no registry serves it). No WeChat
 * client talks to this app here, so the screen has nothing to hand on and closes at once.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
