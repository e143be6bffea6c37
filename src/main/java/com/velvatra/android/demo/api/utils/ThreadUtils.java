/*
 * execute runs tasks on a shared cached pool that reuses idle threads and adds new ones as needed,
 * so tasks run concurrently in no set order. runInUiThread posts to the main looper's queue.
 */
package com.velvatra.android.demo.api.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程工具类: background work on a shared pool, UI work on the main thread.
 */
public class ThreadUtils {
	private static final ExecutorService sExecutor = Executors.newCachedThreadPool();

	public static void execute(Runnable runnable) {
		sExecutor.execute(runnable);
	}

	public static void runInUiThread(Runnable runnable) {
		// Posting never runs the task inline, even when called on the main thread; it runs on a
		// later turn of the looper.
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
