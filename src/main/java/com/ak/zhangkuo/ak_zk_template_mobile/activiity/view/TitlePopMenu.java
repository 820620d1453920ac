/*
 * Shows a list of PopMenuItem entries in a popup window, placed either under an anchor near the
 * screen's right edge or roughly centred. addAction and cleanAction change the items and mark the
 * menu dirty. show and showCenter then install a fresh adapter over mPopMenuItems before
 * displaying. Picking an item dismisses the popup and then passes the item and its index to the
 * listener set through setItemOnClickListener.
 */
package com.ak.zhangkuo.ak_zk_template_mobile.activiity.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ak.zhangkuo.ak_zk_template_mobile.ui.R;
import com.telvelia.template.android.utils.WindowUtil;

import java.util.ArrayList;

public class TitlePopMenu extends PopupWindow {
	protected final int LIST_PADDING = 10;

	private ListView mListView;

	private Context mContext;

	private ArrayList<PopMenuItem> mPopMenuItems = new ArrayList<PopMenuItem>();

	private OnItemOnClickListener mItemOnClickListener;

	/**
	 * A reused buffer that getLocationOnScreen fills with the anchor's x and y.
	 */
	private final int[] mLocation = new int[2];

	private int mScreenWidth;

	/**
	 * Set to true after the item list changes. populateActions clears it, so the adapter is
	 * rebuilt only on the next show after a change.
	 */
	private boolean mIsDirty;

    private int popupGravity = 0;

    public TitlePopMenu(Context context) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
	public TitlePopMenu(Context context, int width, int height) {
		mContext = context;

		// PopupWindow浮动下拉框布局
		View view = LayoutInflater.from(mContext).inflate(R.layout.ak_contact_pop_menu, null);

		this.setContentView(view);
		this.setWidth(width);
		this.setHeight(height);
		this.setFocusable(true);
		this.setTouchable(true);
		this.setOutsideTouchable(true);
		// The screen width is read once here and used for every later x position.
		mScreenWidth = WindowUtil.getScreenWidth(mContext);
		
		// 这里必须要set一个background，点击外面才会消失
		setBackgroundDrawable(new BitmapDrawable());

		initUI();
	}

    private void initUI() {
		mListView = (ListView) getContentView().findViewById(R.id.title_list);
       // The popup is dismissed before the listener runs. index maps straight into mPopMenuItems
       // because the adapter lists the items in order.
       mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1,
                    int index, long arg3) {
                dismiss();
                if (null != mItemOnClickListener) {
                    mItemOnClickListener.onItemClick(
                            mPopMenuItems.get(index), index);
                }
            }
        });
    }

	/**
	 * 显示弹窗
	 * @param view
	 *            为任意一个控件，根据view控件的x,y值在对应的地方显示弹出框
	 */

	public void show(View view) {

		view.getLocationOnScreen(mLocation);

		if (mIsDirty)
			populateActions();

		// x is fixed at 160 pixels left of the screen's right edge, and y is just under the
		// anchor. For example, a 1080-wide screen and an anchor at y 300 with height 100 give
		// (920, 400).
		showAtLocation(view, popupGravity, mScreenWidth-160, mLocation[1]
				+ view.getHeight());

	}

	/**
	 * 显示到屏幕中间
	 * @param view
	 */
    public void showCenter(View view){

		// x is half the screen width minus the content view's current width; for example, a
		// 200-wide menu on a 1080 screen gives 540 − 200 = 340. y is placed under the anchor as in
		// show.
		view.getLocationOnScreen(mLocation);

		if (mIsDirty)
			populateActions();
		
     // 设置显示的位置，在屏幕中间
		showAtLocation(view,popupGravity, (mScreenWidth/2-getContentView().getWidth()), 
				mLocation[1] + view.getHeight());
    }
 
    // 设置菜单数据
	private void populateActions() {

		mIsDirty = false;

		// 设置菜单适配器
		mListView.setAdapter(new BaseAdapter() {

			@Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    LayoutInflater menuInflater = LayoutInflater.from(mContext);
                    convertView = menuInflater.inflate(R.layout.popup_menu_tabtitle, null);
                }
                PopMenuItem mPopMenuItem = mPopMenuItems.get(position);
                TextView tv = ((TextView) convertView.findViewById(R.id.popup_menu_tabtitle_label));
                tv.setText(mPopMenuItem.mTitle);
                // A reused row must have its icon hidden again when an item has no drawable, or
                // the previous item's icon would stay visible.
                if(null != mPopMenuItem.mDrawable) {
                    ((ImageView)convertView.findViewById(R.id.popup_menu_tabtitle_icon)).setImageDrawable(mPopMenuItem.mDrawable);
                    convertView.findViewById(R.id.popup_menu_tabtitle_icon).setVisibility(View.VISIBLE);
                } else {
                    convertView.findViewById(R.id.popup_menu_tabtitle_icon).setVisibility(View.GONE);
                }
                return convertView;
            }
			@Override
			public long getItemId(int position) {
				// Item ids are simply positions.
				return position;
			}

			@Override
			public Object getItem(int position) {
				return mPopMenuItems.get(position);
			}

			@Override
			public int getCount() {
				return mPopMenuItems.size();
			}
		});
	}
	
	/**
	 * 添加子类项
	 * 
	 */

	public void addAction(PopMenuItem action) {
		// A null action is ignored and does not mark the menu dirty.
		if (action != null) {
			mPopMenuItems.add(action);
			mIsDirty = true;
		}
	}

	/**
	 * 清空子类项
	 */

	public void cleanAction() {
		// Clearing an empty list does not mark the menu dirty.
		if (!mPopMenuItems.isEmpty()) {
			mPopMenuItems.clear();
			mIsDirty = true;
		}
	}

	/**
	 * 根据位置得到对应的 PopMenuItem
	 * 
	 * @param position
	 * @return
	 */

	public PopMenuItem getAction(int position) {
		// An out-of-range position returns null instead of throwing.
		if (position < 0 || position >= mPopMenuItems.size())
			return null;
		return mPopMenuItems.get(position);
	}

	/**
	 * 设置监听事件
	 * 
	 * @param listener
	 */

	public void setItemOnClickListener(OnItemOnClickListener listener) {
		this.mItemOnClickListener = listener;
	}

	/**
	 * PopMenuItem 点击事件回调接口
	 */

	public interface OnItemOnClickListener {
		public void onItemClick(PopMenuItem item, int position);
	}

}
