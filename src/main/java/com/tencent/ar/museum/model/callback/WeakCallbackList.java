/*
 * Keeps listeners through weak references, so registering doesn't keep them alive, and fans events
 * out to each live one. register, dispatch and unregister all lock the callback list, so they can
 * be called from different threads.
 */
package com.tencent.ar.museum.model.callback;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class WeakCallbackList<T extends Callback> {
    public interface Invoker<T> {
        void invoke(T cb);
    }

    /**
     * Each WeakReference is enqueued here after its callback is collected; register drains the
     * queue and removes those entries.
     */
    protected ReferenceQueue<T> referenceQueue = new ReferenceQueue<T>();
    protected ArrayList<WeakReference<T>> callbacks = new ArrayList<>();

    public final void register(T cb) {
        if (cb == null) {
            return;
        }
        synchronized (callbacks) {
            // drop references whose callbacks were already collected
            Reference<? extends T> r = null;
            while ((r = referenceQueue.poll()) != null) {
                callbacks.remove(r);
            }
            // The check uses identity, so registering the same object twice keeps one entry.
            for (WeakReference<T> ref : callbacks) {
                if (ref.get() == cb) return;
            }
            WeakReference<T> cbRef = new WeakReference<T>(cb, referenceQueue);
            callbacks.add(cbRef);
        }
    }

    /**
     * Cleared references are skipped, not removed. An exception from one callback is printed and
     * the loop moves on to the next.
     */
    public final void dispatch(Invoker<T> invoker) {
        synchronized (callbacks) {
            for (WeakReference<T> callback : callbacks) {
                T cb = callback.get();
                if (cb != null) {
                    try {
                        invoker.invoke(cb);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Removes only the first matching entry and breaks right away, so iteration never continues
     * over the modified list.
     */
    public final void unregister(T cb) {
        if (cb == null)  {
            return;
        }
        synchronized (callbacks) {
            for (WeakReference<T> callback : callbacks) {
                if (callback.get() == cb) {
                    callbacks.remove(callback);
                    break;
                }
            }
        }
    }
}
