/*
 * Prepares a looping banner pager. onCreate builds a BannerAdapter whose taps open the exhibition
 * for the tapped banner's iShowId, and reads the banner list from the fragment arguments.
 * onCreateView then inflates the layout and binds the indicator group to the view pager. The
 * adapter and list are made once per fragment instance, before any view exists, so they persist
 * when the view is inflated again.
 */
package com.tencent.ar.museum.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.component.protocol.qjce.DisBannerMeta;
import com.tencent.ar.museum.ui.adapter.BannerAdapter;
import com.tencent.ar.museum.ui.widget.indicator.IndicatorGroup;
import com.tencent.ar.museum.util.ActivityLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向滚动的 Banner
 */
public class BannerFragment extends Fragment {

    ViewPager viewPager;
    IndicatorGroup indicator;

    BannerAdapter adapter;
    List<DisBannerMeta> banners;

    public BannerFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adapter = new BannerAdapter(getContext());
        adapter.loopEnabled = true;
        // The listener resolves getContext() at tap time, not when it is created, so it uses
        // whatever context the fragment is attached to then.
        adapter.listener = new BannerAdapter.OnBannerClickListener() {
            @Override
            public void onBannerClick(DisBannerMeta infoMeta) {
                ActivityLauncher.openExhibition(getContext(), infoMeta.iShowId);
            }
        };

        // Without arguments the list is empty rather than null. With arguments but no KEY_INFOS
        // entry, getSerializable returns null and banners ends up null.
        if (getArguments() != null) {
            banners = (ArrayList<DisBannerMeta>) getArguments().getSerializable("KEY_INFOS");
        } else {
            banners = new ArrayList<>();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_banner, container, false);
        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        indicator = (IndicatorGroup) rootView.findViewById(R.id.indicator);
        // The indicator is bound to the pager from the same freshly inflated tree, so a later
        // onCreateView rebinds it to the new pager.
        indicator.setViewPager(viewPager);

        return rootView;
    }

}
