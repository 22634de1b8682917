/*
 * Advances a ViewPager by one page per interval, using a delayed handler message, while
 * autoScrolling is on. Dragging removes the pending advance and a return to idle schedules a new
 * one. Lifecycle hooks pause and resume it with the host, and stop detaches it from the pager.
 */
package com.tencent.ar.museum.ui.widget;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;

import java.lang.ref.WeakReference;

public class AutoScrollPagerHelper implements LifecycleObserver, ViewPager.OnPageChangeListener {
    /**
     * The no-argument Handler binds to the looper of the thread that creates the helper, so the
     * helper must be created on a looper thread, normally the main one.
     */
    private ScrollHandler handler = new ScrollHandler(this);
    private ViewPager viewPager;
    private long intervalMillis;
    private boolean autoScrolling;

    private void scheduleNext() {
        // Message code 1 is the only one used, and pause removes pending advances by that code.
        handler.sendEmptyMessageDelayed(1, intervalMillis);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {}

    @Override
    public void onPageScrollStateChanged(int state) {
        // A programmatic page change also passes through settling and then idle, so the advance
        // removed during the scroll is rescheduled here.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            resume();
        }else{
            pause();
        }
    }

    private static final class ScrollHandler extends Handler {
        /**
         * The weak reference lets a pending delayed message outlive the helper without keeping it
         * reachable.
         */
        private WeakReference<AutoScrollPagerHelper> helperRef;

        private ScrollHandler(AutoScrollPagerHelper helper) {
            helperRef = new WeakReference<>(helper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (helperRef.get() == null) {
                return;
            }

            if (msg.what == 1) {
                AutoScrollPagerHelper helper = helperRef.get();
                // Adds one with no wrap-around; ViewPager clamps past its last page, so advancing
                // stops there unless the adapter supplies extra pages.
                helper.viewPager.setCurrentItem(helper.viewPager.getCurrentItem() + 1);
                helperRef.get().scheduleNext();
            }
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
    public void pause() {
        handler.removeMessages(1);
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    public void resume() {
        if (autoScrolling) {
            scheduleNext();
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    public void stop() {
        pause();
        autoScrolling = false;
        // Removing the listener keeps later scroll-state changes from rescheduling advances after
        // destroy.
        viewPager.removeOnPageChangeListener(this);
    }
}
