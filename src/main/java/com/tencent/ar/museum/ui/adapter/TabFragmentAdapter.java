/*
 * Feeds a ViewPager with fragments and matching tab titles supplied as a list and an array. Page
 * count comes from the fragment list, while titles are looked up by the same index.
 */
package com.tencent.ar.museum.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public final class TabFragmentAdapter extends FragmentPagerAdapter {

    private String[] titles;
    private List<Fragment> fragments;

    /**
     * The list and array are stored as given, so titles[i] must label fragments.get(i) and titles
     * needs at least as many entries as fragments.
     */
    public TabFragmentAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    /**
     * A NullPointerException thrown by the base finishUpdate is caught and printed instead of
     * reaching the pager.
     */
    @Override
    public final void finishUpdate(ViewGroup container) {
        try {
            super.finishUpdate(container);
        } catch (NullPointerException nullPointException) {
            nullPointException.printStackTrace();
        }
    }

    @Override
    public final Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public final int getCount() {
        return fragments.size();
    }

    /**
     * Throws an index exception if titles has fewer entries than the fragment count.
     */
    @Override
    public final CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
