/*
 * Singleton that downloads URLs on a thread pool, keeping at most one pending task per URL in a
 * concurrent map. download registers a task under a class-level lock and tells the listener
 * starting or hasLoading; the task then reports loading, fetches through the connector, removes
 * its map entry, passes the stream to handle on success and reports the final status.
 * setHttpConnector must be called before a task runs, since tasks read the connector directly.
 */
package com.telvelia.template.android.net;

import android.util.Log;

import com.telvelia.template.android.utils.ThreadPool;
import com.telvelia.template.android.utils.ThreadTask;

import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Handling of asynchronous Loading Class,
 * the class using a singleton pattern, to a class object only in the process of a single loading events
 */
public class AsyncDownloader {
	private AsyncDownloader() {
		mDownloadingThreadTaskHashMap = new ConcurrentHashMap<String, ThreadTask>();
	}
	
	/* 网络请求链接 */
	private IConnector mConnector = null;

	/* 单例 */
	private static volatile AsyncDownloader instance = null;

	/* 异步线程池 */
	private ThreadPool mThreadPool = new ThreadPool(2, 6, 100);

	/* 下载中的线程 */
	private ConcurrentHashMap<String, ThreadTask> mDownloadingThreadTaskHashMap = null;
	
	public void setHttpConnector(IConnector connector) {
		this.mConnector = connector;
	}

	/**
	 * Double-checked locking; the volatile field makes the fully constructed instance visible to
	 * other threads.
	 */
	public static AsyncDownloader getInstance() {
		if (instance == null) {
			synchronized (AsyncDownloader.class) {
				if (instance == null) {
					instance = new AsyncDownloader();
				}
			}
		}

		return instance;
	}

	/**
	 * shutdown
	 */
	public void shutdown() {
		if (mThreadPool != null) {
			mThreadPool.shutdown();
		}
	}
	
	/**
	 * Only removes the map entry and reports whether one existed; a queued or running task is not
	 * stopped.
	 */
	public boolean cancel(String url) {
		Object v = mDownloadingThreadTaskHashMap.remove(url);
		if(v == null) {
			return false;
		}
		return true;
	}

	public void download(String url, DownloadListener listener) {
		// The unlocked read is re-checked under the lock, so two simultaneous calls for one URL
		// create only one task and the other caller gets hasLoading.
		ThreadTask task = mDownloadingThreadTaskHashMap.get(url);
		boolean needLoad = false;
		if (task == null) {
			synchronized (AsyncDownloader.class) {
				task = mDownloadingThreadTaskHashMap.get(url);
				if (task == null) {
					needLoad = true;
					task = this.newThreadTask(url, listener);
					mDownloadingThreadTaskHashMap.put(url, task);
				}
			}
		}
		if (needLoad) {
			listener.onEvent(url, DownloadListener.Status.starting);
			this.execute(task);
		} else {
			listener.onEvent(url, DownloadListener.Status.hasLoading);
		}
	}

	private void execute(ThreadTask task) {
		mThreadPool.execute(task);
	}

	private ThreadTask newThreadTask(final String url,
			final DownloadListener listener) {
		return new ThreadTask() {
			@Override
			public void run() {
				InputStream in = null;
				DownloadListener.Status status = DownloadListener.Status.loading;
				listener.onEvent(url, status);
				
				try {
					in = mConnector.doGet(url);

					if (in == null) {
						status = DownloadListener.Status.error;
					} else {
						status = DownloadListener.Status.finished;
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					Log.d("AsyncDownloader", "error.url=" + url);
					status = DownloadListener.Status.error;
					// The finally block still runs after this return and reports error to the
					// listener.
					return;
				} finally {
					/* 不仅捕获异常，还需要finally语句块中完成两件事，唯一手动删除hash值，调用监听附带信息 */
					synchronized (AsyncDownloader.class) {
						// The entry is removed before the callbacks, so a download of this URL
						// started from the listener creates a new task.
						mDownloadingThreadTaskHashMap.remove(url);
					}
					
					Log.d("AsyncDownloader", status + "_url=" + url);
					if (DownloadListener.Status.finished == status) {
						listener.handle(url, in);
					}
					listener.onEvent(url, status);
				}
			}

			@Override
			public int compareTo(ThreadTask another) {
				// Compares the other task's currentTime to this one's, reversing natural order so
				// that later values sort first.
				return another.currentTime.compareTo(this.currentTime);
			}
		};
	}
}
