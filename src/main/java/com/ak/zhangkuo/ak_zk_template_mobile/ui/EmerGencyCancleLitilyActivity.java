/*
 * Shows the user-notice page: sets the title text, wires the back control to finish, and loads the
 * bundled mianzeshengming.html asset into a WebView with JavaScript enabled.
 */
package com.ak.zhangkuo.ak_zk_template_mobile.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

public class EmerGencyCancleLitilyActivity extends Activity {
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_mianze);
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
	}
}
