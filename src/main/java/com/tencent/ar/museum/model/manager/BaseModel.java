/*
 * Base for models that keep a weak list of callbacks of type T: register adds one, dispatch runs
 * an invoker over the list at once, and postCallback defers that dispatch to the main handler.
 */
package com.tencent.ar.museum.model.manager;

import com.tencent.ar.museum.model.callback.Callback;
import com.tencent.ar.museum.model.callback.WeakCallbackList;
import com.tencent.ar.museum.util.HandlerUtil;

public abstract class BaseModel<T extends Callback> {

    private WeakCallbackList<T> callbacks = new WeakCallbackList<T>();

    /**
     * Only adds the callback to the list; delivery happens through dispatch(Invoker).
     */
    public final void register(T callback) {
        callbacks.register(callback);
    }

    /**
     * Hands the dispatch to the main handler, so callbacks run later on that handler's thread
     * rather than the caller's.
     */
    protected final void postCallback(final WeakCallbackList.Invoker<T> invoker) {
        HandlerUtil.getMainHandler().post(new Runnable() {

            @Override
            public void run() {
                dispatch(invoker);
            }
        });
    }

    public final void dispatch(WeakCallbackList.Invoker<T> invoker) {
        callbacks.dispatch(invoker);
    }
}
