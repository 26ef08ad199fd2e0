/*
 * Shows a picker for how many downloads may run at once, offering the values 1 to 5 as five rows
 * and five radio buttons. On open, the radio button for the stored count is checked. A tap on any
 * row or radio button closes the dialog, saves the value through SettingsUtil.setDownloadingCounnt
 * and writes the value plus 个 into the caller's TextView. The listeners read the static
 * alertDialog when clicked, and it is assigned only after they are all set, so they close the most
 * recently built dialog.
 */
package com.dradevel.mobile.gamehall.utils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradevel.mobile.gamehall.commont.R;

public class SettingDialog{
	/**
	 * Holds the dialog built by the latest Dialog_Custom call; each call replaces it.
	 */
	static AlertDialog alertDialog = null;
	@SuppressLint({ "NewApi", "CutPasteId" })
	public static void Dialog_Custom(final Context context,final TextView doload_count_tv) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.setting_dialog_custom, null);
        final RadioButton reButton=(RadioButton) (view.findViewById(R.id.radioButton1));
        final RadioButton reButton2=(RadioButton) (view.findViewById(R.id.radioButton2));
        final RadioButton reButton3=(RadioButton) (view.findViewById(R.id.radioButton3));
        final RadioButton reButton4=(RadioButton) (view.findViewById(R.id.radioButton4));
        final RadioButton reButton5=(RadioButton) (view.findViewById(R.id.radioButton5));
       RelativeLayout setting_cunt_one=(RelativeLayout) view.findViewById(R.id.setting_cunt_one);
       RelativeLayout setting_cunt_two=(RelativeLayout) view.findViewById(R.id.setting_cunt_two);
       RelativeLayout setting_cunt_there=(RelativeLayout) view.findViewById(R.id.setting_cunt_there);
       RelativeLayout setting_cunt_fiure=(RelativeLayout) view.findViewById(R.id.setting_cunt_fiure);
       RelativeLayout setting_cunt_five=(RelativeLayout) view.findViewById(R.id.setting_cunt_five);
       // A stored count of 3 checks radioButton3; a count outside 1 to 5 leaves every radio button
       // unchecked.
       int cunt=SettingsUtil.getDownloadingCount();
       System.out.println("cunt"+cunt);
       if(cunt==1){
    	   reButton.setChecked(true);
       }else  if(cunt==2){
    	   reButton2.setChecked(true);
       }else  if(cunt==3){
    	   reButton3.setChecked(true);
       }else  if(cunt==4){
    	   reButton4.setChecked(true);
       }else  if(cunt==5){
    	   reButton5.setChecked(true);
       }     
       // Each listener runs the same three steps in order: dismiss, save the count, set the label.
       // For example, the second row saves 2 and shows 2个.
       setting_cunt_one.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				SettingsUtil.setDownloadingCounnt(1);	
				doload_count_tv.setText("1个");
				
			}
		});
         setting_cunt_two.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				SettingsUtil.setDownloadingCounnt(2);	
				doload_count_tv.setText("2个");
			}
		});
         setting_cunt_there.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				SettingsUtil.setDownloadingCounnt(3);
				doload_count_tv.setText("3个");
			}
		});
         setting_cunt_fiure.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				SettingsUtil.setDownloadingCounnt(4);
				doload_count_tv.setText("4个");
			}
		});
         setting_cunt_five.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				SettingsUtil.setDownloadingCounnt(5);	
				doload_count_tv.setText("5个");
			}
		});
    
		// These do the same as the row listeners above, attached to the buttons themselves;
		// changing a value means editing both the row and the button listener.
		reButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				SettingsUtil.setDownloadingCounnt(1);	
				doload_count_tv.setText("1个");
				
			}
		});
         reButton2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				SettingsUtil.setDownloadingCounnt(2);	
				doload_count_tv.setText("2个");
			}
		});
         reButton3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				SettingsUtil.setDownloadingCounnt(3);
				doload_count_tv.setText("3个");
			}
		});
         reButton4.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				SettingsUtil.setDownloadingCounnt(4);
				doload_count_tv.setText("4个");
			}
		});
         reButton5.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				SettingsUtil.setDownloadingCounnt(5);	
				doload_count_tv.setText("5个");
			}
		});
         builder.setView(view);
         // create and show run only after every listener is attached, so the first visible frame
         // already reacts to taps.
         alertDialog = builder.create();
         alertDialog.show();     
	}

}
