/*
 * Drives the news screens under Robolectric, with the backend started before each test. It covers
 * the news list with paging, refresh and search, an article page with its font, favourite and
 * share menu, comment posting and paging, the favourites list, help articles, picture caching, and
 * the favourites store. The helpers open a screen, wait for its first page and read rows of its
 * pull-down list. Most tests click a view, then wait on a row count or a toast, because the loads
 * end after the click returns.
 */
package com.ak.zhangkuo.ak_zk_template_mobile;

import static com.ak.zhangkuo.ak_zk_template_mobile.AppSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.imageio.ImageIO;

import com.ak.zhangkuo.ak_zk_template_mobile.activiity.view.NewsListAdapter;
import com.ak.zhangkuo.ak_zk_template_mobile.activiity.view.PopMenuItem;
import com.ak.zhangkuo.ak_zk_template_mobile.activiity.view.PullDownView;
import com.ak.zhangkuo.ak_zk_template_mobile.model.NewsInfor;
import com.ak.zhangkuo.ak_zk_template_mobile.ui.AboutLayoutActivity;
import com.ak.zhangkuo.ak_zk_template_mobile.ui.EmergencyFavoriteListActivity;
import com.ak.zhangkuo.ak_zk_template_mobile.ui.EmergencyHelpInforActivity;
import com.ak.zhangkuo.ak_zk_template_mobile.ui.EmergencyHotNewsActivity;
import com.ak.zhangkuo.ak_zk_template_mobile.ui.EmergencyHotNewsInforActivity;
import com.ak.zhangkuo.ak_zk_template_mobile.ui.EmergencyHotNewsPinlunActivity;
import com.ak.zhangkuo.ak_zk_template_mobile.ui.R;
import com.alibaba.fastjson.JSONObject;
import com.telvelia.template.android.utils.CommonUtil;
import com.telvelia.template.android.utils.FavoriteList;
import com.telvelia.template.android.utils.FileCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The News tab, an article, its comments, favourites, About and help, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	/**
	 * The application context, used to build intents and to open the favourites store.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void startBackend() throws Exception {
		// Every screen in these tests loads its data from this backend, so it must be up before
		// any screen is built.
		backend.BackendServer.start();
	}

	/** Taps the "more" footer. */
	private static void more(PullDownView pull) {
		ListView list = pull.getListView();
		// The last adapter position is taken as the footer, so clicking it asks for the next page.
		row(list, list.getAdapter().getCount() - 1).performClick();
	}

	/** Opens the screen's title menu and taps an item; gives the item. */
	private static PopMenuItem titleMenu(Activity screen, int item) {
		// The title-bar button opens the popup menu; the tapped item is returned so that callers
		// can read its title after the tap.
		screen.findViewById(R.id.img_set).performClick();
		return (PopMenuItem) menu(item);
	}

	private static String title(PullDownView pull, int row) {
		return ((NewsInfor) pull.getListView().getItemAtPosition(row)).getTitle();
	}

	private static String time(PullDownView pull, int row) {
		return ((NewsInfor) pull.getListView().getItemAtPosition(row)).getReleasetime();
	}

	/** Opens the News tab, once its first page is in. */
	private static EmergencyHotNewsActivity news() throws Exception {
		EmergencyHotNewsActivity news = Robolectric.buildActivity(EmergencyHotNewsActivity.class).setup().get();
		PullDownView pull = news.findViewById(R.id.hot_news_list);
		// The first page holds ten items; callers get the screen only once those rows are in.
		await(() -> rows(pull) == 10);
		return news;
	}

	/** Logs in and opens the comments on this message, once their first page is in. */
	private Activity comments(String msgid) throws Exception {
		login();
		// The screen reads the message whose comments it shows from the "msgid" extra.
		Activity comments = Robolectric.buildActivity(EmergencyHotNewsPinlunActivity.class,
				new Intent(app, EmergencyHotNewsPinlunActivity.class).putExtra("msgid", msgid)).setup().get();
		PullDownView list = comments.findViewById(R.id.sms_list);
		// The pull-down header text goes hidden when the first load has finished.
		await(() -> !list.findViewById(R.id.pulldown_header_text).isShown());
		return comments;
	}

	/** How many of the loading overlays laid over the screen's layout still show. */
	private static int overlays(Activity screen) {
		ViewGroup content = screen.findViewById(android.R.id.content);
		int shown = 0;
		// Child 0 is the screen's own layout, and any later child counts if it is visible: for
		// example the layout plus two overlays, one of them gone, gives 1.
		for (int i = 1; i < content.getChildCount(); i++) {
			shown += content.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		return shown;
	}

	@Test
	public void newsPagesRefreshAndSearchFromItsFirstPage() throws Exception {
		EmergencyHotNewsActivity news = news();
		PullDownView pull = news.findViewById(R.id.hot_news_list);
		assertEquals("夏季高温来临，谨防中暑", title(pull, 0));
		// The first page gives 10 rows and "more" adds the last 2, making 12.
		more(pull);
		await(() -> rows(pull) == 12);
		// A pull-down reloads only the first page, so the list drops back to 10; the second "more"
		// then reaching 12 again shows paging restarted from page one.
		pullDown(pull);
		await(() -> rows(pull) == 10);
		more(pull);
		await(() -> rows(pull) == 12);

		news.findViewById(R.id.title_button_search).performClick();
		fill(news, R.id.search_input, "急救");
		news.findViewById(R.id.search_commit).performClick();
		// The search replaces the list with its own first page, so the wait needs both the row
		// count and the new first title.
		await(() -> rows(pull) == 10 && title(pull, 0).equals("市急救中心开展心肺复苏公益培训"));
		more(pull);
		await(() -> rows(pull) == 11);
		// The search results end at 11, so a further "more" only shows the no-more toast and adds
		// no row.
		more(pull);
		awaitToast("没有更多的资讯消息了！");
		assertEquals(11, rows(pull));
	}

	@Test
	public void articleShowsItsPageSizesItsFontIsFavouredSharedAndOpensComments() throws Exception {
		EmergencyHotNewsActivity news = Robolectric.buildActivity(EmergencyHotNewsActivity.class).setup().get();
		PullDownView pull = news.findViewById(R.id.hot_news_list);
		await(() -> rows(pull) > 0);
		// The row click starts the article screen, carrying the clicked item in the "news" extra.
		pull.getListView().performItemClick(null, 0, 0);
		Intent open = started();
		NewsInfor item = (NewsInfor) open.getSerializableExtra("news");
		Activity article = Robolectric.buildActivity(EmergencyHotNewsInforActivity.class, open).setup().get();
		WebView page = article.findViewById(R.id.wv_hotnewsinfo);
		assertEquals("http://www.newsportal.example/news-phone-content.jsp?msgid=" + item.getMsgid(),
				shadowOf(page).getLastLoadedUrl());
		// The page fetched from that address must contain the content the backend holds for the
		// same message.
		assertTrue(CommonUtil.getContent(shadowOf(page).getLastLoadedUrl(), "utf-8")
				.contains(((JSONObject) call("message/get?msgid=" + item.getMsgid())).getString("content")));
		// Ending the page load runs the font script with the stored size; with nothing stored it
		// is 12px/20px.
		shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
		assertEquals("javascript:changefontsize('12px','20px')", shadowOf(page).getLastLoadedUrl());

		titleMenu(article, 0);
		assertEquals(View.VISIBLE, article.findViewById(R.id.change_font_panel).getVisibility());
		// The third font choice gives 28px/35px and stores index 2, so the stored value counts
		// from zero.
		article.findViewById(R.id.font3).performClick();
		assertEquals("javascript:changefontsize('28px','35px')", shadowOf(page).getLastLoadedUrl());
		assertEquals(2, prefs("fontSize").getInt("fontSize", 0));

		// Menu item 1 saves the article as a favourite, after which its title reads as the cancel
		// entry and a toast names the saved title.
		assertEquals("取消收藏", titleMenu(article, 1).mTitle);
		assertEquals("收藏[" + item.getTitle() + "]成功", ShadowToast.getTextOfLatestToast());
		assertFalse(new FavoriteList(app).CheckHotNews(item.getMsgid()));

		titleMenu(article, 2);
		// The share item starts a chooser; the actual share intent sits in its EXTRA_INTENT extra,
		// and its text begins with the title and the article link.
		Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(item.getTitle()
				+ "。阅读原文：http://www.newsportal.example/news-phone-content.jsp?msgid=" + item.getMsgid() + "。"));

		titleMenu(article, 3);
		// Menu item 3 opens the comments screen for the same message id.
		Intent comments = started();
		assertEquals(EmergencyHotNewsPinlunActivity.class.getName(), comments.getComponent().getClassName());
		assertEquals(item.getMsgid(), comments.getStringExtra("msgid"));
	}

	@Test
	public void commentsArePostedPagedAndRefreshedFromTheFirstPage() throws Exception {
		Activity comments = comments("2");
		PullDownView pull = comments.findViewById(R.id.sms_list);

		EditText text = comments.findViewById(R.id.pinlun_edit);
		// Sending with the field empty is answered with the connection-error toast rather than a
		// post.
		comments.findViewById(R.id.pinlun_send).performClick();
		awaitToast("服务器连接出错，请重新提交！");
		for (int i = 1; i <= 11; i++) {
			// A copy of the loop counter, since the lambda needs an effectively final value; after
			// each post the list must show exactly that many rows.
			int posted = i;
			text.setText("评论" + i);
			comments.findViewById(R.id.pinlun_send).performClick();
			await(() -> rows(pull) == posted);
		}
		// Row 10 holds the 11th comment, so posts are listed in the order they were sent.
		assertEquals("评论11", ((TextView) row(pull.getListView(), 10).findViewById(R.id.messagedetail_row_text)).getText().toString());

		// Refresh keeps only the first page of 10; paging once gives 11, and repeating the pair
		// shows a second refresh also restarts from page one.
		pullDown(pull);
		await(() -> rows(pull) == 10);
		more(pull);
		await(() -> rows(pull) == 11);
		pullDown(pull);
		await(() -> rows(pull) == 10);
		more(pull);
		await(() -> rows(pull) == 11);
		// Toasts are cleared so that the wait below can only succeed on the toast from this last
		// "more".
		ShadowToast.reset();
		more(pull);
		awaitToast("已经没有更多了！");
	}

	@Test
	public void favouritesAreListedOpenedAndRemoved() throws Exception {
		// Ids 4 and 5 are saved in that order; id 5 also has the later release time.
		for (String id : new String[] { "4", "5" }) {
			NewsInfor item = new NewsInfor();
			item.setMsgid(id);
			item.setTitle("资讯" + id);
			item.setReleasetime("2024-04-0" + id + " 10:00:00");
			new FavoriteList(app).saveHotNewsMsg(item);
		}
		Activity favourites = Robolectric.buildActivity(EmergencyFavoriteListActivity.class).setup().get();
		LinearLayout rows = favourites.findViewById(R.id.hot_news_list);
		assertEquals(2, rows.getChildCount());
		// Row 0 holds id 5, the item saved second and with the later time.
		assertEquals("资讯5", ((TextView) rows.getChildAt(0).findViewById(R.id.news_text_titel)).getText());

		rows.getChildAt(0).performClick();
		Intent open = started();
		assertEquals(EmergencyHotNewsInforActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("5", ((NewsInfor) open.getSerializableExtra("news")).getMsgid());

		// A long click opens the row's menu, and item 0 removes the favourite from both the screen
		// and the store.
		rows.getChildAt(0).performLongClick();
		menu(0);
		assertEquals(1, rows.getChildCount());
		assertEquals("4", new FavoriteList(app).getHotNews().get(0).getMsgid());
	}

	@Test
	public void aboutListsTheHelpArticlesAndOneOpensWithItsFontSize() throws Exception {
		Activity about = Robolectric.buildActivity(AboutLayoutActivity.class).setup().get();
		ListView topics = about.findViewById(R.id.help_items);
		// The adapter is set only once the help topics have loaded.
		await(() -> topics.getAdapter() != null);
		assertEquals(3, topics.getAdapter().getCount());
		// Row 1 opens a help article, carried in the "news" extra as for news items.
		row(topics, 1).performClick();
		Intent open = started();
		NewsInfor topic = (NewsInfor) open.getSerializableExtra("news");
		assertEquals("如何添加紧急联系人", topic.getTitle());

		Activity help = Robolectric.buildActivity(EmergencyHelpInforActivity.class, open).setup().get();
		assertEquals(topic.getTitle(), text(help, R.id.news_msg_title));
		WebView page = help.findViewById(R.id.wv_hotnewsinfo);
		// The help address keeps a doubled slash between host and path.
		assertEquals("http://app.example//help-phone-content.jsp?msgid=" + topic.getMsgid(),
				shadowOf(page).getLastLoadedUrl());
		// fetched with the path as written, as a WebView sends it (HttpClient would make the two slashes one)
		try (InputStream in = new URL(shadowOf(page).getLastLoadedUrl()).openStream()) {
			assertTrue(new String(in.readAllBytes(), "utf-8")
					.contains(((JSONObject) call("message/get?msgid=" + topic.getMsgid())).getString("content")));
		}
		shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
		titleMenu(help, 0);
		// The second font choice gives 20px/30px, between the default and the third choice.
		help.findViewById(R.id.font2).performClick();
		assertEquals("javascript:changefontsize('20px','30px')", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void newsAndPostedCommentTimesAreOnTheTwentyFourHourClock() throws Exception {
		PullDownView pull = news().findViewById(R.id.hot_news_list);
		// Rows 1 and 10 (after paging to 12) must show afternoon hours as 14 and 16, not 2 and 4.
		assertEquals("2024-05-12 14:00:00", time(pull, 1));
		more(pull);
		await(() -> rows(pull) == 12);
		assertEquals("2024-02-18 16:00:00", time(pull, 10));

		Activity comments = comments("4");
		PullDownView list = comments.findViewById(R.id.sms_list);
		fill(comments, R.id.pinlun_edit, "评论");
		comments.findViewById(R.id.pinlun_send).performClick();
		await(() -> rows(list) == 1);
		// The comment's creation time comes back from the backend in milliseconds and is formatted
		// with HH, the 24-hour pattern, to get the text the row must show.
		long at = ((JSONObject) call("message/comments/list/msg?msgid=4")).getJSONArray("list").getJSONObject(0)
				.getLongValue("createtime");
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(at)), ((TextView) row(list.getListView(), 0)
				.findViewById(R.id.messagedetail_row_date)).getText());
	}

	@Test
	public void aSecondSearchOrPostBeforeTheFirstEndsLeavesNoOverlay() throws Exception {
		EmergencyHotNewsActivity news = news();
		PullDownView pull = news.findViewById(R.id.hot_news_list);
		news.findViewById(R.id.title_button_search).performClick();
		fill(news, R.id.search_input, "急救");
		news.findViewById(R.id.search_commit).performClick();
		// A second submit while the first search is still running; the wait passes only when the
		// results are in and no overlay from either request is still visible.
		news.findViewById(R.id.search_commit).performClick();
		await(() -> title(pull, 0).equals("市急救中心开展心肺复苏公益培训") && overlays(news) == 0);

		Activity comments = comments("5");
		PullDownView list = comments.findViewById(R.id.sms_list);
		fill(comments, R.id.pinlun_edit, "评论");
		comments.findViewById(R.id.pinlun_send).performClick();
		// Two sends of the same text must give two rows and leave no overlay showing.
		comments.findViewById(R.id.pinlun_send).performClick();
		await(() -> rows(list) == 2 && overlays(comments) == 0);
	}

	@Test
	public void aNewsPictureIsCachedUnderItsOwnAddress() throws Exception {
		EmergencyHotNewsActivity news = Robolectric.buildActivity(EmergencyHotNewsActivity.class).setup().get();
		List<NewsInfor> items = new ArrayList<NewsInfor>();
		// Each picture has its own width, 3 or 5 pixels, so the width of a cached bitmap tells
		// which file was stored under which address.
		for (int width : new int[] { 3, 5 }) {
			File picture = File.createTempFile("news", ".png");
			picture.deleteOnExit();
			ImageIO.write(new BufferedImage(width, 1, BufferedImage.TYPE_INT_RGB), "png", picture);
			NewsInfor item = new NewsInfor();
			item.setUrl(picture.toURI().toString());
			items.add(item);
		}
		NewsListAdapter adapter = new NewsListAdapter(news, items, null);
		ListView parent = new ListView(news);
		// the row is bound to the second item before the first one's picture has come
		adapter.getView(1, adapter.getView(0, null, parent), parent);
		for (int i : new int[] { 0, 1 }) {
			await(() -> FileCache.getInstance().getBmp(items.get(i).getUrl()) != null);
			// Each address must hold its own picture: width 3 for item 0 and width 5 for item 1,
			// although item 1 reused item 0's row.
			assertEquals(i == 0 ? 3 : 5, FileCache.getInstance().getBmp(items.get(i).getUrl()).getWidth());
		}
	}

	@Test
	public void favouritesOpenAndCloseWhenTheAppTargetsAndroid7() throws Exception {
		// Targets API 24 before the screen is built, so the screen starts under that target.
		app.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
		Activity favourites = Robolectric.buildActivity(EmergencyFavoriteListActivity.class).setup().get();
		favourites.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(favourites.isFinishing());
	}

	@Test
	public void favouritesAreKeptWhenTheirFileOnTheCardCannotBeMade() throws Exception {
		// Mounts the card so the favourites store tries to place its database there.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File card = Environment.getExternalStorageDirectory();
		card.mkdirs();
		new File(card, "120app").createNewFile(); // a file where the database's folder should be
		NewsInfor item = new NewsInfor();
		item.setMsgid("6");
		item.setTitle("资讯6");
		new FavoriteList(app).saveHotNewsMsg(item);
		// Saving and reading back still work, and give id 6, when the folder on the card can't be
		// made.
		assertEquals("6", new FavoriteList(app).getHotNews().get(0).getMsgid());
	}
	@Test
	public void aShortCommentListAsksForMoreOnlyOnce() throws Exception {
		Activity comments = comments("3");
		PullDownView pull = comments.findViewById(R.id.sms_list);
		fill(comments, R.id.pinlun_edit, "评论");
		comments.findViewById(R.id.pinlun_send).performClick();
		// One comment is fewer than a page, so the list reports that it has no more once the post
		// is in.
		await(() -> rows(pull) == 1);
		awaitToast("已经没有更多了！");
		// Runs the looper ten times over about a second, so that any repeated request for more
		// could show its toast before the count is checked.
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		assertEquals(1, ShadowToast.shownToastCount());
	}
}
