/*
 * Holds a weak-reference list with its queue and a MediaMountReceiver instance. NetworkMonitor
 * calls poll() when media is mounted and prune() otherwise, and each of them walks the list
 * reading every referent.
 */
package com.tencent.ar.museum.component.connectivity;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class ReceiverHub {

    protected ReferenceQueue<Object> refsQueue;
    protected ConcurrentLinkedQueue<WeakReference<Object>> refs;
    public MediaMountReceiver receiver;

    protected ReceiverHub() {
        refsQueue = new ReferenceQueue();
        refs = new ConcurrentLinkedQueue();
        receiver = new MediaMountReceiver();
    }

    protected final void prune() {
        for (WeakReference<Object> ref : refs) {
            ref.get();
        }
    }

    protected final void poll() {
        for (WeakReference<Object> ref : refs) {
            ref.get();
        }
    }
}
