/*
 * Shows the stored favourite news items as hand-built rows with an optional keyword filter;
 * tapping a row opens its detail screen and a long press offers removal. The keyword persists in
 * the "_SP_MSG_" preferences under "_MSG_FAV_KEYWORD_", so onCreate reopens the search panel with
 * filtered results whenever a non-blank keyword was saved. Every change, whether search, closing
 * the panel, back or deletion, replaces or edits the list field and then calls
 * notifyDataSetChanged, which rebuilds all rows via getView. Closing the panel through the search
 * icon, the on-screen back button or the back key clears the stored keyword and reloads the
 * unfiltered list.
 */
package com.ak.zhangkuo.ak_zk_template_mobile.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ak.zhangkuo.ak_zk_template_mobile.activiity.view.PopMenuItem;
import com.ak.zhangkuo.ak_zk_template_mobile.activiity.view.TitlePopMenu;
import com.ak.zhangkuo.ak_zk_template_mobile.model.NewsInfor;
import com.peldetra.framework.services.function.StringToolKit;
import com.telvelia.template.android.utils.ActivityBase;
import com.telvelia.template.android.utils.FavoriteList;

import java.util.ArrayList;
import java.util.List;

public class EmergencyFavoriteListActivity extends ActivityBase {

	private ImageView openSeachPanel;
	private ImageView searchCommit;
	// 搜索条
	private LinearLayout searchPanel;
	// 搜索框
	private EditText searchInput;

	/**
	 * Current rows in display order; a row's position is its index here.
	 */
	private List<NewsInfor> list = new ArrayList<NewsInfor>();
	private LinearLayout mListView;
	private LinearLayout back = null;
	private TextView favorite_Delete;
	public boolean isDel = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// final because the click listeners below capture it.
		final SharedPreferences msgSp = getApplicationContext()
				.getSharedPreferences("_SP_MSG_",
						MODE_PRIVATE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ak_favorite_news);
		searchPanel = (LinearLayout) findViewById(R.id.search_panel);
		openSeachPanel = (ImageView) findViewById(R.id.title_button_search);
		// 搜索框
		searchInput = (EditText) findViewById(R.id.search_input);

		// 显示搜索面板
		openSeachPanel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (searchPanel.isShown()) {
					searchPanel.setVisibility(View.GONE);
					// commit writes synchronously, so the cleared keyword is saved before the list
					// reloads.
					msgSp.edit().putString("_MSG_FAV_KEYWORD_", "").commit();
					FavoriteList favoritelist = new FavoriteList(EmergencyFavoriteListActivity.this);
					list = favoritelist.getHotNews();
					notifyDataSetChanged();
					
					searchInput.setText(null);
				} else {
					// Opening the panel runs no query; the list changes only when a search is
					// submitted.
					searchInput.setFocusable(true);
					searchPanel.setVisibility(View.VISIBLE);
				}
			}
		});
		// Restores the saved keyword, or null when none was stored.
		searchInput.setText(msgSp.getString("_MSG_FAV_KEYWORD_", null));
		// 提交搜索
		searchCommit = (ImageView) findViewById(R.id.search_commit);
		searchCommit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 关闭键盘
				View view = EmergencyFavoriteListActivity.this.getWindow().peekDecorView();
				// peekDecorView can return null before the window has a decor view, and then the
				// keyboard step is skipped.
				if (view != null) {
					InputMethodManager inputmanger = (InputMethodManager) EmergencyFavoriteListActivity.this
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(view.getWindowToken(),
							0);
				}

				// The trimmed keyword is saved, then read back into the input, and the same text
				// is used for the query; for example "  flood " is stored, shown and searched as
				// "flood".
				msgSp.edit().putString("_MSG_FAV_KEYWORD_", searchInput.getText().toString().trim()).commit();
				searchInput.setText(msgSp.getString("_MSG_FAV_KEYWORD_", null));

				// 查询结果重新加载
				FavoriteList favoritelist = new FavoriteList(EmergencyFavoriteListActivity.this);
				list = favoritelist.getHotNews(searchInput.getText().toString().trim());
				notifyDataSetChanged();
			}
		});

		mListView = (LinearLayout) findViewById(R.id.hot_news_list);
		favorite_Delete = (TextView) findViewById(R.id.favorite_Delete);
		findViewById(R.id.favorite_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (searchPanel.isShown()) {
							searchPanel.setVisibility(View.GONE);
							msgSp.edit().putString("_MSG_FAV_KEYWORD_", "").commit();
							FavoriteList favoritelist = new FavoriteList(EmergencyFavoriteListActivity.this);
							list = favoritelist.getHotNews();
							notifyDataSetChanged();
							searchInput.setText(null);

						} else {
							finish();
						}
					}
				});
		FavoriteList favoritelist = new FavoriteList(EmergencyFavoriteListActivity.this);
		// A missing or blank keyword loads the full list with the panel hidden.
		if (StringToolKit.isBlank(msgSp.getString("_MSG_FAV_KEYWORD_", null))) {
			searchPanel.setVisibility(View.GONE);
			list = favoritelist.getHotNews();
		} else {
			searchPanel.setVisibility(View.VISIBLE);
			list = favoritelist.getHotNews(msgSp.getString("_MSG_FAV_KEYWORD_", null));
		}
		notifyDataSetChanged();
		favorite_Delete.setVisibility(TextView.GONE);
		System.out.println("favorite_Delete.getVisibility()= "
				+ favorite_Delete.getVisibility());

		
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

	/**
	 * The back key either closes the search panel, resetting the keyword and list, or finishes the
	 * screen; all other keys go to the superclass.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled = true;
		final SharedPreferences msgSp = getApplicationContext().getSharedPreferences("_SP_MSG_",
						MODE_PRIVATE);
		// 返回按钮
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
			if (searchPanel.isShown()) {
				searchPanel.setVisibility(View.GONE);
				msgSp.edit().putString("_MSG_FAV_KEYWORD_", "").commit();
				FavoriteList favoritelist = new FavoriteList(this);
				list = favoritelist.getHotNews();
				notifyDataSetChanged();
				searchInput.setText(null);

			} else {
				finish();
			}
		} else {
			handled = super.onKeyUp(keyCode, event);
		}
		return handled;
	}

	public void FavoriteList(View view) {
		notifyDataSetChanged();
	}

	/**
	 * Drops every row and inflates one per item, so positions captured by row listeners always
	 * match the current list.
	 */
	public void notifyDataSetChanged() {
		mListView.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			mListView.addView(getView(i));
		}
	}

	/**
	 * Removes the item from the store by its msgid and then from memory, then redraws so the
	 * remaining rows get renumbered positions.
	 */
	public void Delet(int index){
		FavoriteList favoritelist = new FavoriteList(this);
		favoritelist.DeleteHotNews(list.get(index).getMsgid());
		list.remove(index);
		notifyDataSetChanged();
	}

	@SuppressLint("InflateParams")
	public View getView(final int position) {
		View convertView = LayoutInflater.from(this).inflate(R.layout.ak_fav_item, null);
		NewsInfor newsInfo = list.get(position);
		// 标题控件
		TextView newsTitle = (TextView) convertView.findViewById(R.id.news_text_titel);
		// 时间控件
		TextView newsTime = (TextView) convertView.findViewById(R.id.news_text_list_02);
		
		newsTitle.setText(newsInfo.getTitle());
		newsTime.setText(newsInfo.getReleasetime());
		
		final LinearLayout hotnews_item = (LinearLayout) convertView.findViewById(R.id.hotnews_item_top);
		// The click handler reads the position back from this tag to pick the item.
		hotnews_item.setTag(position);
		hotnews_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View mView) {
				ToItem(list.get(Integer.parseInt(hotnews_item.getTag().toString())));
			}
		});
		hotnews_item.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View mView) {
				Vibrator vibrator = (Vibrator)EmergencyFavoriteListActivity.this.getSystemService(Context.VIBRATOR_SERVICE);
				vibrator.vibrate(300);
				// The menu has a single "取消收藏" action, and choosing it deletes the row at this
				// position.
				TitlePopMenu contextPopMenu = new TitlePopMenu(EmergencyFavoriteListActivity.this.getApplicationContext(),ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
				contextPopMenu.addAction(new PopMenuItem(null, "取消收藏"));
				contextPopMenu.showCenter(mView);
				contextPopMenu.setItemOnClickListener(new TitlePopMenu.OnItemOnClickListener() {
					@Override
					public void onItemClick(PopMenuItem item, int mPosition) {
						Delet(position);
					}
				});
				return true;
			}
		});
		return convertView;
	}

	/**
	 * Passes the item as the "news" extra; NewsInfor has to be Serializable or Parcelable for this
	 * putExtra call to compile.
	 */
	public void ToItem(NewsInfor newsinfor) {
		Intent intent = new Intent();
		intent.setClass(this, EmergencyHotNewsInforActivity.class);
		intent.putExtra("news", newsinfor);
		startActivity(intent);
	}

}
