/*
 * Offers sign-in choices for the comment SDK in a full-screen dialog. Each provider view starts
 * authorization through GameHallApplication's SDK instance, with its own numeric code and the host
 * activity. Any click then closes the dialog.
 */
package com.dradevel.mobile.gamehall.detail;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.dradevel.mobile.gamehall.GameHallApplication;
import com.dradevel.mobile.gamehall.commont.R;

public class CysdkLoginDialog extends Dialog implements
		android.view.View.OnClickListener{

    private final String TAG=CysdkLoginDialog.class.getSimpleName();
	private Activity context;

	private View loginView;
	private View bottomView;
	private View sinaView;
	private View qqView;
	private View sohuView;

	private Button cancleButton;

	public CysdkLoginDialog(Activity context) {
		super(context, R.style.nt_fullsreen_dialog);
		this.context = context;
		setContentView(R.layout.popu_cylogin);
		getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		findViewById();
	}

	private void findViewById() {
		loginView =findViewById(R.id.login_layout);
		loginView.setOnClickListener(this);

		// bottomView is looked up but gets no listener, so clicks on it never reach onClick.
		bottomView = findViewById(R.id.login_botton_layout);
		sinaView = findViewById(R.id.login_sina);
		sinaView.setOnClickListener(this);
		
		qqView = findViewById(R.id.login_qq);
		qqView.setOnClickListener(this);
		
		sohuView = findViewById(R.id.login_sohu);
		sohuView.setOnClickListener(this);

		cancleButton = (Button) findViewById(R.id.login_cancle);
		cancleButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Tapping the outer layout closes the dialog, and any exception from dismiss is swallowed.
		if (v.getId() == R.id.login_layout) {
			try {
				dismiss();
			} catch (Exception e1) {
			}
		} else if (v.getId() == R.id.login_sina) {
		    GameHallApplication.getCysdkInstance().startAuthorize(2,context);
		} else if (v.getId() == R.id.login_qq){
		    GameHallApplication.getCysdkInstance().startAuthorize(3,context);
		} else if(v.getId() == R.id.login_sohu){
			GameHallApplication.getCysdkInstance().startAuthorize(11,context);
		} else if (v.getId() == R.id.login_cancle) {
						
		}
		// Runs for every click, so choosing a provider also closes the dialog while authorization
		// goes on with the activity.
		if (isShowing()) {
			dismiss();
		}
	}
}
