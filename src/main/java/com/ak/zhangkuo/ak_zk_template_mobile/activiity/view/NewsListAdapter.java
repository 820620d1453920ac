/*
 * Binds NewsInfor items to ak_news_item rows with a title, a release time, a rotating list icon
 * and an optional picture from the item's URL. Pictures come first from the FileCache singleton
 * keyed by URL. When checkConnection reports a connection, they then come from AsyncImageLoader,
 * and a finished download is written back into FileCache. Offline, only cached bitmaps are shown,
 * and rows without one hide the picture.
 */
package com.ak.zhangkuo.ak_zk_template_mobile.activiity.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ak.zhangkuo.ak_zk_template_mobile.model.NewsInfor;
import com.ak.zhangkuo.ak_zk_template_mobile.ui.EmergencyHotNewsActivity;
import com.ak.zhangkuo.ak_zk_template_mobile.ui.R;
import com.telvelia.template.android.utils.AsyncImageLoader;
import com.telvelia.template.android.utils.CommonUtil;
import com.telvelia.template.android.utils.FileCache;

import java.util.List;

public class NewsListAdapter extends BaseAdapter {
	public List<NewsInfor> list;
	public EmergencyHotNewsActivity context;

	public Handler myHandler = null;
	public AsyncImageLoader asyncImageLoader;

	public Bitmap bitmap;

	public NewsListAdapter(Context context, List<NewsInfor> list,
			Handler inmyHandler) {
		this.list = list;
		this.myHandler = inmyHandler;
		// The activity supplies checkConnection and isWifi, so the context must be an
		// EmergencyHotNewsActivity or construction fails with ClassCastException.
		this.context = (EmergencyHotNewsActivity) context;
		asyncImageLoader = new AsyncImageLoader();

	}

	public int getCount() {
		return list.size();
	}

	public NewsInfor getItem(int position) {

		return list.get(position);
	}

	public long getItemId(int position) {

		return 0;
	}

	public void setList(List<NewsInfor> list) {
		this.list = list;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final View view;
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.ak_news_item, null);
		}

		view = convertView;

		final NewsInfor newsInfo = list.get(position);

		String imgUrl = newsInfo.getUrl();

		view.setTag(imgUrl);

		final ImageView imageView = (ImageView) convertView
				.findViewById(R.id.news_image);
		imageView.setTag(imgUrl);

		final TextView newsTitle = (TextView) convertView
				.findViewById(R.id.news_text_titel);
		final TextView newsTime = (TextView) convertView
				.findViewById(R.id.news_text_list_02);
		ImageView newsIcon = (ImageView) convertView
				.findViewById(R.id.list_icon);

		// Five icons cycle by position; for example, position 7 gives 7 % 5 = 2 and so
		// list_icon_3.
		int num = position % 5;
		switch (num) {
		case 0:
			newsIcon.setImageDrawable(context.getResources().getDrawable(
					R.drawable.list_icon_1));
			break;
		case 1:
			newsIcon.setImageDrawable(context.getResources().getDrawable(
					R.drawable.list_icon_2));
			break;
		case 2:
			newsIcon.setImageDrawable(context.getResources().getDrawable(
					R.drawable.list_icon_3));
			break;
		case 3:
			newsIcon.setImageDrawable(context.getResources().getDrawable(
					R.drawable.list_icon_4));
			break;
		case 4:
			newsIcon.setImageDrawable(context.getResources().getDrawable(
					R.drawable.list_icon_5));
			break;

		}
		newsTitle.setText(newsInfo.getTitle());
		newsTime.setText(newsInfo.getReleasetime());
		// When isImageurl returns true, the picture is hidden and no loading is tried.
		if (CommonUtil.isImageurl(imgUrl)) {
			imageView.setVisibility(View.GONE);
		} else {
			if (context.checkConnection()) {
				String key = imgUrl;
				Bitmap bmp = FileCache.getInstance().getBmp(key);
				if (bmp != null) {
					// The image view takes the cached bitmap's pixel height, and its width wraps
					// its content.
					LinearLayout.LayoutParams para;
					para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
							bmp.getHeight());

					imageView.setLayoutParams(para);
					imageView.setImageBitmap(bmp);
					imageView.setVisibility(View.VISIBLE);
				} else {
					// loaDrawable returns a drawable it already holds, or null. It calls
					// imageLoaded once a fetch finishes, which may be after this row has been
					// recycled.
					Drawable cachedImage = asyncImageLoader.loaDrawable(imgUrl,
							new AsyncImageLoader.ImageCallBack() {
								public void imageLoaded(Drawable imageDrawable) {
									Bitmap bitmap = drawToBmp(imageDrawable);
									String key = imgUrl;
									FileCache.getInstance().savaBmpData(key,
											bitmap);
									ImageView imageViewByTag = null;
									// findViewWithTag on the ImageView returns itself only while
									// its tag still equals imgUrl, so a row recycled for another
									// URL is left alone; a null bitmap skips the lookup.
									if (bitmap != null)
										imageViewByTag = (ImageView) imageView
												.findViewWithTag(imgUrl);
									if (imageViewByTag != null) {
										if (context.isWifi(context)) {
											imageViewByTag.setImageBitmap(bitmap);
											imageView
													.setVisibility(View.VISIBLE);
										} else {
											if (bitmap != null) {
												imageViewByTag
														.setImageBitmap(bitmap);
												imageView
														.setVisibility(View.VISIBLE);
											}
										}
									}
								}
							});
					// When nothing has been returned yet, the picture stays hidden until the
					// callback shows it.
					if (cachedImage == null) {
						imageView.setImageBitmap(null);
						imageView.setVisibility(View.GONE);
					} else if (context.isWifi(context)) {
						bmp = drawToBmp(cachedImage);

						imageView.setImageBitmap(bmp);
						imageView.setVisibility(View.VISIBLE);
					} else {
						bmp = drawToBmp(cachedImage);
						imageView.setImageBitmap(bmp);
						imageView.setVisibility(View.VISIBLE);
					}
				}
			} else {
				String key = imgUrl;
				// Without a connection only the cache is checked; the tag lookup finds imageView
				// itself, since its tag was set to imgUrl above.
				Bitmap bmp = FileCache.getInstance().getBmp(key);
				if (bmp != null) {
					ImageView imageViewByTag = (ImageView) imageView
							.findViewWithTag(imgUrl);
					imageViewByTag.setImageBitmap(bmp);
					imageView.setVisibility(View.VISIBLE);
				} else {
					imageView.setImageBitmap(null);
					imageView.setVisibility(View.GONE);
				}
			}
		}

		return convertView;
	}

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
