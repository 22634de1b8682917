/*
 * Process-wide background runner: a lazily created singleton submits each task to a fixed pool of
 * ten minimum-priority, non-daemon threads.
 */
package com.tencent.ar.museum.util;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Singleton class for background tasks
 */

public final class TaskExecutor {
  private static TaskExecutor instance;
  private ExecutorService executor;

  private TaskExecutor() {
    // When ten tasks are already running, further tasks wait in the fixed pool's unbounded queue.
    final int THREAD_COUNT = 10;
    executor = Executors.newFixedThreadPool(THREAD_COUNT, new PoolThreadFactory());
  }

  /**
   * synchronized so that concurrent first calls create only one pool.
   */
  public static synchronized TaskExecutor getInstance() {
    if (instance == null) {
      instance = new TaskExecutor();
    }
    return instance;
  }

  public void execute(final Runnable task) {
    // A failing task is logged with its stack trace and then dropped. It is not rethrown: on
    // Android an uncaught exception in any thread ends the app.
    executor.execute(new Runnable() {
      @Override
      public void run() {
        try {
          task.run();
        } catch (Throwable e) {
          Log.e("TaskExecutor", "background task failed", e);
        }
      }
    });
  }

  private static final class PoolThreadFactory implements ThreadFactory {
    private static final AtomicInteger POOL_COUNTER = new AtomicInteger(1);
    private final AtomicInteger threadCounter = new AtomicInteger(1);
    private final ThreadGroup group;
    private final String namePrefix;

    PoolThreadFactory() {
      SecurityManager securityManager = System.getSecurityManager();
      group = (securityManager != null) ? securityManager.getThreadGroup()
              : Thread.currentThread().getThreadGroup();
      // POOL_COUNTER numbers the factories and threadCounter numbers the threads of each factory,
      // which gives names like pool-1-temporary-thread-3.
      namePrefix = "pool-"
              + POOL_COUNTER.getAndIncrement()
              + "-temporary-thread-";
    }

    public Thread newThread(Runnable runnable) {
      // A stack size of 0 requests the default.
      Thread thread = new Thread(group, runnable,
              namePrefix + threadCounter.getAndIncrement(), 0);
      // A new thread inherits daemon status and priority from the thread that creates it, so both
      // are reset here.
      if (thread.isDaemon()) {
        thread.setDaemon(false);
      }
      if (thread.getPriority() != Thread.MIN_PRIORITY) {
        thread.setPriority(Thread.MIN_PRIORITY);
      }
      return thread;
    }
  }
}
