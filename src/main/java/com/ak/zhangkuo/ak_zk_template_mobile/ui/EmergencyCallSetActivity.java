/*
 * Shows an on/off image toggle whose state is kept in the "myinfor" shared preferences under
 * "isOpen", which defaults to off. On create it reads the flag and picks the matching drawable.
 * Each tap flips the flag, swaps the drawable and commits the new value, and the back image closes
 * the screen.
 */
package com.ak.zhangkuo.ak_zk_template_mobile.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

public class EmergencyCallSetActivity extends Activity {

	
	/**
	 * In-memory copy of the stored "isOpen" flag; the click listener flips it and writes it
	 * straight back, so it matches the preference while the screen is open.
	 */
	private boolean isOpen;
	private ImageView set_moshengren;
	private ImageView back = null;
	private SharedPreferences myinfor = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.art_bowuguguan);
		set_moshengren = (ImageView) findViewById(R.id.set_moshengren);
		back = (ImageView) findViewById(R.id.callset_back);
		myinfor = getSharedPreferences("myinfor", MODE_PRIVATE);
		isOpen = myinfor.getBoolean("isOpen", false);
		
		if (isOpen) {
			set_moshengren.setBackgroundDrawable(getResources().getDrawable(R.drawable.huadongbutton_));
		}else {
			set_moshengren.setBackgroundDrawable(getResources().getDrawable(R.drawable.huadongbutton));
		}
		
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		set_moshengren.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (isOpen) {
					isOpen = false;
					set_moshengren.setBackgroundDrawable(getResources().getDrawable(R.drawable.huadongbutton));
				}else {
					isOpen = true;			
					set_moshengren.setBackgroundDrawable(getResources().getDrawable(R.drawable.huadongbutton_));
				}
				// commit() writes synchronously, so the flag is saved before the next onCreate
				// reads it, even if the screen closes right after the tap.
				myinfor.edit().putBoolean("isOpen",isOpen).commit();
			}
		});
	}
	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
