/*
 * Keeps result listeners in a priority queue under one lock and hands out increasing integer ids
 * on registration. It forwards each result to every listener and removes listeners by id.
 */
package com.tencent.tar.marker;

import android.support.annotation.NonNull;

import java.util.Iterator;
import java.util.PriorityQueue;

public class PoseListenerMgr {
    private Object mPoseListenersLock = new Object();
    /**
     * Next id to hand out; starts at 0, rises by one per add and is never reused.
     */
    private int mListenerId = 0;

    private PriorityQueue<PriorityPoseListener> mPoseListeners = new PriorityQueue<>();

    private static final class PriorityPoseListener implements Comparable {
        public PriorityPoseListener(TARResultListener listener, int priority, int id) {
            this.mListener = listener;
            this.mPriority = priority;
            this.mId = id;
        }

        private TARResultListener mListener;
        private int mPriority = 0;
        private int mId = 0;

        @Override
        public int compareTo(@NonNull Object o) {
            // Higher priority sorts first: comparing priority 1 against 0 gives a negative value
            // for the 1, so it becomes the queue head.
            return ((PriorityPoseListener)o).mPriority - mPriority;
        }

        @Override
        public boolean equals(Object obj) {
            PriorityPoseListener o = (PriorityPoseListener) obj;
            return this.mId == o.mId && this.mListener == o.mListener && this.mPriority == o.mPriority;
        }

        public int getId() {
            return mId;
        }
    }

    public int addARResultListener(TARResultListener listener, int priority) {
        synchronized (mPoseListenersLock) {
            mPoseListeners.add(new PriorityPoseListener(listener, priority, mListenerId));
            return mListenerId ++;
        }
    }

    /**
     * The queue iterator follows heap order, not full priority order; only the head is sure to be
     * highest. Listeners run while the lock is held, so a listener that adds or removes on this
     * same thread changes the queue mid-iteration, and the iterator then throws
     * ConcurrentModificationException.
     */
    public void notifyARResult(ARResult result) {
        synchronized (mPoseListenersLock) {
            for (PriorityPoseListener listener : mPoseListeners) {
                listener.mListener.onARResultUpdated(result);
            }
        }
    }

    /**
     * Removes the first listener with the given id and returns true; returns false when none
     * matches.
     */
    public boolean removeARResultListener(int id) {
        synchronized (mPoseListenersLock) {
            for (Iterator iter = mPoseListeners.iterator(); iter.hasNext();) {
                if (((PriorityPoseListener) iter.next()).getId() == id) {
                    iter.remove();
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Empties the queue one element at a time and returns false in every case.
     */
    public boolean removeAllARResultListener() {
        synchronized (mPoseListenersLock) {
            for (Iterator iter = mPoseListeners.iterator(); iter.hasNext();) {
                iter.next();
                iter.remove();
            }
            return false;
        }
    }
}
