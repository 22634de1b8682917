/*
 * Spreads download work over three background looper threads started in the static block, each
 * with its own Handler. nextHandler hands them out in turn from one atomic counter shared by all
 * callers.
 */
package com.tencent.downloadsdk.util;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.atomic.AtomicInteger;

public final class HandlerPool {
    private static Object lock = new Object();
    private static final int threadNum = 3;
    private static final AtomicInteger counter = new AtomicInteger(0);
    private static Handler[] handlers = new Handler[threadNum];

    static {
        for (int i = 0; i < threadNum; i++) {
            HandlerThread handlerThread = new HandlerThread(new StringBuilder("download-handler-thread-").append(i).toString());
            // The thread must be started first, because getLooper waits until the thread has
            // prepared its Looper.
            handlerThread.start();
            try {
                handlers[i] = new Handler(handlerThread.getLooper());
            } catch (Exception e) {
                e.printStackTrace();
                // Retried once. If this also throws, the slot stays null.
                try {
                    handlers[i] = new Handler(handlerThread.getLooper());
                } catch (Exception e2) {
                }
            }
        }
    }

    public static Handler nextHandler() {
        // Successive calls 0, 1, 2, 3 get handlers 0, 1, 2, 0.
        return handlers[counter.getAndIncrement() % threadNum];
    }
}
