package android.support.v4.app;

import java.util.List;

/**
 * Lives in the support package to reach FragmentManagerImpl's package-private list of active
 * fragments, which includes fragments that are active but not added.
 */
public final class FragmentationHack {

    private FragmentationHack() {
    }

    /**
     * May return null when the manager has no active fragments.
     */
    public static List<Fragment> getActiveFragments(FragmentManager fragmentManager) {
        return ((FragmentManagerImpl) fragmentManager).getActiveFragments();
    }
}
