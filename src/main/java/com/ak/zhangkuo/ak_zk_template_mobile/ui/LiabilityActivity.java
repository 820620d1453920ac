/*
 * Shows the user-terms page from a bundled HTML asset in a WebView. The agree button hands an
 * isAgree=true extra back to the caller and closes the screen. The back button closes without
 * calling setResult, so the caller gets no data.
 */
package com.ak.zhangkuo.ak_zk_template_mobile.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.ak.zhangkuo.ak_zk_template_mobile.template.AppConfigure;

public class LiabilityActivity extends Activity {
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.liability);
		// Registers this activity with the AppConfigure singleton.
		AppConfigure.getInstance().addActivity(this);

		((TextView) findViewById(R.id.txt_title)).setText("用户须知");
		findViewById(R.id.imageview_back).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View mView) {
						finish();
					}

		});
		WebView tx_mianzeshengming = (WebView) findViewById(R.id.mianzeshengming_liability);
		tx_mianzeshengming.loadUrl("file:///android_asset/mianzeshengming.html");
		tx_mianzeshengming.getSettings().setJavaScriptEnabled(true);

		Button btn = (Button) findViewById(R.id.tongyi);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// setResult only returns this intent to the caller as data; naming
				// EmergencyNewUserActivity here does not start that activity.
				Intent mIntent = new Intent(LiabilityActivity.this, EmergencyNewUserActivity.class);
				mIntent.putExtra("isAgree", true);
				// The result code is RESULT_CANCELED, so the caller must read isAgree rather than
				// the result code.
				setResult(RESULT_CANCELED, mIntent);
				finish();
			}
		});

	}

}
