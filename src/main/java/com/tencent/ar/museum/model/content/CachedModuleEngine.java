/*
 * Adds a callback list to BaseModuleEngine so subclasses can report to registered listeners. They
 * can do this at once on the current thread with dispatchToListeners, or later on the main thread
 * with notifyListenerOnMain.
 */
package com.tencent.ar.museum.model.content;

import com.tencent.ar.museum.model.callback.Callback;
import com.tencent.ar.museum.model.callback.WeakCallbackList;
import com.tencent.ar.museum.util.HandlerUtil;

public abstract class CachedModuleEngine<T extends Callback> extends BaseModuleEngine {
    protected WeakCallbackList<T> listeners = new WeakCallbackList<>();

    public void addListener(T item) {
        listeners.register(item);
    }

    /**
     * The invoker runs against the listener list as it stands when the posted runnable executes,
     * not when it was queued.
     */
    protected final void notifyListenerOnMain(final WeakCallbackList.Invoker<T> invoker) {
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                CachedModuleEngine.this.dispatchToListeners(invoker);
            }
        };

        HandlerUtil.getMainHandler().post(runnable);
    }

    public final void removeListener(T item) {
        listeners.unregister(item);
    }

    protected final void dispatchToListeners(WeakCallbackList.Invoker<T> invoker) {
        this.listeners.dispatch(invoker);
    }
}
