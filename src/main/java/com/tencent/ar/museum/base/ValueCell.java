package com.tencent.ar.museum.base;

import com.tencent.ar.museum.util.HandlerUtil;

/**
 * Mutable holder. detach() resets value to null, and attach() replaces it.
 */
public class ValueCell<T> implements Settable<T> {

    /**
     * Always queues r on the main handler, even when called from the main thread.
     */
    public static void runOnUiThread(final Runnable r) {
        HandlerUtil.getMainHandler().post(r);
    }

    public T value;

    @Override
    public void detach() {
        value = null;
    }

    @Override
    public void attach(final T t) {
        value = t;
    }
}
