/*
 * Builds the emergency guide menu at runtime: one inflated row per entry in Constants.DataSource,
 * with the icon from the same index of Constants.DataRes. Tapping a row starts
 * EmergencyBookInforActivity with that row's index as the "index" extra, and a key-up is handed to
 * ActivityBase.exit.
 */
package com.ak.zhangkuo.ak_zk_template_mobile.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvelia.template.android.utils.ActivityBase;
import com.telvelia.template.android.utils.Constants;

public class EmergencyBookActivity extends ActivityBase {

	private LinearLayout emergencyInfor_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zk_activity_emergencybook);
		InitView();

	}

	private void InitView() {

		emergencyInfor_layout=(LinearLayout)findViewById(R.id.emergencyInfor_layout);
		
		// DataRes is read with the same index, so it needs at least as many entries as DataSource.
		for (int i = 0; i < Constants.DataSource.length; i++) {

			final RelativeLayout view = (RelativeLayout) LayoutInflater.from(
					EmergencyBookActivity.this).inflate(
					R.layout.emergency_infor_item, null);
			final TextView item_title = (TextView) view
					.findViewById(R.id.emergency_infor_titel);
			final ImageView image = (ImageView) view
					.findViewById(R.id.emergency_infor_image);
			final RelativeLayout item = (RelativeLayout) view
					.findViewById(R.id.emergency_infor_item);
			// The first row hides its divider and the last gets its own background; with a single
			// entry both apply to one row. Example: three entries give rows 0, 1, 2, where row 0
			// has no line and row 2 gets more_last_up.
			if (i == 0) {
				ImageView iamge=(ImageView) view.findViewById(R.id.ememae_line);
				iamge.setVisibility(View.GONE);
			}
			
			if(i==Constants.DataSource.length-1){
				item.setBackgroundResource(R.anim.more_last_up);
			}
			
			image.setBackgroundResource(Constants.DataRes[i]);
			item_title.setText(Constants.DataSource[i]);
			// Inserting at index i places the rows first, in order, ahead of any children the
			// layout already has.
			emergencyInfor_layout.addView(view, i);
			view.setTag(i);
			item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
						Intent in = new Intent();
						in.putExtra("index", (Integer) (view.getTag()));
						in.setClass(EmergencyBookActivity.this,
								EmergencyBookInforActivity.class);
						startActivity(in);

				}
			});
		}
	}

	public void InitData() {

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

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.exit(keyCode, event);
	}

}
