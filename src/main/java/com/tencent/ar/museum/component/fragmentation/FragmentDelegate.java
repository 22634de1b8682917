/*
 * Each FragmentContract fragment creates one delegate, which builds a single
 * FragmentVisibilityHelper bound to that fragment and hands out that same helper for the
 * delegate's whole life.
 */
package com.tencent.ar.museum.component.fragmentation;

import com.tencent.ar.museum.component.fragmentation.helper.internal.FragmentVisibilityHelper;

/**
 * Holds the per-fragment helpers of a FragmentContract fragment.
 */
public final class FragmentDelegate {

    private final FragmentVisibilityHelper visibilityHelper;

    public FragmentDelegate(FragmentContract fragment) {
        visibilityHelper = new FragmentVisibilityHelper(fragment);
    }

    public FragmentVisibilityHelper getVisibilityHelper() {
        return visibilityHelper;
    }
}
