/*
 * Base for pool jobs: subclasses supply run; compareTo returns 0, so all queued tasks rank equal.
 */
package com.telvelia.template.android.utils;

/**
 * 线程任务
 */
public abstract class ThreadTask implements Runnable,Comparable<ThreadTask> {

	// 任务创建时间，单位毫秒
	public Long currentTime = System.currentTimeMillis();

	@Override
	public int compareTo(ThreadTask another) {
		return 0;
	}

	@Override
	public abstract void run();

}
