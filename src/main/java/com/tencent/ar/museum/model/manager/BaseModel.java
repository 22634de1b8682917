package com.tencent.ar.museum.model.manager;

import com.tencent.ar.museum.model.callback.Callback;
import com.tencent.ar.museum.model.callback.WeakCallbackList;
import com.tencent.ar.museum.util.HandlerUtil;

public abstract class BaseModel<T extends Callback> {

    private WeakCallbackList<T> callbacks = new WeakCallbackList<T>();

    /**
     * Despite its name, this only adds the callback to the list; delivery happens through
     * register(Invoker).
     */
    public final void dispatch(T callback) {
        callbacks.register(callback);
    }

    protected final void postCallback(final WeakCallbackList.Invoker<T> invoker) {
        // Delivery is moved to the main handler, so callbacks always run on the main thread, after
        // this method has returned.
        HandlerUtil.getMainHandler().post(new Runnable() {

            @Override
            public void run() {
                register(invoker);
            }
        });
    }

    public final void register(WeakCallbackList.Invoker<T> invoker) {
        callbacks.dispatch(invoker);
    }
}
