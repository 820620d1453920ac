/*
 * Shows each map in data as a key/value row of k_v_item. A tap on a row calls toItem with its
 * position on the KVBaseActivity subclass passed as context.
 */
package com.ak.zhangkuo.ak_zk_template_mobile.activiity.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ak.zhangkuo.ak_zk_template_mobile.ui.KVBaseActivity;
import com.ak.zhangkuo.ak_zk_template_mobile.ui.R;

import java.util.List;
import java.util.Map;

public class KVAdapter <T extends KVBaseActivity> extends BaseAdapter {
	public TextView key ,value;
	public Handler myHandler = null;
	public List<Map<String, String>> data = null;
	public T context = null;

	public KVAdapter(Context context, List<Map<String, String>> data,Handler myHandler) {
		this.data = data;
		this.myHandler = myHandler;
		// T erases to KVBaseActivity, so this cast fails at construction when the context is not a
		// KVBaseActivity.
		this.context = (T) context;
	}

	public int getCount() {
		return this.data.size();
	}

	public Map<String, String> getItem(int position) {
		Map<String, String> obj = null;

		try {
			obj = data.get(position);
		} catch (NumberFormatException e) {
			e.printStackTrace(System.err);
		}

		return obj;
	}

	/**
	 * Parses the row's "key" entry as an int. "42" gives 42, while "abc" or a missing key makes
	 * parseInt throw NumberFormatException, which is printed and leaves 0.
	 */
	public long getItemId(int position) {
		long id = 0;

		try {
			id = Integer.parseInt(data.get(position).get("key"));
		} catch (NumberFormatException e) {
			e.printStackTrace(System.err);

		}

		return id;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call without reusing convertView, and the key and value
		// fields end up pointing at the views of the last row bound.
		View view = LayoutInflater.from(context).inflate(R.layout.k_v_item, null);

		final Map<String, String> obj = getItem(position);
		key = (TextView)view.findViewById(R.id.item_key);
		value = (TextView)view.findViewById(R.id.item_value);
		key.setText(obj.get("key"));
		value.setText(obj.get("value"));
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				context.toItem(position);
			}
		});
		return view;
	}
	
}
