/*
 * Detail screen for one emergency guide entry, chosen by the "index" extra sent from the menu. It
 * shows the entry's image from DataInforRes and title from DataSource, then appends one numbered
 * row per string in Dataarr[index].
 */
package com.ak.zhangkuo.ak_zk_template_mobile.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvelia.template.android.utils.ActivityBase;
import com.telvelia.template.android.utils.Constants;

public class EmergencyBookInforActivity extends ActivityBase {

	private LinearLayout emergencyInfor_back;

	private ImageView emergencyInfor_image;
	private TextView emergencyInfor_title;
	private LinearLayout Item_layout = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zk_activity_emergencybookinfor);
		InitView();

	}

	private void InitView() {
		Item_layout = (LinearLayout) findViewById(R.id.Item_layout);
		emergencyInfor_back = (LinearLayout) findViewById(R.id.emergency_infor_back);
		emergencyInfor_image = (ImageView) findViewById(R.id.emergencyInfor_image);
		emergencyInfor_title = (TextView) findViewById(R.id.emergencyInfor_title);
		emergencyInfor_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EmergencyBookInforActivity.this.finish();
			}
		});

		// A missing extra falls back to 0; the index must be valid for DataInforRes, DataSource
		// and Dataarr alike, since all three are read with it.
		int index = this.getIntent().getIntExtra("index", 0);

		emergencyInfor_image.setBackgroundResource(Constants.DataInforRes[index]);
		emergencyInfor_title.setText(Constants.DataSource[index]);
		// Example: index 2 with Dataarr[2] holding four strings gives four rows, appended after
		// any existing children in array order and numbered 1 to 4.
		for (int i = 0; i < Constants.Dataarr[index].length; i++) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.zk_book_item, null);
			TextView emergencyInfor_text = (TextView) view
					.findViewById(R.id.emergencyInfor_text);
			TextView emergencyInfor_num = (TextView) view
					.findViewById(R.id.emergencyInfor_num);
			emergencyInfor_text.setText(Constants.Dataarr[index][i]);
			// Rows are numbered by position, from 1.
			emergencyInfor_num.setText(String.valueOf(i + 1));
			Item_layout.addView(view);

		}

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
