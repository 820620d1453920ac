/*
 * Wraps one ThreadPoolExecutor that runs ThreadTask jobs: the constructor builds it from the given
 * sizes and a keep-alive in seconds, execute hands tasks to it, and shutdown stops it taking new
 * ones. Waiting tasks sit in a priority queue ordered by ThreadTask.compareTo.
 */
package com.telvelia.template.android.utils;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池管理类
 */
public class ThreadPool {

	private ThreadPoolExecutor mDownloadThreadPool = null; // 下载线程池

	public ThreadPool(int corePoolSize, int maxPoolSize, int keepAliveTime) {
		mDownloadThreadPool = new ThreadPoolExecutor(corePoolSize, // 核心池的大小（即线程池中的线程数目大于这个参数时，提交的任务会被放进任务缓存队列）
				maxPoolSize, // 线程池最大能容忍的线程数
				keepAliveTime, // 线程存活时间
				TimeUnit.SECONDS, // 参数keepAliveTime的时间单位
				new PriorityBlockingQueue<Runnable>(100),
				new ThreadPoolExecutor.DiscardOldestPolicy() // 任务拒绝策略
		);
		// Every worker thread is created at normal priority.
		mDownloadThreadPool.setThreadFactory(new ThreadFactory() {

			@Override
			public Thread newThread(Runnable runnable) {
				Thread t = new Thread(runnable);
				t.setPriority(Thread.NORM_PRIORITY);
				return t;
			}
		});
	}

	/**
	 * 单个下载任务
	 * 
	 * @param task
	 */
	public void execute(ThreadTask task) {
		// Only ThreadTask is accepted because the priority queue needs Comparable elements.
		mDownloadThreadPool.execute(task);
	}

	public void shutdown() {
		mDownloadThreadPool.shutdown();
	}

}
