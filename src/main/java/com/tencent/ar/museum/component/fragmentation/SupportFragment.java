package com.tencent.ar.museum.component.fragmentation;

import android.support.v4.app.Fragment;

/**
 * Base of every fragment. onBackPressed returns true when the fragment has handled Back itself.
 */
public class SupportFragment extends Fragment {

    /**
     * Returns false, so Back is left to the host.
     */
    public boolean onBackPressed() {
        return false;
    }
}
