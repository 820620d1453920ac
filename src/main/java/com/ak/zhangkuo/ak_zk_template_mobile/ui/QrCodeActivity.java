/*
 * Shows two QR code images, one for Android and one for the App Store, as swipeable pages with a
 * styled tab strip. onCreate builds both page views once through initTabPager and stores them
 * alongside their titles. The anonymous PagerAdapter serves pages and titles from those two lists
 * by position. It attaches and detaches the prebuilt views and never creates new ones.
 */
package com.ak.zhangkuo.ak_zk_template_mobile.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvelia.template.android.utils.ActivityBase;

import java.util.ArrayList;

/**
 * 二维码界面设置
 */
public class QrCodeActivity extends ActivityBase {

	/**
	 * Codes passed to initTabPager to pick which QR drawable a page shows; they also match each
	 * page's position in the pager.
	 */
	private static final int CODE_ANDROID = 0;

	private static final int CODE_APPSTORE = 1;

	private PagerTabStrip mPagerTabStrip;

	private ViewPager mViewPager;

	/**
	 * Pages and titles are kept index-aligned: position 0 holds the Android page and title, and
	 * position 1 the App Store ones.
	 */
	private ArrayList<View> mViewContainer = new ArrayList<View>();

	private ArrayList<String> mTitleContainer = new ArrayList<String>();
	public String TAG = "tag";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ak_qr_code);
		
		((TextView) findViewById(R.id.textView1)).setText("互联急救APP二维码");
		findViewById(R.id.imageview_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View mView) {
				finish();
			}

		});
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mPagerTabStrip = (PagerTabStrip) findViewById(R.id.tabstrip);
		mPagerTabStrip.setDrawFullUnderline(false);

		mPagerTabStrip.setBackgroundColor(getResources().getColor(R.color.white));

		mPagerTabStrip.setTabIndicatorColor(getResources().getColor(R.color.red));

		mPagerTabStrip.setTextSpacing(200);

		mPagerTabStrip.setTextColor(getResources().getColor(R.color.black));
		
		// Both pages are built here, before the adapter is set, so getCount already sees 2 when
		// the pager first asks.
		mViewContainer.add(initTabPager(CODE_ANDROID));
		mViewContainer.add(initTabPager(CODE_APPSTORE));

		mTitleContainer.add("android（安卓）二维码");
		mTitleContainer.add("app store IOS二维码");

		mViewPager.setAdapter(new PagerAdapter() {
			@Override
			public boolean isViewFromObject(View mView, Object mObject) {
				// instantiateItem returns the page view itself, so object identity is the match
				// test.
				return mView == mObject;
			}

			@Override
			public int getCount() {
				return mViewContainer.size();
			}

			// Detaching the stored view, rather than discarding it, lets instantiateItem add the
			// same view back when the page scrolls into range again.
			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				((ViewPager) container).removeView(mViewContainer.get(position));
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				((ViewPager) container).addView(mViewContainer.get(position));
				return mViewContainer.get(position);
			}

			@Override
			public int getItemPosition(Object object) {
				return super.getItemPosition(object);
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return mTitleContainer.get(position);
			}
		});
	}

	/**
	 * Inflates one page and sets its image by code; any code other than the two constants leaves
	 * the ImageView without a drawable.
	 */
	private View initTabPager(int code) {
		View mView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.ak_qr_code_tab, null);
		ImageView mQrCodeImg = (ImageView) mView.findViewById(R.id.qr_code_img);
		switch (code) {
		case CODE_ANDROID:
			mQrCodeImg.setImageDrawable(getResources().getDrawable(R.drawable.android_server));
			break;
		case CODE_APPSTORE:
			mQrCodeImg.setImageDrawable(getResources().getDrawable(R.drawable.app_store));
			break;
		}
		return mView;
	}
	
	

}
