/*
 * Binds PinlunInfor comments to chat-style rows. Comments whose userid matches the stored user get
 * list_say_me_item, and all others get list_say_he_item. The user id is read once, in the
 * constructor, from the "myinfor" preferences, so a change of user needs a new adapter.
 */
package com.ak.zhangkuo.ak_zk_template_mobile.activiity.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ak.zhangkuo.ak_zk_template_mobile.model.PinlunInfor;
import com.ak.zhangkuo.ak_zk_template_mobile.ui.EmergencyHotNewsPinlunActivity;
import com.ak.zhangkuo.ak_zk_template_mobile.ui.R;

import java.util.List;
import java.util.Map;

public class PinlunListAdapter extends BaseAdapter {
	public List<PinlunInfor> list;
	public EmergencyHotNewsPinlunActivity context;
	public String userid = "";

	public PinlunListAdapter(Context context, List<PinlunInfor> list) {
		this.list = list;
		this.context = (EmergencyHotNewsPinlunActivity) context;
		SharedPreferences settings = this.context.getSharedPreferences(
				"myinfor", Context.MODE_PRIVATE);
		// A missing entry yields "", which matches only comments whose userid is also empty.
		userid = settings.getString("userid", "");

	}

	public int getCount() {
		return list.size();
	}

	public Map<String, Object> getItem(int position) {

		return null;
	}

	public long getItemId(int position) {

		return 0;
	}

	// 自己与他人的评论使用不同布局，复用时须区分
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Uses the same test as getView, so type 0 always pairs with the me layout and type 1 with the
	 * he layout; both values stay below getViewTypeCount.
	 */
	public int getItemViewType(int position) {
		return list.get(position).getUserid().equals(userid) ? 0 : 1;
	}

	public void setList(List<PinlunInfor> list) {
		this.list = list;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		final PinlunInfor newsInfo = list.get(position);
		// Inflation depends only on the comment's owner. A recycled convertView already has the
		// matching layout, because the ListView hands back only views of the type getItemViewType
		// reported.
		if (convertView == null) {
			if (newsInfo.getUserid().equals(userid)) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.list_say_me_item, null);
			} else {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.list_say_he_item, null);
			}
		}

		final TextView newsTitle = (TextView) convertView
				.findViewById(R.id.messagedetail_row_text);
		final TextView newsTime = (TextView) convertView
				.findViewById(R.id.messagedetail_row_date);

		newsTitle.setText(newsInfo.getContent());
		newsTime.setText(newsInfo.getCreatetime());

		return convertView;
	}

	public void removeObject() {
		list.clear();
	}
}
