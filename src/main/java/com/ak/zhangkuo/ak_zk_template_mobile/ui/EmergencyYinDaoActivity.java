/*
 * Shows three guide images in a ViewPager. Selecting the last page shows layout_ok, and selecting
 * any other page hides it. Both buttons open login or registration and then finish this screen.
 */
package com.ak.zhangkuo.ak_zk_template_mobile.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 引导页: the first run's pages; the last one shows the way to login or registration.
 */
public class EmergencyYinDaoActivity extends Activity implements View.OnClickListener {
	/**
	 * The page count and the last-page test both come from this array's length.
	 */
	private static final int[] PAGES = { R.drawable.yindao1, R.drawable.yindao2, R.drawable.yindao3 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zk_activity_guide);
		ViewPager guidePages = (ViewPager) findViewById(R.id.guidePages);
		guidePages.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return PAGES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page view is its own key object, as instantiateItem returns it.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = LayoutInflater.from(EmergencyYinDaoActivity.this).inflate(R.layout.zk_viewpager_page,
						container, false);
				((ImageView) page.findViewById(R.id.iv)).setImageResource(PAGES[position]);
				// The pager expects the view to be added here and removed in destroyItem.
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		guidePages.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// With 3 pages, position 2 shows layout_ok and swiping back to 1 hides it.
				findViewById(R.id.layout_ok).setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
			}
		});
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.tv_regist).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any view other than btn_login, which here is tv_regist, opens registration.
		startActivity(new Intent(this, v.getId() == R.id.btn_login ? EmergencyLoginActivity.class
				: EmergencyNewUserActivity.class));
		// The guide is finished, so Back from the next screen doesn't return here.
		finish();
	}
}
