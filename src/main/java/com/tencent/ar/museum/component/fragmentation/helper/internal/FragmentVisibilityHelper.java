/*
 * Tracks whether a fragment is visible to the user and pushes each change down to child fragments
 * that implement FragmentContract and are visible themselves. Each child's own helper carries the
 * change further, so it recurses through the tree. Before the first visible event, dispatchVisible
 * reacts only to visible and defers it to the main thread; afterwards changes apply at once. The
 * ready flag lets one change be recorded without being passed to children.
 */
package com.tencent.ar.museum.component.fragmentation.helper.internal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentationHack;

import com.tencent.ar.museum.component.fragmentation.FragmentContract;

import java.util.List;

//生命周期。
public final class FragmentVisibilityHelper {

    public Bundle savedState;
    public boolean savedStateFlag;

    public boolean visible;             // 当前Fragment是否可见, 用于记录当前可见状态
    public boolean animationDone = true;
    /**
     * When false, the next change of visible is stored but not passed to children, and the flag
     * goes back to true.
     */
    public boolean ready = true;

    public boolean lazyInitDone;
    /**
     * Cleared by setVisibleState the first time the fragment becomes visible.
     */
    public boolean firstVisiblePending = true;    //是否初始可见性设置

    public Fragment fragment;
    private FragmentContract supportFragment;
    private Handler handler;

    public FragmentVisibilityHelper(FragmentContract supportFragment) {
        this.supportFragment = supportFragment;
        this.fragment = ((Fragment) supportFragment);
    }

    /**
     * Used to skip children that are hidden or not user-visible, so they keep their own state.
     */
    public static boolean isFragmentVisible(Fragment fragment) {
        return !fragment.isHidden() && fragment.getUserVisibleHint();
    }

    public final void postVisibleDispatch() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The fragment may be removed between posting and running, so the check is made
                // when the task runs.
                if (fragment.isAdded()) {
                    setVisibleState(true);           // 分发可见事件
                }
            }
        });
    }

    public final void dispatchVisible(boolean visible) {
        // Until the first visible event, hidden events are dropped and a visible one is posted
        // rather than applied at once.
        if (firstVisiblePending) {
            if (visible) {
                postVisibleDispatch(); // 分发可见事件
            }
        } else {
            setVisibleState(visible); // 分发可见事件
        }
    }

    public final void setVisibleState(boolean visible) {
        // A repeated value changes nothing but still re-arms ready.
        if (this.visible == visible) {
            this.ready = true;
            return;
        } else {
            this.visible = visible;
        }
        if (!ready) {
            ready = true;
        } else if (visible) {

            // 分发给子Fragment
            FragmentManager childFragmentManager = fragment.getChildFragmentManager();
            if (childFragmentManager != null) {
                // Children get the same value; their own helpers stop at an unchanged value and
                // recurse further down.
                List<Fragment> fragments = FragmentationHack.getActiveFragments(childFragmentManager);
                if (fragments != null) {
                    for (Fragment f : fragments) {
                        if (f instanceof FragmentContract) {
                            if (FragmentVisibilityHelper.isFragmentVisible(f)) {
                                ((FragmentContract) f).getFragmentDelegate().getVisibilityHelper().setVisibleState(visible);
                            }
                        }
                    }
                }
            }
        } else {
            // 设置隐藏之前分发给子Fragment
            FragmentManager childFragmentManager = fragment.getChildFragmentManager();
            if (childFragmentManager != null) {
                List<Fragment> fragments = FragmentationHack.getActiveFragments(childFragmentManager);
                if (fragments != null) {
                    for (Fragment f : fragments) {
                        if (f instanceof FragmentContract) {
                            if (FragmentVisibilityHelper.isFragmentVisible(f)) {
                                ((FragmentContract) f).getFragmentDelegate().getVisibilityHelper().setVisibleState(visible);
                            }
                        }
                    }
                }
            }
        }
        if (visible && firstVisiblePending) {
            firstVisiblePending = false;
        }
    }

}
