package com.ak.zhangkuo.ak_zk_template_mobile.activiity.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One row of TitlePopMenu: a title with an optional icon.
 */
public class PopMenuItem {
	public Drawable mDrawable;
	public CharSequence mTitle;

	public PopMenuItem(Drawable drawable, CharSequence title) {
		this.mDrawable = drawable;
		this.mTitle = title;
	}

	public PopMenuItem(Context context, CharSequence title, int drawableId) {
		this(context.getResources().getDrawable(drawableId), title);
	}
}
