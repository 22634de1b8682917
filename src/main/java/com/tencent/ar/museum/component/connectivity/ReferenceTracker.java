/*
 * Holds a reference queue and a concurrent queue of weak references, both created empty in the
 * constructor.
 */
package com.tencent.ar.museum.component.connectivity;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class ReferenceTracker {

    protected ReferenceQueue<Object> queue;
    protected ConcurrentLinkedQueue<WeakReference<Object>> refs;

    protected ReferenceTracker() {
        queue = new ReferenceQueue();
        refs = new ConcurrentLinkedQueue();
    }
}
