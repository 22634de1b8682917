/*
 * Provides Android Handlers: one bound to the main looper and created lazily, a pool of three
 * background handler threads started when the class loads, and new single-thread handlers on
 * demand. All callers share the main handler, which is created at most once.
 */
package com.tencent.ar.museum.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicInteger;

public final class HandlerUtil {
    // 主线程的Handler
    private static volatile Handler mainHandler;

    private static Object lock = new Object();
    // handler 池
    private static Handler[] downloadHandlers;
    private static final AtomicInteger threadCounter = new AtomicInteger(0);

    static {
        downloadHandlers = new Handler[3];
        for (int i = 0; i < downloadHandlers.length; i++) {
            HandlerThread thread = new HandlerThread("download-handler-thread-" + i);
            thread.start();
            try {
                downloadHandlers[i] = new Handler(thread.getLooper());
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    downloadHandlers[i] = new Handler(thread.getLooper());
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Uses double-checked locking: the volatile field lets the unlocked first check see a fully
     * built handler, and the lock stops two threads from both creating one.
     */
    public static Handler getMainHandler() {
        if (mainHandler == null) {
            synchronized (lock) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }

    /**
     * Starts a new thread on every call and returns a handler on its looper, or null if the looper
     * is unavailable. The thread keeps running until its looper is quit, which is left to the
     * caller.
     */
    public static Handler createHandler(String threadName) {
        HandlerThread thread;
        if (TextUtils.isEmpty(threadName)) {
            thread = new HandlerThread("default_avatar-thread");
        } else {
            thread = new HandlerThread(threadName);
        }
        thread.start();
        Handler handler = null;
        Looper looper = thread.getLooper();
        if (looper != null) {
            handler = new Handler(looper);
        }
        return handler;
    }
}
