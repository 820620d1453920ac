/*
 * Settings menu: most rows open another screen, and one row starts an update check through
 * UpdateManager constructed with true. When the screen is built, a second UpdateManager
 * constructed with false is checked, and a true result from checkUpdate reveals the has_update
 * label. The version label shows a fixed prefix followed by the installed version name.
 */
package com.ak.zhangkuo.ak_zk_template_mobile.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blue.power.android.btalking.util.UpdateManager;
import com.telvelia.template.android.utils.ActivityBase;

public class EmergencySetActivity extends ActivityBase {

	private ImageView imageview_back;
	private RelativeLayout set_call;
	private RelativeLayout set_message;
	private RelativeLayout set_checktext;
	private RelativeLayout set_help;
	private RelativeLayout set_about;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.art_set_list);
		InitView();
	}

	private void InitView() {

		imageview_back = (ImageView) findViewById(R.id.imageview_back);
		set_call = (RelativeLayout) findViewById(R.id.set_call);
		set_message = (RelativeLayout) findViewById(R.id.set_message);
		set_checktext = (RelativeLayout) findViewById(R.id.set_checktext);
		set_help = (RelativeLayout) findViewById(R.id.set_help);
		set_about = (RelativeLayout) findViewById(R.id.set_about);
		
		TextView mVersion = (TextView) findViewById(R.id.label_version);
		// If the package lookup fails, the label shows only the prefix followed by an empty
		// version.
		mVersion.setText("互联急救 "+getVersionCode(getApplicationContext()));

		imageview_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		set_call.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(EmergencySetActivity.this,
						EmergencyCallSetActivity.class);
				startActivity(i);
			}
		});

		set_message.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(EmergencySetActivity.this,
						EmergencyNewMessageActivity.class);
				startActivity(i);
			}
		});
		set_checktext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 检查更新版本
				newcheck();
			}
		});
		set_help.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 新功能向导
				Intent i = new Intent(EmergencySetActivity.this,
						com.ak.zhangkuo.ak_zk_template_mobile.ui.AboutLayoutActivity.class);
				startActivity(i);

			}
		});
		set_about.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent i = new Intent(EmergencySetActivity.this,
						com.ak.zhangkuo.ak_zk_template_mobile.ui.AboutHelpActivity.class);
				startActivity(i);
			}
		});
		this.findViewById(R.id.qr_code).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View mView) {
				Intent i = new Intent(EmergencySetActivity.this,
						com.ak.zhangkuo.ak_zk_template_mobile.ui.QrCodeActivity.class);
				startActivity(i);
			}
		});
		// This check runs once, while the screen is built; the badge stays hidden unless
		// checkUpdate returns true.
		UpdateManager manager = new UpdateManager(this, false);
		if(manager.checkUpdate()){
			((TextView)findViewById(R.id.has_update)).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 检查更新
	 */
	public void newcheck() {
		// Builds a new manager on each tap, with true where the startup check passes false.
		UpdateManager manager = new UpdateManager(this, true);
		manager.checkUpdate();
	}

	/**
	 * The lifecycle overrides only call the superclass.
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

	/**
	 * Returns the package's versionName, not its version code, or "" when the package is not
	 * found.
	 */
	private String getVersionCode(Context context){
		String versionName="";
		try {
			// Looks up a fixed package name rather than the running app's own package name.
			versionName = context.getPackageManager().getPackageInfo("com.ak.zhangkuo.ak_zk_template_mobile.ui", 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
}
