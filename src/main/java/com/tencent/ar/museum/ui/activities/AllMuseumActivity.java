/*
 * Builds the museum list screen: a MuseumListFragment and a MuseumListPresenter are linked both
 * ways, then the fragment fills the shared fragment container.
 */
package com.tencent.ar.museum.ui.activities;

import android.os.Bundle;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.base.BaseActivity;
import com.tencent.ar.museum.ui.fragment.MuseumListFragment;
import com.tencent.ar.museum.voice.MuseumListPresenter;

/**
 * All museums of a city, opened from the discovery page's nearby museums.
 */
public class AllMuseumActivity extends BaseActivity<MuseumListPresenter> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        MuseumListFragment museumListFragment = new MuseumListFragment();
        presenter = new MuseumListPresenter(museumListFragment);
        // The presenter already holds the fragment as its view; attachPresenter gives the fragment
        // the presenter, so calls run both ways.
        museumListFragment.attachPresenter(presenter);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, museumListFragment).commit();
    }
}
