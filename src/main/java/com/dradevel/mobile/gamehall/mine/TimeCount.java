/*
 * Counts down on a Button. Each tick disables the button, gives it a green background and shows
 * the remaining whole seconds; onFinish restores the text, clickability and selector drawable.
 */
package com.dradevel.mobile.gamehall.mine;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.Button;

import com.dradevel.mobile.gamehall.commont.R;

	class TimeCount extends CountDownTimer {
		private Button getcodeBtn;
		private Context context;
		public TimeCount(Context ctx, Button getcodButton, long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			getcodeBtn = getcodButton;
			context=ctx;
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onTick(long millisUntilFinished) {
			// The colour and disabled state are applied again on every tick, and only onFinish
			// undoes them.
			getcodeBtn.setBackgroundColor(Color.parseColor("#4EB84A"));
			getcodeBtn.setClickable(false);
			// Integer division truncates, so 59400 ms left shows "59秒".
			getcodeBtn.setText(millisUntilFinished / 1000 + "秒");
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onFinish() {
			getcodeBtn.setText("重新获取");
			getcodeBtn.setClickable(true);
			getcodeBtn.setBackground(context.getResources().getDrawable(R.drawable.btn_login_selector));
		}
	}
