/*
 * Builds the home tab bar from four parallel arrays. Entry i of TABS, LABELS, ICONS and
 * ICONS_ACTIVE describes tab i. Each tab's content is an Intent that runs its activity inside the
 * TabHost. Every tab change repaints all icons, with the active icon on the current tab. onCreate
 * also registers this activity with AppConfigure.
 */
package com.ak.zhangkuo.ak_zk_template_mobile.activity.tab;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.ak.zhangkuo.ak_zk_template_mobile.template.AppConfigure;
import com.ak.zhangkuo.ak_zk_template_mobile.ui.EmergencyBookActivity;
import com.ak.zhangkuo.ak_zk_template_mobile.ui.EmergencyContactActivity;
import com.ak.zhangkuo.ak_zk_template_mobile.ui.EmergencyHomeActivity;
import com.ak.zhangkuo.ak_zk_template_mobile.ui.EmergencyHotNewsActivity;
import com.ak.zhangkuo.ak_zk_template_mobile.ui.EmergencyMoreActivity;
import com.ak.zhangkuo.ak_zk_template_mobile.ui.R;

/**
 * The home tabs; each tab runs its screen inside the TabHost. The icon of the chosen tab is the
 * active one. Recorded in AppConfigure, so that leaving the app from a tab closes it.
 */
public class HomeTabHostAcitivity extends TabActivity implements TabHost.OnTabChangeListener {
	/**
	 * The arrays must keep the same length and order, since one index reads all four of them.
	 */
	private static final Class<?>[] TABS = { EmergencyHomeActivity.class, EmergencyContactActivity.class,
			EmergencyHotNewsActivity.class, EmergencyBookActivity.class, EmergencyMoreActivity.class };
	private static final String[] LABELS = { "呼救", "联系人", "资讯", "急救手册", "更多" };
	private static final int[] ICONS = { R.drawable.tabbar_icon1, R.drawable.tabbar_icon2, R.drawable.tabbar_icon3,
			R.drawable.tabbar_icon4, R.drawable.tabbar_icon5 };
	private static final int[] ICONS_ACTIVE = { R.drawable.tabbar_icon1_active, R.drawable.tabbar_icon2_active,
			R.drawable.tabbar_icon3_active, R.drawable.tabbar_icon4_active, R.drawable.tabbar_icon5_active };
	private TabHost tabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_hometabhost);
		AppConfigure.getInstance().addActivity(this);
		tabHost = getTabHost();
		for (int i = 0; i < TABS.length; i++) {
			// Inflated without a parent, because addTab attaches it as the indicator.
			View tab = LayoutInflater.from(this).inflate(R.layout.tab_widget_view, null);
			((TextView) tab.findViewById(R.id.main_activity_tab_text)).setText(LABELS[i]);
			// The tab tag is the activity's simple class name, e.g. "EmergencyHomeActivity".
			tabHost.addTab(tabHost.newTabSpec(TABS[i].getSimpleName()).setIndicator(tab)
					.setContent(new Intent(this, TABS[i])));
		}
		tabHost.setOnTabChangedListener(this);
		// No icon is set before the first tab change, so this call paints the starting icons.
		// tabId is not read.
		onTabChanged(null);
	}

	@Override
	public void onTabChanged(String tabId) {
		// All tabs are redone, so the previously active icon is put back to normal.
		for (int i = 0; i < TABS.length; i++) {
			View tab = tabHost.getTabWidget().getChildTabViewAt(i);
			((ImageView) tab.findViewById(R.id.main_activity_tab_image))
					.setImageResource(i == tabHost.getCurrentTab() ? ICONS_ACTIVE[i] : ICONS[i]);
		}
	}
}
