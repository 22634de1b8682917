package com.tencent.ar.museum.component.fragmentation;

/**
 * A fragment that owns a FragmentDelegate, through which FragmentVisibilityHelper reaches the
 * visibility state of child fragments.
 */
public interface FragmentContract {

    FragmentDelegate getFragmentDelegate();
}
