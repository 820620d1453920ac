/*
 * Shows one help article in a WebView and lets the reader pick one of four text sizes. onCreate
 * wires the title, back button and a one-item pop menu, then loadData starts the page load and
 * lays a loading overlay over the screen. When the page finishes, the overlay is hidden, script
 * calls are allowed and the stored size index is applied. The chosen index, 0 to 3, is kept in the
 * private preferences file "fontSize" under the same key and is sent to the page as a
 * changefontsize script call.
 */
package com.ak.zhangkuo.ak_zk_template_mobile.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ak.zhangkuo.ak_zk_template_mobile.activiity.view.PopMenuItem;
import com.ak.zhangkuo.ak_zk_template_mobile.activiity.view.TitlePopMenu;
import com.ak.zhangkuo.ak_zk_template_mobile.model.NewsInfor;
import com.telvelia.template.android.utils.ActivityBase;

@SuppressLint("SetJavaScriptEnabled")
public class EmergencyHelpInforActivity extends ActivityBase {

	private WebView wv_hotnewinfo;

	private TextView newstitle;

	private LinearLayout backImg;

	private TitlePopMenu titlePopup;

	private LinearLayout changeFontPanel = null;

	private ImageView btn_popmenu;

	private TextView closePop = null;

	/**
	 * Swatches ordered from smallest to largest text; the array index is the same number stored in
	 * preferences and passed to changeFontSize.
	 */
	private ImageView[] fonts = new ImageView[4];

	private NewsInfor newsinfor = null;

	/**
	 * Stays false until onPageFinished, so showChangeFontSize ignores menu taps while the page and
	 * its script function are not loaded yet.
	 */
	private boolean allowExecuteJs = false;

	private View progressView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.art_hotnews_infor);
		// The caller must pass a NewsInfor under the "news" extra; its title fills the header and
		// its msgid picks the page loaded by loadData.
		newsinfor = (NewsInfor) getIntent().getSerializableExtra("news");
		newstitle = (TextView) findViewById(R.id.news_msg_title);
		newstitle.setText(newsinfor.getTitle());
		changeFontPanel = (LinearLayout) findViewById(R.id.change_font_panel);
		changeFontPanel.setVisibility(View.GONE);
		findViewById(R.id.close_pop).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						changeFontPanel.setVisibility(View.GONE);
					}
				});
		fonts[0] = (ImageView) findViewById(R.id.font1);
		fonts[1] = (ImageView) findViewById(R.id.font2);
		fonts[2] = (ImageView) findViewById(R.id.font3);
		fonts[3] = (ImageView) findViewById(R.id.font4);

		
		findViewById(R.id.imageview_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		titlePopup = new TitlePopMenu(this, ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
		titlePopup.addAction(new PopMenuItem(this, 
				"调整字体大小", R.drawable.icon_font));
		titlePopup
				.setItemOnClickListener(new TitlePopMenu.OnItemOnClickListener() {
					@Override
					public void onItemClick(PopMenuItem item, int position) {
						switch (position) {
						case 0:
							   showChangeFontSize();
							break;
						default:
							break;
						}
					}
				});
		btn_popmenu = (ImageView) findViewById(R.id.img_set);
		btn_popmenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				titlePopup.show(arg0);
			}
		});

		wv_hotnewinfo = (WebView) findViewById(R.id.wv_hotnewsinfo);
		wv_hotnewinfo.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		if (wv_hotnewinfo != null) {
			wv_hotnewinfo.setWebViewClient(new WebViewClient() {
			
				@Override
				public void onPageFinished(WebView view, String url) {
					// progressView is inflated in loadData right after loadUrl, and this callback
					// only runs once that load has finished.
					progressView.setVisibility(View.GONE);
					allowExecuteJs=true;
					final SharedPreferences size = getApplicationContext().getSharedPreferences("fontSize",Context.MODE_PRIVATE);
					// Reapplies the saved size on every finished load, using index 0 when nothing
					// has been stored yet.
					changeFontSize(size.getInt("fontSize", 0));
				}

			});

		}
		WebSettings wSet = wv_hotnewinfo.getSettings();
		wSet.setJavaScriptEnabled(true);
 				loadData();
	}

	/**
	 * Toggles the size panel; on opening it highlights the saved index and binds each swatch to
	 * save its own index and apply it at once.
	 */
	public void showChangeFontSize() {
		if (!allowExecuteJs) {
			return;
		}
		if (changeFontPanel.getVisibility() == View.VISIBLE) {
			changeFontPanel.setVisibility(View.GONE);
		} else {
			changeFontPanel.setVisibility(View.VISIBLE);
			final SharedPreferences size = getApplicationContext().getSharedPreferences("fontSize",Context.MODE_PRIVATE);
			int i = size.getInt("fontSize", 0);
			fonts[i].setBackgroundColor(Color.GREEN);
			for (int j = 0; j < fonts.length; j++) {
				// Captures the loop index for the listener; tapping the third swatch saves 2 and
				// sends the '28px','35px' pair.
				final int index=j;
				fonts[j].setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// commit writes synchronously, so the new value is stored before a later
						// onPageFinished reads it.
						size.edit().putInt("fontSize", index).commit();
						changeFontSize(index);
					}
				});
			}
		}

	}

	/**
	 * Builds the page address from the article's msgid, starts loading, then covers the screen
	 * with the popupwindow layout at full size until onPageFinished hides it.
	 */
	private void loadData(){
		
		// 加载网页
				String url = "http://app.example//help-phone-content.jsp?msgid="
						+ newsinfor.getMsgid();
				wv_hotnewinfo.loadUrl(url);
		  LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		  progressView=inflater.inflate(R.layout.popupwindow, null);
		  LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		  addContentView(progressView, layoutParams);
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

	/**
	 * Clears every swatch background, marks the chosen one, and passes two pixel sizes to the
	 * page's changefontsize function; each step up raises both values, e.g. index 1 gives 20px and
	 * 30px.
	 */
	private void changeFontSize(int i) {
		for (ImageView it : fonts) {
			it.setBackgroundColor(Color.TRANSPARENT);
		}
		fonts[i].setBackgroundColor(Color.GREEN);
		switch (i) {
		case 0:
			wv_hotnewinfo
					.loadUrl("javascript:changefontsize('12px','20px')");
			break;
		case 1:
			wv_hotnewinfo
					.loadUrl("javascript:changefontsize('20px','30px')");
			break;
		case 2:
			wv_hotnewinfo
					.loadUrl("javascript:changefontsize('28px','35px')");
			break;
		case 3:
			wv_hotnewinfo
					.loadUrl("javascript:changefontsize('36px','50px')");
			break;
		default:
			wv_hotnewinfo
			.loadUrl("javascript:changefontsize('12px','20px');");	
			break;
		}
	}
 
	
}
