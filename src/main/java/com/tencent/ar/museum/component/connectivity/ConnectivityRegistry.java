/*
 * Holds connectivity listeners through weak references, so registering does not keep a listener
 * alive. It fans out connected, changed and disconnected events to the listeners still reachable.
 * Each reference is tied to queue, and addListener drains it first to drop entries whose listeners
 * were collected. The concurrent queue lets notifications iterate while listeners are added or
 * removed. Only notifyConnected catches a listener's exception; in the other two, a throwing
 * listener stops delivery to the listeners after it.
 */
package com.tencent.ar.museum.component.connectivity;

import android.content.Context;

import com.tencent.ar.museum.component.network.NetworkInfo2;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class ConnectivityRegistry {

    public static interface ConnectivityListener {

        void onConnected(NetworkInfo2 networkInfo);

        void onConnectivityChanged(NetworkInfo2 oldInfo, NetworkInfo2 networkInfo);

        void onDisconnected(NetworkInfo2 networkInfo);
    }

    public NetworkTracker tracker;
    public Context context;
    protected ReferenceQueue<ConnectivityListener> queue;
    protected ConcurrentLinkedQueue<WeakReference<ConnectivityListener>> listeners;

    protected ConnectivityRegistry() {
        queue = new ReferenceQueue();
        listeners = new ConcurrentLinkedQueue();
        tracker = new NetworkTracker();
    }

    /**
     * Null is ignored, and a listener already registered (same instance) is not added twice.
     */
    protected final void addListener(final ConnectivityListener listener) {
        if (listener != null) {
            // References appear in queue after the collector clears them. Removing them here keeps
            // the list from growing with dead entries.
            for (Reference<? extends ConnectivityListener> pruned = queue.poll(); pruned != null; pruned = queue.poll()) {
                listeners.remove(pruned);
            }
            for (WeakReference<ConnectivityListener> next : listeners) {
                if (next.get() == listener) {
                    return;
                }
            }
            listeners.add(new WeakReference<>(listener, queue));
        }
    }

    protected final void notifyConnected(final NetworkInfo2 networkInfo) {
        // Entries whose listener has been collected return null and are skipped.
        for (WeakReference<ConnectivityListener> weakRef : listeners) {
            ConnectivityListener listener = weakRef.get();
            if (listener != null) {
                try {
                    listener.onConnected(networkInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    protected final void notifyConnectivityChanged(final NetworkInfo2 oldInfo, final NetworkInfo2 networkInfo) {
        for (WeakReference<ConnectivityListener> weakRef : listeners) {
            final ConnectivityListener listener = weakRef.get();
            if (listener != null) {
                listener.onConnectivityChanged(oldInfo, networkInfo);
            }
        }
    }

    /**
     * Removes only the first entry for that instance; cleared references are left for the next
     * addListener.
     */
    protected final void removeListener(final ConnectivityListener listener) {
        if (listener != null) {
            for (WeakReference<ConnectivityListener> ref : listeners) {
                if (ref.get() == listener) {
                    listeners.remove(ref);
                    return;
                }
            }
        }
    }

    protected final void notifyDisconnected(final NetworkInfo2 networkInfo) {
        for (WeakReference<ConnectivityListener> weakRef : listeners) {
            ConnectivityListener listener = weakRef.get();
            if (listener != null) {
                listener.onDisconnected(networkInfo);
            }
        }
    }
}
