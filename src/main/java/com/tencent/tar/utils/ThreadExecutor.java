/*
 * Runs jobs on one lazily built, shared, bounded thread pool, created under the class lock on the
 * first execute call.
 */
package com.tencent.tar.utils;

import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadExecutor {
	private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
	/**
	 * Fewer than three CPUs get twice the CPU count as core threads (1 CPU gives 2, 2 gives 4, 8
	 * gives 8); the maximum doubles that.
	 */
	private static final int CORE_POOL_SIZE = CPU_COUNT <= 2 ? (CPU_COUNT * 2) : CPU_COUNT;
	private static final int MAXIMUM_POOL_SIZE = CORE_POOL_SIZE * 2;
	
	private static Executor THREAD_POOL_EXECUTOR = null;

	public abstract static class ThreadExecutorJob extends Thread {
		protected int mAction = -1;
		protected Map<String, Object> mParams = null;
		
		public ThreadExecutorJob(int action, Map<String, Object> params ){
			mAction = action;
			mParams = params;
		}
		public abstract void run() ;
	}

	public static synchronized void execute( final ThreadExecutorJob executeJob ){		
		if(THREAD_POOL_EXECUTOR == null ){
			// Threads beyond the core start only when the 32-slot queue is full; once the pool is
			// also at its maximum, the oldest queued job is silently discarded.
			THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, 60, TimeUnit.SECONDS, new LinkedBlockingQueue(32), new ThreadFactory(){
					private final AtomicInteger mCount = new AtomicInteger(1);
					
					public final Thread newThread(Runnable r) {
						return new Thread(r, "SdkAide Executor #" + mCount.getAndIncrement());
					}
					}, new ThreadPoolExecutor.DiscardOldestPolicy());
		}
		THREAD_POOL_EXECUTOR.execute(executeJob);
	}
}
