package com.telvelia.template.android.utils;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads pictures off the UI thread; a loaded picture is kept (softly) for the next request and
 * handed to the callback on the UI thread.
 */
public class AsyncImageLoader {
	private static final Map<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();
	private static final Handler handler = new Handler(Looper.getMainLooper());

	public interface ImageCallBack {
		void imageLoaded(Drawable imageDrawable);
	}

	/**
	 * Returns the picture at once when it is kept, else null, and the callback gets it once loaded.
	 */
	public Drawable loaDrawable(final String imageUrl, final ImageCallBack callback) {
		SoftReference<Drawable> ref = imageCache.get(imageUrl);
		if (ref != null && ref.get() != null) {
			return ref.get();
		}
		new Thread(new Runnable() {
			public void run() {
				try {
					InputStream in = new URL(imageUrl).openStream();
					final Drawable drawable = Drawable.createFromStream(in, "src");
					in.close();
					if (drawable != null) {
						handler.post(new Runnable() {
							public void run() {
								imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
								callback.imageLoaded(drawable);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		return null;
	}
}
