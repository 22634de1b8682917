/*
 * Builds the exhibition list screen: an ExhibitionListFragment and an ExhibitionListPresenter are
 * linked both ways, then the fragment fills the shared fragment container.
 */
package com.tencent.ar.museum.ui.activities;

import android.os.Bundle;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.base.BaseActivity;
import com.tencent.ar.museum.ui.fragment.ExhibitionListFragment;
import com.tencent.ar.museum.voice.ExhibitionListPresenter;

/**
 * All exhibitions of a city, opened from the discovery page's recent exhibitions.
 */
public class AllExhibitionActivity extends BaseActivity<ExhibitionListPresenter> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        ExhibitionListFragment exhibitionListFragment = new ExhibitionListFragment();
        presenter = new ExhibitionListPresenter(exhibitionListFragment);
        // The presenter got the fragment as its view; setPresenterImpl gives the fragment the
        // presenter back, so each side can call the other.
        exhibitionListFragment.setPresenterImpl(presenter);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, exhibitionListFragment).commit();
    }
}
