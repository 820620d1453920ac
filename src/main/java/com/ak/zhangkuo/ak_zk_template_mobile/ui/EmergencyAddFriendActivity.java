/*
 * Tab screen that hosts two activities, a health-record list and a contacts list, each started
 * inside its tab through an Intent. Tabs are added in order, so EmergencyFriendListActivity's tab
 * is the one shown first, and the activity listens for tab switches by tab id.
 */
package com.ak.zhangkuo.ak_zk_template_mobile.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

public class EmergencyAddFriendActivity extends TabActivity implements
		TabHost.OnTabChangeListener {

	private TabHost _tabHost;
	private LinearLayout back = null;
	private Button submit = null;
	private TextView textView2 = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.art_activity_jiankang);
		back = (LinearLayout) findViewById(R.id.imageview_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		_tabHost = getTabHost();
		_tabHost.setOnTabChangedListener(this);
		AddTabPage1();
		AddTabPage2();

	}

	/**
	 * Each tab's indicator is inflated from zk_tabmini with its label set in code; the tag passed
	 * to newTabSpec is the id onTabChanged receives.
	 */
	private void AddTabPage1() {
		
		
		Intent internt1 = new Intent();
		internt1.setClass(this, EmergencyFriendListActivity.class);
		
		View Tab1 = LayoutInflater.from(this).inflate(R.layout.zk_tabmini, null);
		TextView text = (TextView) Tab1.findViewById(R.id.tab_label);
		text.setText("健康档案列表");
		_tabHost.addTab(
				_tabHost.newTabSpec("EmergencyFriendListActivity")
						.setIndicator(Tab1).setContent(internt1));
	}

	private void AddTabPage2() {
		Intent internt1 = new Intent();
		internt1.setClass(this, EmergencyAllSortMainActivity.class);
		
		View Tab1 = LayoutInflater.from(this).inflate(R.layout.zk_tabmini,
				null);
		TextView text = (TextView) Tab1.findViewById(R.id.tab_label);
		text.setText("通讯录列表");
		_tabHost.addTab(_tabHost.newTabSpec("EmergencyAllSortMainActivity").setIndicator(Tab1)
				.setContent(internt1));
	}

	@Override
	public void onTabChanged(String tabId) {

		// The ids compared here must match the newTabSpec tags exactly; both branches do nothing.
		if (tabId.equals("EmergencyFriendListActivity")) {
			
		} else if (tabId.equals("EmergencyAllSortMainActivity")) {
			
			
		}
	}
}
