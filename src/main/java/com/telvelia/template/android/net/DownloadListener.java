package com.telvelia.template.android.net;

import java.io.InputStream;

/**
 * AsyncDownloader callback interface of the download event.
 */
public interface DownloadListener {
	/**
	 * 获取下载后的数据
	 * 
	 * @param url
	 * @param is
	 */
	void handle(String url, InputStream is);

	/**
	 * Per task: starting, loading, then finished or error; hasLoading goes to duplicate requests.
	 */
	enum Status {
		starting, loading, finished, error, hasLoading,
	}

	/**
	 * @param url
	 * @param s
	 *            事件状态
	 */
	void onEvent(String url, Status s);

}
