/*
 * Wraps a ListView with a pull-down header above it and a "more" footer at its end, in one
 * vertical layout. dispatchTouchEvent follows each drag that starts while the list is at its top;
 * a release past PULL_DISTANCE calls onRefresh. A footer click, or with auto fetch on a scroll to
 * the end, calls onMore. One flag, mBusy, blocks new pulls and fetches until the listener answers
 * through notifyDidRefresh, notifyDidMore or notifyDidLoad. mBusy starts true under a loading
 * header, so the first load has to end with notifyDidLoad or notifyDidRefresh.
 */
package com.ak.zhangkuo.ak_zk_template_mobile.activiity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ak.zhangkuo.ak_zk_template_mobile.ui.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A ListView with pull-down refresh above it and a "more" footer below it. The listener loads the
 * data and then calls notifyDidLoad, notifyDidRefresh or notifyDidMore.
 */
public class PullDownView extends LinearLayout implements AbsListView.OnScrollListener {

	/**
	 * Called on the UI thread from touch, click or scroll handling. Each call must be answered
	 * with the matching notify method, because mBusy stays true until then.
	 */
	public interface OnPullDownListener {
		void onRefresh();

		void onMore();
	}

	/**
	 * Compared with raw MotionEvent.getY differences, so it is in pixels, not dp.
	 */
	private static final int PULL_DISTANCE = 60;
	private View mHeader;
	private View mFooter;
	private ListView mListView;
	private OnPullDownListener mListener;
	/**
	 * True at start, so nothing can be pulled or fetched before the first load reports back.
	 */
	private boolean mBusy = true;
	/**
	 * Set during a move while the drag is past PULL_DISTANCE, and read on finger up.
	 */
	private boolean mPulled;
	private boolean mAutoFetchMore;
	/** The item count at the last automatic fetch: a list that got nothing more is not fetched again. */
	private int mAutoFetchedAt;
	private float mDownY;

	public PullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater inflater = LayoutInflater.from(context);
		// The parent is given only for layout params (attach is false). It is added by hand before
		// the list, so it sits above it.
		mHeader = inflater.inflate(R.layout.pulldown_header, this, false);
		addView(mHeader);
		mListView = new ListView(context);
		mListView.setOnScrollListener(this);
		addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// As a list footer it scrolls with the rows and counts in onScroll's totalItemCount.
		mFooter = inflater.inflate(R.layout.pulldown_footer, null);
		mFooter.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				fetchMore();
			}
		});
		mListView.addFooterView(mFooter);
		// The header shows the loading state until notifyDidRefresh hides it.
		setHeader(true, "加载中...");
	}

	public void setOnPullDownListener(OnPullDownListener listener) {
		mListener = listener;
	}

	public ListView getListView() {
		return mListView;
	}

	/**
	 * When enabled, reaching the end of the list fetches more by itself.
	 */
	public void enableAutoFetchMore(boolean enable, int index) {
		// Only the flag is stored; onScroll checks it on every scroll.
		mAutoFetchMore = enable;
	}

	public void hideFetchMore() {
		// Once removed, the footer can't be clicked and no longer adds to totalItemCount.
		mListView.removeFooterView(mFooter);
	}

	/**
	 * After a first load, or a load of more that the screen reports as one: header and footer are idle.
	 */
	public void notifyDidLoad() {
		// Each call clears mBusy: refresh also hides the header and stamps the time, and more
		// resets the footer.
		notifyDidRefresh();
		notifyDidMore();
	}

	public void notifyDidRefresh() {
		mBusy = false;
		mHeader.setVisibility(GONE);
		((TextView) mHeader.findViewById(R.id.pulldown_header_date))
				.setText("更新于：" + new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
	}

	public void notifyDidMore() {
		mBusy = false;
		mFooter.findViewById(R.id.pulldown_footer_loading).setVisibility(GONE);
		((TextView) mFooter.findViewById(R.id.pulldown_footer_text)).setText("更多");
	}

	private void setHeader(boolean loading, String text) {
		mHeader.setVisibility(VISIBLE);
		mHeader.findViewById(R.id.pulldown_header_loading).setVisibility(loading ? VISIBLE : GONE);
		mHeader.findViewById(R.id.pulldown_header_arrow).setVisibility(loading ? GONE : VISIBLE);
		((TextView) mHeader.findViewById(R.id.pulldown_header_text)).setText(text);
	}

	private void fetchMore() {
		// One request at a time. A click during a refresh or an earlier fetch is dropped, not
		// queued.
		if (!mBusy && mListener != null) {
			mBusy = true;
			mFooter.findViewById(R.id.pulldown_footer_loading).setVisibility(VISIBLE);
			((TextView) mFooter.findViewById(R.id.pulldown_footer_text)).setText("加载中...");
			mListener.onMore();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// The list is at its top when row 0 is first and its top edge is not scrolled above
			// the view, or when the list has no children.
			boolean atTop = mListView.getFirstVisiblePosition() == 0
					&& (mListView.getChildCount() == 0 || mListView.getChildAt(0).getTop() >= 0);
			// Example: down at y=200. A move to 240 is 40, so the header shows the down arrow and
			// the pull text. A move to 270 is 70 > 60, which sets mPulled and shows the up arrow.
			if (!mBusy && atTop && ev.getY() > mDownY) {
				mPulled = ev.getY() - mDownY > PULL_DISTANCE;
				setHeader(false, mPulled ? "松开后刷新" : "下拉刷新");
				((ImageView) mHeader.findViewById(R.id.pulldown_header_arrow)).setImageResource(
						mPulled ? R.drawable.ic_pulltorefresh_arrow_up : R.drawable.ic_pulltorefresh_arrow);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mPulled && mListener != null) {
				mPulled = false;
				mBusy = true;
				// Cleared so that auto fetch can fire again after a refresh, even if the reloaded
				// list ends at the same count.
				mAutoFetchedAt = 0;
				setHeader(true, "加载中...");
				mListener.onRefresh();
			} else if (!mBusy) {
				// A drag that never passed the distance hides the header again.
				mHeader.setVisibility(GONE);
			}
			break;
		}
		// The event is always passed on, so the list still scrolls and its rows still get clicks.
		return super.dispatchTouchEvent(ev);
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// totalItemCount > 1 because the footer is one item. Example: 20 rows plus the footer is
		// 21, so the fetch fires at 21. If nothing new comes, the count stays 21 and scrolling
		// doesn't fetch again; 10 more rows give 31, which fires the next fetch.
		if (mAutoFetchMore && !mBusy && totalItemCount > 1 && firstVisibleItem + visibleItemCount >= totalItemCount
				&& totalItemCount != mAutoFetchedAt) {
			mAutoFetchedAt = totalItemCount;
			fetchMore();
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
