/*
 * Shows one news item in a WebView and offers a pop-up menu for text size, favorites, sharing and
 * comments. onCreate reads the NewsInfor from the "news" extra, builds the menu and sets up the
 * WebView client, then calls loadData, which loads the article page and lays a progress overlay
 * over it. When the page finishes, the overlay is hidden, JavaScript calls are allowed and the
 * saved text size is applied again through changeFontSize. The chosen size index lives in the
 * "fontSize" shared preferences, so it carries over between screens. Sharing fetches the article
 * JSON off the main thread before opening the system chooser.
 */
package com.ak.zhangkuo.ak_zk_template_mobile.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ak.zhangkuo.ak_zk_template_mobile.activiity.view.PopMenuItem;
import com.ak.zhangkuo.ak_zk_template_mobile.activiity.view.TitlePopMenu;
import com.ak.zhangkuo.ak_zk_template_mobile.activiity.view.TitlePopMenu.OnItemOnClickListener;
import com.ak.zhangkuo.ak_zk_template_mobile.model.NewsInfor;
import com.alibaba.fastjson.JSONObject;
import com.peldetra.framework.services.function.StringToolKit;
import com.telvelia.template.android.utils.ActivityBase;
import com.telvelia.template.android.utils.CommonUtil;
import com.telvelia.template.android.utils.FavoriteList;

/**
 * 新闻内容界面
 */
@SuppressLint("SetJavaScriptEnabled")
public class EmergencyHotNewsInforActivity extends ActivityBase {
	private TitlePopMenu titlePopup;
	private ImageView btn_popmenu;
	private WebView wv_hotnewinfo;
	private LinearLayout changeFontPanel = null;
	private ImageView closePop = null;
	/**
	 * Four size buttons, one per size level; a button's array position is the index that is stored
	 * in preferences and passed to changeFontSize.
	 */
	private ImageView[] fonts = new ImageView[4];
	private ImageView backImg;
	private NewsInfor newsinfor = null;

	// 布尔值默认为false
	private boolean allowExecuteJs = false;

	/**
	 * Menu item 1 reads this flag to choose between Favorite and cancelFavorite, and each of those
	 * methods flips it, so repeated taps alternate between the two calls.
	 */
	private boolean isFaved = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.art_hotnews_infor);
		// The msgid of this object builds every URL and favorite lookup below, so the screen
		// expects the "news" extra to be present.
		newsinfor = (NewsInfor) getIntent().getSerializableExtra("news");

		changeFontPanel = (LinearLayout) findViewById(R.id.change_font_panel);
		changeFontPanel.setVisibility(View.GONE);
		closePop = (ImageView) findViewById(R.id.close_pop);
		closePop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				changeFontPanel.setVisibility(View.GONE);
			}
		});
		fonts[0] = (ImageView) findViewById(R.id.font1);
		fonts[1] = (ImageView) findViewById(R.id.font2);
		fonts[2] = (ImageView) findViewById(R.id.font3);
		fonts[3] = (ImageView) findViewById(R.id.font4);
		backImg = (ImageView) findViewById(R.id.imageview_back);
		backImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});
		// The switch in onItemClick relies on the order of addAction calls: 0 is font size, 1 is
		// the favorite toggle, 2 is share and 3 the comments.
		titlePopup = new TitlePopMenu(this, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		titlePopup.addAction(new PopMenuItem(this, "调整字体大小",
				R.drawable.icon_font));

		FavoriteList fa = new FavoriteList(this);
		// The flag set here also picks the first label for item 1: false gives "取消收藏" and true
		// gives "收藏".
		isFaved = fa.CheckHotNews(newsinfor.getMsgid());
		if (!isFaved) {
			titlePopup.addAction(new PopMenuItem(this, "取消收藏",
					R.drawable.icon_faved));
		} else {
			titlePopup.addAction(new PopMenuItem(this, "收藏", R.drawable.icon_fav));
		}
		titlePopup.addAction(new PopMenuItem(this, "分享", R.drawable.icon_share));
		titlePopup.addAction(new PopMenuItem(this, "评论", R.drawable.icon_sms));
		titlePopup.setItemOnClickListener(new OnItemOnClickListener() {
			@Override
			public void onItemClick(PopMenuItem item, int position) {
				switch (position) {
				case 0:
					showChangeFontSize();
					break;
				case 1:
					if (isFaved) {
						Favorite(newsinfor);
						// The item's icon and title are replaced in place, so the popup shows the
						// new state the next time it opens.
						titlePopup.getAction(1).mDrawable = getResources()
								.getDrawable((R.drawable.icon_faved));
						titlePopup.getAction(1).mTitle = "取消收藏";
					} else {
						cancelFavorite(newsinfor);
						titlePopup.getAction(1).mDrawable = getResources()
								.getDrawable(R.drawable.icon_fav);
						titlePopup.getAction(1).mTitle = "收藏";
					}
					break;
				case 2:
					Share();
					break;
				case 3:
					Pinlun(newsinfor);
					break;
				}
			}
		});
		btn_popmenu = (ImageView) this.findViewById(R.id.img_set);
		btn_popmenu.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				titlePopup.show(v);
			}
		});
		wv_hotnewinfo = (WebView) findViewById(R.id.wv_hotnewsinfo);
		wv_hotnewinfo.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		if (wv_hotnewinfo != null) {
			wv_hotnewinfo.setWebViewClient(new WebViewClient() {

				@Override
				public void onPageFinished(WebView view, String url) {
					// progressView is assigned in loadData after loadUrl, but this callback runs
					// later on the main thread, so the overlay already exists when it is hidden
					// here.
					progressView.setVisibility(View.GONE);
					// Until this point showChangeFontSize does nothing, because the changefontsize
					// script only exists once the page has loaded.
					allowExecuteJs = true;

					SharedPreferences size = getApplicationContext()
							.getSharedPreferences("fontSize",
									Context.MODE_PRIVATE);
					// Runs after every finished load, including the reload that loadData starts,
					// so the stored size is applied to each fresh page.
					changeFontSize(fontSizeIndex(size));
				}
			});
		}
		wv_hotnewinfo.getSettings().setJavaScriptEnabled(true);
		loadData();
	}

	/**
	 * Each call toggles the size panel. On opening, it highlights the stored size and binds each
	 * button to save its own index and apply it.
	 */
	public void showChangeFontSize() {
		if (allowExecuteJs) {
			if (changeFontPanel.getVisibility() == View.VISIBLE) {
				changeFontPanel.setVisibility(View.GONE);
			} else {
				changeFontPanel.setVisibility(View.VISIBLE);
				final SharedPreferences size = getApplicationContext()
						.getSharedPreferences("fontSize", Context.MODE_PRIVATE);
				fonts[fontSizeIndex(size)].setBackgroundColor(Color.GREEN);
				for (int i = 0; i < fonts.length; i++) {
					final int index = i;
					fonts[i].setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The index is saved before it is applied, so onPageFinished uses the
							// same size on the next load.
							size.edit().putInt("fontSize", index).commit();
							changeFontSize(index);
						}
					});
				}
			}
		}
	}

	// 分享
	public void Share() {
		// doInBackground downloads the message on a worker thread; onPostExecute runs on the main
		// thread and builds and sends the share intent.
		new AsyncTask<Void, Void, String>() {
			@Override
			protected void onPostExecute(String result) {
				String sharedContent = null;
				// A failed download yields null, and non-JSON text fails this check; either way
				// sharedContent stays null and the default string is used. With a title "X", the
				// text becomes "X。阅读原文：" plus the portal link and msgid.
				if (CommonUtil.checkjson(result)) {
					JSONObject tmp = JSONObject.parseObject(result);
					sharedContent = new StringBuilder().append(tmp.getString("title"))
							.append("。阅读原文：")
							.append("http://www.newsportal.example/news-phone-content.jsp?msgid=")
							.append(newsinfor.getMsgid()).toString();
				}
				if (StringToolKit.isBlank(sharedContent)) {
					sharedContent = getResources().getString(R.string.share_content);
				}
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain"); // 纯文本
				intent.putExtra(Intent.EXTRA_SUBJECT,
						getResources().getString(R.string.about_anchor));
				// The shared text is the content plus "。" plus the share_content string appended
				// at the end.
				intent.putExtra(Intent.EXTRA_TEXT, new StringBuilder().append(
						sharedContent).append("。")
						.append(getResources().getString(R.string.share_content))
						.toString());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(Intent.createChooser(intent, "分享"));
				super.onPostExecute(result);
			}

			@Override
			protected String doInBackground(Void... params) {
				String content = null;
				StringBuilder url = new StringBuilder()
						.append("http://api.backend.example:8080/120/services/api/message/get?msgid=")
						.append(newsinfor.getMsgid());
				try {
					content = CommonUtil.getContent(url.toString(), "utf-8");
				} catch (Exception e) {
					// The error is only printed; content stays null, which sends onPostExecute to
					// its fallback text.
					e.printStackTrace(System.err);
				}
				return content;
			}

		}.execute();
	}

	// 收藏
	public void Favorite(NewsInfor newsinfor) {
		FavoriteList fa = new FavoriteList(EmergencyHotNewsInforActivity.this);
		boolean Check = fa.CheckHotNews(newsinfor.getMsgid());
		// The item is saved only when CheckHotNews returns true; otherwise a toast reports that it
		// is already saved.
		if (Check) {
			FavoriteList fa1 = new FavoriteList(
					EmergencyHotNewsInforActivity.this);
			fa1.saveHotNewsMsg(newsinfor);
			Toast.makeText(EmergencyHotNewsInforActivity.this,
					"收藏[" + newsinfor.getTitle() + "]成功", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(EmergencyHotNewsInforActivity.this,
					"您已经收藏过：" + newsinfor.getTitle(), Toast.LENGTH_LONG).show();
		}
		// The flag is cleared in both branches, so the next tap on item 1 calls cancelFavorite.
		isFaved = false;
	}

	public void cancelFavorite(NewsInfor newsinfor) {
		FavoriteList fa = new FavoriteList(EmergencyHotNewsInforActivity.this);
		fa.DeleteHotNews(newsinfor.getMsgid());
		Toast.makeText(EmergencyHotNewsInforActivity.this,
				"取消收藏[" + newsinfor.getTitle() + "]成功", Toast.LENGTH_LONG).show();
		// Setting the flag makes the next tap on item 1 call Favorite again.
		isFaved = true;
	}

	// 评伦
	public void Pinlun(NewsInfor newsinfor) {
		// The comment screen gets title, description, release time and msgid as separate string
		// extras, not the NewsInfor object.
		Intent in = new Intent();
		in.setClass(EmergencyHotNewsInforActivity.this,
				EmergencyHotNewsPinlunActivity.class);
		in.putExtra("title", newsinfor.getTitle());
		in.putExtra("text", newsinfor.getDescribe());
		in.putExtra("time", newsinfor.getReleasetime());
		in.putExtra("msgid", newsinfor.getMsgid());
		startActivity(in);
	}

	private View progressView;

	private void loadData() {
		StringBuilder url = new StringBuilder();
		url.append("http://www.newsportal.example/news-phone-content.jsp?msgid=");
		url.append(newsinfor.getMsgid());
		wv_hotnewinfo.loadUrl(url.toString());
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The overlay is inflated without a parent and added over the whole content area;
		// onPageFinished hides it.
		progressView = inflater.inflate(R.layout.popupwindow, null);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		addContentView(progressView, layoutParams);
		// Reloading starts a second load, so onPageFinished and the font re-apply run again.
		wv_hotnewinfo.reload();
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

	private int fontSizeIndex(SharedPreferences size) {
		int index = size.getInt("fontSize", 0);
		// Missing or out-of-range stored values fall back to 0; for example, a stored 5 with four
		// buttons gives 0.
		return (index >= 0 && index < fonts.length) ? index : 0;
	}

	private void changeFontSize(int index) {
		// Clamping keeps fonts[index] within bounds, so the default branch below is only a
		// safeguard.
		if (index < 0 || index >= fonts.length) {
			index = 0;
		}
		for (ImageView font : fonts) {
			font.setBackgroundColor(Color.TRANSPARENT);
		}
		fonts[index].setBackgroundColor(Color.GREEN);
		// The field is looked up again so the script goes to the WebView in the current layout.
		wv_hotnewinfo = (WebView) findViewById(R.id.wv_hotnewsinfo);
		// Each level sends a fixed pair of pixel sizes to the page's changefontsize function; for
		// example, index 2 sends '28px' and '35px'.
		switch (index) {
		case 0:
			wv_hotnewinfo.loadUrl("javascript:changefontsize('12px','20px')");
			break;
		case 1:
			wv_hotnewinfo.loadUrl("javascript:changefontsize('20px','30px')");
			break;
		case 2:
			wv_hotnewinfo.loadUrl("javascript:changefontsize('28px','35px')");
			break;
		case 3:
			wv_hotnewinfo.loadUrl("javascript:changefontsize('36px','50px')");
			break;
		default:
			wv_hotnewinfo.loadUrl("javascript:changefontsize('12px','20px');");
			break;
		}
	}
}
