/*
 * Shows the bundled about.html asset in a WebView, and the back control simply finishes the
 * activity.
 */
package com.ak.zhangkuo.ak_zk_template_mobile.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

public class AboutHelpActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_company);
		final WebView mAbout = (WebView) findViewById(R.id.about_about);
		mAbout.loadUrl("file:///android_asset/about.html");
		findViewById(R.id.imageview_back).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
