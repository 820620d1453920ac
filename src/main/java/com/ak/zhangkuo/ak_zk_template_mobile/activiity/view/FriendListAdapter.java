/*
 * Binds a list of MyFriendInfor records to zk__home_list_item rows, each showing a name, a phone
 * number and an avatar. getView wires every row so that a tap calls ToItem on the ActivityBase
 * held in context. A long press offers a one-item delete menu whose choice calls DelItem. Both
 * calls pass the row's position. Removal through mUIHandler changes the shared list in place and
 * redraws it, so list must be the same object the caller expects to change.
 */
package com.ak.zhangkuo.ak_zk_template_mobile.activiity.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ak.zhangkuo.ak_zk_template_mobile.model.MyFriendInfor;
import com.ak.zhangkuo.ak_zk_template_mobile.ui.R;
import com.peldetra.framework.services.function.StringToolKit;
import com.telvelia.template.android.utils.ActivityBase;
import com.telvelia.template.android.utils.AsyncImageLoader;
import com.telvelia.template.android.utils.CommonUtil;

import java.util.List;
import java.util.Map;

/**
 * Binds friend rows. The context is the screen that lists them (EmergencyFriendListActivity or
 * EmergencyDelatePerson): row clicks and deletes call back into it.
 */
public class FriendListAdapter extends BaseAdapter {
	public List<MyFriendInfor> list;
	/**
	 * This field is cast from the constructor's Context, so passing anything that is not an
	 * ActivityBase fails with ClassCastException at construction.
	 */
	public ActivityBase context;

	public Handler myHandler = null;
	public AsyncImageLoader asyncImageLoader;
	private float x;
	private float ux;
	private TextView curDel_btn;
	public Bitmap bitmap;
	public int i;
	public FriendListAdapter(Context context, List<MyFriendInfor> list,
			Handler inmyHandler) {
		this.list = list;
		this.myHandler = inmyHandler;
		this.context = (ActivityBase) context;
		asyncImageLoader = new AsyncImageLoader();

	}

	public FriendListAdapter(Context context, List<MyFriendInfor> list,
			Handler inmyHandler, int flag) {
		this.list = list;
		this.myHandler = inmyHandler;
		this.context = (ActivityBase) context;
		asyncImageLoader = new AsyncImageLoader();
	}

	public int getCount() {
		return list.size();
	}

	/**
	 * Always returns null, so row data must be read from list by position, as getView does.
	 */
	public Map<String, Object> getItem(int position) {

		return null;
	}

	public long getItemId(int position) {

		return 0;
	}

	/**
	 * Replaces the list without notifying the ListView, so the caller must call
	 * notifyDataSetChanged afterwards.
	 */
	public void setList(List<MyFriendInfor> list) {
		this.list = list;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final View view;
		
		// A row is inflated only when the ListView offers no recycled row; a recycled row keeps
		// its old text, image and listeners until they are set again below.
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.zk__home_list_item, null);
		}

		view = convertView;

		final MyFriendInfor newsInfo = list.get(position);

		String imgUrl = newsInfo.getPic();

		view.setTag(imgUrl);

		final ImageView imageView = (ImageView) convertView
				.findViewById(R.id.jiankangdanan_image);
		imageView.setTag(imgUrl);

		final TextView newsTitle = (TextView) convertView
				.findViewById(R.id.name);
		final TextView newsTime = (TextView) convertView
				.findViewById(R.id.number);

		String name = newsInfo.getName();
		// Only the first row falls back to the fixed self label when its name is blank; blank
		// names further down show as empty text.
		if(position==0&&StringToolKit.isBlank(name)){
			newsTitle.setText("我自己");
		}else{
			newsTitle.setText(name);
		}
		newsTime.setText(newsInfo.getTelphone());

		// When isImageurl returns true, the row gets the zk_stranger_def drawable as its
		// background; otherwise setImageDownLoading is given imgUrl and this image view.
		if (CommonUtil.isImageurl(imgUrl)) {

			Drawable draw = context.getResources().getDrawable(
					R.drawable.zk_stranger_def);
			imageView.setBackgroundDrawable(draw);

		} else {

			// set Loading Icon
			CommonUtil.setImageDownLoading(imgUrl, imageView , false);
		}
		// view and convertView are the same object, so this tag replaces the URL tag set above,
		// and the row's tag ends up as its position.
		convertView.setTag(position);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.ToItem(position);

			}
		});
			// Vibrates for 300 ms and centres a popup with a single delete item over the pressed
			// row; returning true consumes the press, so the click listener does not also fire.
			convertView.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View mView) {
				Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
				vibrator.vibrate(300);
				final TitlePopMenu contextPopMenu = new TitlePopMenu(context, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
				Drawable mDrawable =null;
				PopMenuItem mPopMenuItam = new PopMenuItem(mDrawable,"删除档案");
				contextPopMenu.addAction(mPopMenuItam);
				contextPopMenu.showCenter(mView);
				contextPopMenu.setItemOnClickListener(new TitlePopMenu.OnItemOnClickListener() {
					@Override
					public void onItemClick(PopMenuItem item, int index) {
						context.DelItem(position);
				}});
				return true;
			}
		});

		return convertView;
	}

	/**
	 * 删除列表数据 
	 */
	public Handler mUIHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if(curDel_btn != null)
				    curDel_btn.setVisibility(View.GONE);
				list.remove(msg.arg1);
				 
				notifyDataSetChanged();
				break;
			}
		}
	};

	public void removeObject() {
		list.clear();
	}

	/**
	 * Returns the BitmapDrawable's own bitmap, or null for a null drawable; any other Drawable
	 * subtype throws ClassCastException.
	 */
	public Bitmap drawToBmp(Drawable d) {
		Bitmap bitmap = null;

		if (d != null) {
			BitmapDrawable bd = (BitmapDrawable) d;
			bitmap = bd.getBitmap();
		}

		return bitmap;
	}
}
