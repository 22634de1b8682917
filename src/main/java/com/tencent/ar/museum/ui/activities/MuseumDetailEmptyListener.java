/*
 * When the exhibition list reports that it is empty, this listener smoothly switches the museum
 * detail pager to index 1, the details page.
 */
package com.tencent.ar.museum.ui.activities;

import com.tencent.ar.museum.ui.fragment.ExhibitionFragment;

final class MuseumDetailEmptyListener implements
        ExhibitionFragment.ExhibitionEmptyListener {
    final MuseumDetailActivity activity;

    MuseumDetailEmptyListener(MuseumDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onEmpty() {
        activity.viewPager.setCurrentItem(1, true);
    }
}
