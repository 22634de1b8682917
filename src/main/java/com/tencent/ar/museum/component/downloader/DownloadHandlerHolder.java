/*
 * Lazily creates one Handler named "DownLogicHandler" through HandlerUtil and shares it;
 * double-checked locking on a volatile field gives concurrent first callers the same instance.
 */
package com.tencent.ar.museum.component.downloader;

import android.os.Handler;

import com.tencent.ar.museum.util.HandlerUtil;

public abstract class DownloadHandlerHolder {
    private static Object lock = new Object();

    private static volatile Handler handler = null;

    public static Handler getHandler() {
        if (handler == null) {
            synchronized (lock) {
                if (handler == null) {
                    handler = HandlerUtil.createHandler("DownLogicHandler");
                }
            }
        }
        return handler;
    }
}
