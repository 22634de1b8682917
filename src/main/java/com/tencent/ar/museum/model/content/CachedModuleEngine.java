package com.tencent.ar.museum.model.content;

import com.tencent.ar.museum.model.callback.Callback;
import com.tencent.ar.museum.model.callback.WeakCallbackList;
import com.tencent.ar.museum.util.HandlerUtil;

public abstract class CachedModuleEngine<T extends Callback> extends BaseModuleEngine {
    protected WeakCallbackList<T> cache = new WeakCallbackList<>();

    public void addListener(T item) {
        cache.register((T) item);
    }

    /**
     * Posts the dispatch to the main handler, so callbacks run on the main thread whatever thread
     * calls this.
     */
    protected final void notifyListenerOnMain(final WeakCallbackList.Invoker<T> invoker) {
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                CachedModuleEngine.this.registerListener(invoker);
            }
        };

        HandlerUtil.getMainHandler().post(runnable);
    }

    public final void removeListener(T item) {
        cache.unregister((T) item);
    }

    /**
     * Dispatches invoker to the registered callbacks on the current thread.
     */
    protected final void registerListener(WeakCallbackList.Invoker<T> invoker) {
        this.cache.dispatch(invoker);
    }
}
