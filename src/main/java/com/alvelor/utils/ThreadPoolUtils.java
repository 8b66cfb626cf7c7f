/*
 * Runs tasks on one shared fixed pool of five threads; further tasks wait in the pool's queue.
 */
package com.alvelor.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolUtils {
	private static final int POOL_SIZE = 5;
	// 共用的线程池
	private static final ExecutorService sPool = Executors.newFixedThreadPool(POOL_SIZE);

	public static void execute(Runnable runnable) {
		sPool.execute(runnable);
	}
}
