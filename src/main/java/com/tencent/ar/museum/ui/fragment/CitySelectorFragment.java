/*
 * Lets the user pick a city from a located current city, a grid of hot cities and a full city
 * list, and reports the pick through OnCitySelectedListener. newInstance hands over the model and
 * the listener. onCreate builds both adapters and observes the model's located city, hot cities
 * and city items. onCreateView inflates a header holding the current-city row and the hot-city
 * grid, and places it above the full list. Taps on the current city, a hot city or a plain list
 * item all go through notifyCitySelected, and the activity title is swapped on attach and put back
 * on detach.
 */
package com.tencent.ar.museum.ui.fragment;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.component.protocol.qjce.CityInfo;
import com.tencent.ar.museum.model.bean.CityItem;
import com.tencent.ar.museum.model.bean.LocatedCity;
import com.tencent.ar.museum.model.content.CityModelBase;
import com.tencent.ar.museum.ui.adapter.CityAdapter;
import com.tencent.ar.museum.ui.adapter.CityAdapter2;
import com.tencent.ar.museum.ui.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;

import java.util.List;

public final class CitySelectorFragment extends Fragment implements View.OnClickListener {
    private CityAdapter cityAdapter;
    private RecyclerView cityRecycler;
    private TextView currentCityView;
    private RecyclerView hotCityRecycler;
    /**
     * Stays null until a location result with error 0 arrives, so tapping the current-city row
     * before then reports null to the listener.
     */
    private CityInfo currentCity;
    private CityAdapter2 hotCityAdapter;
    private CityModelBase viewModel;
    private OnCitySelectedListener listener;
    private TextView refreshLocationView;
    /**
     * The activity title saved in onAttach and restored in onDetach.
     */
    private CharSequence previousTitle;
    private View cityHeadView;
    /**
     * The adapters live as long as the fragment while its view can be rebuilt, so this flag keeps
     * the header from being added to cityAdapter twice.
     */
    private boolean headerAdded;

    public interface OnCitySelectedListener {
        void onCitySelected(CityInfo cityInfo);
    }

    /**
     * Model and listener are kept in fields only, not in the argument bundle, so a copy recreated
     * by the system comes back without them and leaves in onCreate.
     */
    public static CitySelectorFragment newInstance(CityModelBase model, OnCitySelectedListener listener) {
        CitySelectorFragment fragment = new CitySelectorFragment();
        fragment.listener = listener;
        fragment.viewModel = model;
        return fragment;
    }

    private void notifyCitySelected(CityInfo info) {
        if (listener != null) {
            listener.onCitySelected(info);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() != null) {
            previousTitle = getActivity().getTitle();
            getActivity().setTitle(R.string.exhibition_select_city);
        }
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.current_city:
                notifyCitySelected(currentCity);
                break;
            case R.id.refresh_location:
                viewModel.locate();
                break;
            case R.id.refresh_location_layout:
                viewModel.locate();
                currentCityView.setText(R.string.locating);
                break;
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cityAdapter = new CityAdapter(getContext());
        cityAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(View itemView, int position) {
                CityItem item = (CityItem) cityAdapter.getItem(position);
                // Only items of type 0 carry a selectable city; taps on other item types are
                // ignored.
                if (item.type == 0) {
                    CitySelectorFragment.this.notifyCitySelected(item.cityInfo);
                }
            }
        });
        hotCityAdapter = new CityAdapter2(getContext());
        hotCityAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(View itemView, int position) {
                CityInfo info = hotCityAdapter.getItem(position);
                notifyCitySelected(info);
            }
        });
        // Restored by the system (its activity was recreated), the picker has neither its model nor
        // its listener, so it leaves; the list screen opens a new one when asked.
        if (viewModel == null) {
            getFragmentManager().popBackStack();
            return;
        }
        // These observers write to views made in onCreateView; LiveData delivers only while this
        // fragment is at least started, which comes after its view exists.
        viewModel.locatedCity.observe(this, new Observer<LocatedCity>() {
            @Override
            public final void onChanged(@Nullable LocatedCity locatedCity) {
                // Error 0 means success. Any other code keeps the last successful currentCity and
                // only changes the label, and in both cases the refresh label becomes the
                // locate-again text.
                if (locatedCity.error == 0) {
                    CitySelectorFragment.this.currentCity = locatedCity.cityInfo;
                    CitySelectorFragment.this.currentCityView.setText(CitySelectorFragment.this.currentCity.sName);
                } else {
                    CitySelectorFragment.this.currentCityView.setText(R.string.locating_failed);
                }
                CitySelectorFragment.this.refreshLocationView.setText(R.string.locate_again);
            }
        });
        viewModel.hotCities.observe(this, new Observer<List<CityInfo>>() {
            @Override
            public final void onChanged(@Nullable List<CityInfo> cityInfos) {
                // Each update replaces the whole grid rather than appending to it.
                hotCityAdapter.clear();
                hotCityAdapter.addAll(cityInfos);
            }
        });
        viewModel.cityItems.observe(this, new Observer<List<CityItem>>() {
            @Override
            public final void onChanged(@Nullable List<CityItem> cityItems) {
                cityAdapter.clear();
                cityAdapter.addAll(cityItems);
            }
        });
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_exhibition_city, container, false);
        cityRecycler = (RecyclerView) rootView.findViewById(R.id.city_recycler);
        // Inflated without a parent because the header item below hands this view to the list
        // itself.
        @SuppressLint("InflateParams") final View headView = inflater.inflate(R.layout.head_city_seletor, null);
        cityHeadView = headView;
        currentCityView = (TextView) headView.findViewById(R.id.current_city);
        refreshLocationView = (TextView) headView.findViewById(R.id.refresh_location);
        hotCityRecycler = (RecyclerView) headView.findViewById(R.id.hot_city_recycler);
        currentCityView.setOnClickListener(this);
        headView.findViewById(R.id.refresh_location_layout).setOnClickListener(this);
        hotCityRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
        hotCityRecycler.setAdapter(hotCityAdapter);
        // The current and hot cities are shown as the list header
        if (!headerAdded) {
            headerAdded = true;
            cityAdapter.addHeader(new BaseRecyclerAdapter.ItemView() {
                @Override
                public final View onCreateView(ViewGroup parent) {
                    // Returns the field rather than the local view, so after the view is rebuilt
                    // the single header added earlier serves the newest header view.
                    return cityHeadView;
                }

                @Override
                public final void onBindView(View headerView) {
                }
            });
        }
        cityRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        cityRecycler.setAdapter(cityAdapter);
        return rootView;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Cleared so that no selection reaches the host after detach.
        listener = null;
        if (getActivity() != null) {
            getActivity().setTitle(previousTitle);
        }
    }
}
