/*
 * Shows a settings menu whose rows each open another screen. The message and account rows go to
 * EmergencyNewUserActivity, logout to EmergencyNotification, and question to FeedBackActivity; the
 * friend-manager and friend rows take clicks but do nothing. All wiring happens once, in Init,
 * called from onCreate after setContentView.
 */
package com.ak.zhangkuo.ak_zk_template_mobile.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class EmergencyNewMessageActivity extends Activity{
	
	 private TextView set_message;
	 private TextView set_register;
	 private TextView set_notification;
	 private TextView set_account;
	 private TextView set_manager;
	 private TextView set_firend;
	 private TextView set_chackVersion=null;
	 private TextView set_requestion;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.art_new_message);
        Init();
	}

	/**
	 * Must run after setContentView; otherwise findViewById returns null and the
	 * setOnClickListener calls below throw.
	 */
	private void Init() {
		 set_message = (TextView) findViewById(R.id.set_message);
		  // set_register is bound to the set_account id, and set_account to set_account_share, so
		  // the field names do not match their ids.
		  set_register = (TextView) findViewById(R.id.set_account);
		  set_notification = (TextView) findViewById(R.id.set_logout);
		  set_manager = (TextView) findViewById(R.id.set_friend_manager);
		  set_account = (TextView) findViewById(R.id.set_account_share);
		  set_firend = (TextView) findViewById(R.id.set_friend);
		  set_requestion = (TextView) findViewById(R.id.set_question);
		  set_message.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				   Intent i=new Intent(EmergencyNewMessageActivity.this,EmergencyNewUserActivity.class);
				   startActivity(i);
			}
		});
		  
		  set_register.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					   Intent i=new Intent(EmergencyNewMessageActivity.this,EmergencyNewUserActivity.class);
					   startActivity(i);
				}
			});
		  set_notification.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					   Intent i=new Intent(EmergencyNewMessageActivity.this,EmergencyNotification.class);
					   startActivity(i);
				}
			});
		  
		  // These listeners are empty, so a click on either row is taken and nothing happens.
		  set_manager.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
		  
		  set_firend.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
		  
		  set_requestion.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent= new Intent(EmergencyNewMessageActivity.this,FeedBackActivity.class);
					startActivity(intent);
				}
			});
		  
		  // set_chackVersion is never looked up in the layout
		  if (set_chackVersion != null) {
		  set_chackVersion.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					   Intent i=new Intent(EmergencyNewMessageActivity.this,EmergencyNewUserActivity.class);
					   startActivity(i);
				}
			});
		  }
	}
	
	
	/**
	 * The lifecycle overrides only call super and add no behavior.
	 */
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
