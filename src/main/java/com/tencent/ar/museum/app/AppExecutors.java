/*
 * Holds three executors: a single thread for disk work, a fixed pool of three threads for network
 * work, and one that posts runnables to the main thread's looper. getInstance lazily creates a
 * shared holder, while the public constructor builds a fresh set of executors on each call.
 */
package com.tencent.ar.museum.app;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppExecutors {

    private static AppExecutors instance;
    private final Executor diskExecutor;
    public final Executor networkExecutor;
    private final Executor mainExecutor;

    public AppExecutors() {
        this(Executors.newSingleThreadExecutor(), Executors.newFixedThreadPool(3), new MainThreadExecutor());
    }

    private AppExecutors(Executor diskExecutor, Executor networkExecutor, Executor mainExecutor) {
        this.diskExecutor = diskExecutor;
        this.networkExecutor = networkExecutor;
        this.mainExecutor = mainExecutor;
    }

    public static AppExecutors getInstance() {
        if (instance == null) {
            synchronized (AppExecutors.class) {
                instance = new AppExecutors();
            }
        }
        return instance;
    }

    private static final class MainThreadExecutor implements Executor {
        /**
         * The handler is bound to the main looper, so every command runs on the UI thread in the
         * order it was posted.
         */
        private Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public final void execute(@NonNull Runnable command) {
            handler.post(command);
        }
    }

}
