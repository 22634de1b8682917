/*
 * Turns BasicMessage events into DisplayState callbacks for listeners registered per ticket. The
 * singleton subscribes to the default EventBus when it is built; handleUIEvent maps each message
 * code to a state, and dispatch calls every live listener for that ticket. Listeners are held
 * weakly with a shared ReferenceQueue, so registering does not keep them alive. addListener purges
 * cleared references before adding, and a ticket whose list becomes empty is removed. The
 * listeners map also serves as the lock that guards list contents between addListener and
 * dispatch.
 */
package com.tencent.ar.museum.component.downloader;

import android.text.TextUtils;

import com.tencent.ar.museum.component.log.Logger;
import com.tencent.ar.museum.component.message.BasicMessage;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class DownloadStateDispatcher {
    /**
	 * 辅助监听任务状态的变化
	 */
	public interface StateListener {
		/**
		 * Receives only the state, not the ticket, so a listener registered for several tickets
		 * cannot tell them apart.
		 */
		void onStateChanged(AbstractDownloadInfo.DisplayState state);

	}

    private static DownloadStateDispatcher instance;

    /**
     * 任务ticket-->监听器列表
     */
    // ticket-->listener
    private ConcurrentHashMap<String, ArrayList<WeakReference<StateListener>>> listeners = null;

    // listener-->reference
    protected ReferenceQueue<StateListener> refQueue;

    private DownloadStateDispatcher() {
        EventBus.getDefault().register(this);
        listeners = new ConcurrentHashMap<String, ArrayList<WeakReference<StateListener>>>();
        refQueue = new ReferenceQueue<StateListener>();
    }

    public static synchronized DownloadStateDispatcher getInstance() {
        if (instance == null) {
            instance = new DownloadStateDispatcher();
        }
        return instance;
    }

    /**
     * Copies the referents into a local list while holding the listeners lock, then calls them
     * after releasing it, so a callback may register listeners without modifying the list being
     * walked. References already cleared give null entries, which are skipped.
     */
    private void dispatch(String ticket, AbstractDownloadInfo.DisplayState state) {
        DownloadInfo item = DownloadProxy.getInstance().getTaskByTicket(ticket);
        if (listeners != null && listeners.size() > 0) {
            ArrayList<WeakReference<StateListener>> callbacks = listeners.get(ticket);
            if (callbacks != null) {
                // 避免绘制过程中加入或删除listener，触发并发问题
                ArrayList<StateListener> goodCallbacks = new ArrayList<DownloadStateDispatcher.StateListener>();
                synchronized (listeners) {
                    for (WeakReference<StateListener> callbackRef : callbacks) {
                        goodCallbacks.add(callbackRef.get());
                    }
                }
                for (StateListener callback : goodCallbacks) {
                    if (callback != null) {
                        callback.onStateChanged(state);
                    }
                }
            }
        }
    }

    /**
     * 将传入的listener保存下来，并在任务状态变化时触发其回调
     */
    public void addListener(String ticket, StateListener listener) {
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(ticket)) {
            return;
        }

        // The whole purge-and-insert holds the listeners lock, so it cannot interleave with
        // dispatch's copy.
        synchronized (listeners) {

            Set<String> keySet = ((AbstractMap<String, ArrayList<WeakReference<StateListener>>>) listeners).keySet();
            Reference<? extends StateListener> ref;
            // Each reference the collector has enqueued is removed by identity from every ticket's
            // list. The loop walks a copy so removals do not disturb it, and tickets left with no
            // listeners are dropped from the map.
            while ((ref = refQueue.poll()) != null) {
                Iterator<String> it = keySet.iterator();
                // 清理引用
                while (it.hasNext()) {
                    String key = it.next();
                    ArrayList<WeakReference<StateListener>> callbacks = listeners.get(key);
                    ArrayList<WeakReference<StateListener>> badCallbacks = new ArrayList<WeakReference<StateListener>>();
                    badCallbacks.addAll(callbacks);
                    for (WeakReference<StateListener> callback : badCallbacks) {
                        if (callback == ref) {
                            callbacks.remove(callback);
                        }
                    }
                    if (callbacks.size() == 0) {
                        // 已经没有回调了，这个ticket就不用保存了
                        listeners.remove(key);
                    }
                }
            }

            // Registering the same listener object again for a ticket does nothing, since entries
            // are compared by identity with the referent.
            if (listeners.containsKey(ticket)) {
                // 这个ticket之前被保存过，查询是否已经有这个listener
                for (WeakReference<StateListener> cur : listeners.get(ticket)) {
                    if (cur.get() == listener) {
                        return;
                    }
                }
                // 把这个listener存起来
                WeakReference<StateListener> listenerRef = new WeakReference<StateListener>(listener, refQueue);
                ArrayList<WeakReference<StateListener>> list = listeners.get(ticket);
                if (list != null) {
                    list.add(listenerRef);
                } else {
                    list = new ArrayList<WeakReference<StateListener>>();
                    list.add(listenerRef);
                    listeners.put(ticket, list);
                }
            } else {
                // 用的是弱引用，详见refQueue的使用地方
                WeakReference<StateListener> listenerRef = new WeakReference<StateListener>(listener, refQueue);
                ArrayList<WeakReference<StateListener>> list = new ArrayList<WeakReference<StateListener>>();
                list.add(listenerRef);
                listeners.put(ticket, list);
            }
        }
    }

    @Subscribe
    public void handleUIEvent(BasicMessage msg) {
        String ticket = "";
        Logger.log("AppStateUIProxy", "AppStateUIProxy AppStateUIProxy");
        if (msg.obj instanceof String) {
            ticket = (String) msg.obj;
        }
        if (TextUtils.isEmpty(ticket)) {
            return;
        }

        Logger.log("AppStateUIProxy", "msg.obj = " + msg.obj + "; msg.what = " + msg.what);
        // Several codes share a state: 1034 and 1053 give DOWNLOAD; 1035, 1036 and 1043 give
        // DOWNLOADING; 1045 and 1052 give ILLEGAL. Codes not listed are ignored.
        switch (msg.what) {
            case 1034:
            case 1053:
                dispatch(ticket, AbstractDownloadInfo.DisplayState.DOWNLOAD);
                break;
            case 1035:
            case 1036:
                dispatch(ticket, AbstractDownloadInfo.DisplayState.DOWNLOADING);
                break;
            case 1038:
                dispatch(ticket, AbstractDownloadInfo.DisplayState.PAUSED);
                break;
            case 1039:
                dispatch(ticket, AbstractDownloadInfo.DisplayState.DOWNLOADED);
                break;
            case 1040:
                dispatch(ticket, AbstractDownloadInfo.DisplayState.FAIL);
                break;
            case 1041:
                dispatch(ticket, AbstractDownloadInfo.DisplayState.QUEUING);
                break;
            case 1043:
                dispatch(ticket, AbstractDownloadInfo.DisplayState.DOWNLOADING);
                break;
            case 1045:
                dispatch(ticket, AbstractDownloadInfo.DisplayState.ILLEGAL);
                break;
            case 1046:
                dispatch(ticket, AbstractDownloadInfo.DisplayState.INSTALLED);
                break;
            case 1052:
                dispatch(ticket, AbstractDownloadInfo.DisplayState.ILLEGAL);
                break;
            default:
                break;

        }
    }

}
