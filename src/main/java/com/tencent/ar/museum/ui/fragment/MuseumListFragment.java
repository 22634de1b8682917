/*
 * Shows the museums of a chosen or located city as a paged list, with a city label that opens a
 * city selector. loadData registers two observers on the shared located-city LiveData and then
 * starts location: one sets the label once and removes itself, and the other passes every located
 * city to the presenter. onCitySelected passes a picked city to the presenter. Pages are requested
 * by the adapter's load-more footer and arrive in showMuseums.
 */
package com.tencent.ar.museum.ui.fragment;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.base.BaseFragment;
import com.tencent.ar.museum.component.protocol.qjce.CityInfo;
import com.tencent.ar.museum.component.protocol.qjce.MuseumInfo;
import com.tencent.ar.museum.model.bean.LocatedCity;
import com.tencent.ar.museum.model.bean.MuseumItem;
import com.tencent.ar.museum.model.content.CityModelProvider;
import com.tencent.ar.museum.ui.adapter.MuseumAdapter;
import com.tencent.ar.museum.ui.widget.easyrecyclerview.EasyRecyclerView;
import com.tencent.ar.museum.ui.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;
import com.tencent.ar.museum.util.ActivityLauncher;
import com.tencent.ar.museum.voice.contract.CityMuseumContract;

import java.util.List;

public final class MuseumListFragment
        extends BaseFragment<CityMuseumContract.MuseumListPresenterContract>
        implements View.OnClickListener, CityMuseumContract.MuseumListView,
        CitySelectorFragment.OnCitySelectedListener,
        BaseRecyclerAdapter.OnItemClickListener {
    private TextView cityText;
    private EasyRecyclerView museumList;
    private MuseumAdapter museumAdapter;
    private boolean selectorShown;

    public MuseumListFragment() {
    }

    @Override
    protected final void loadData() {
        super.loadData();
        // the first location result only updates the city label
        CityModelProvider.getMuseumModel().locatedCity.observe(this, new Observer() {
            @Override
            public final void onChanged(Object object) {
                LocatedCity result = (LocatedCity) object;
                // A zero error puts the located city's name on the label, and any other value
                // shows locating_failed; both branches skip the label when cityText is null.
                if (result.error == 0) {
                    if (MuseumListFragment.this.cityText != null) {
                        MuseumListFragment.this.cityText.setText(result.cityInfo.sName);
                    }
                } else if (MuseumListFragment.this.cityText != null) {
                    MuseumListFragment.this.cityText.setText(R.string.locating_failed);
                }
                // Because this observer removes itself after the first result, later location
                // updates no longer touch the label, only the presenter.
                CityModelProvider.getMuseumModel().locatedCity.removeObserver(this);
            }
        });
        CityModelProvider.getMuseumModel().locatedCity.observe(this, new Observer() {
            @Override
            public final void onChanged(Object object) {
                LocatedCity result = (LocatedCity) object;
                // This observer stays registered for the fragment's lifecycle and forwards
                // cityInfo whatever the error value is.
                if (MuseumListFragment.this.presenter != null) {
                    MuseumListFragment.this.presenter.setLocatedCity(result.cityInfo);
                }
            }
        });
        // Both observers are attached before locate() is called, so a result it posts is seen by
        // both.
        CityModelProvider.getMuseumModel().locate();
    }

    @Override
    public final void showMuseums(int error, List<MuseumItem> items, boolean refresh, boolean hasMore) {
        // A failed refresh swaps the whole list for its error state, while a failed later page
        // pauses the footer until its error item is tapped, which calls resumeMore. On success a
        // refresh clears the list first, and hasMore=false stops the footer.
        if (error != 0) {
            if (refresh) {
                this.museumList.showError();
            } else {
                this.museumAdapter.pauseMore();
            }
        } else {
            if (refresh) {
                this.museumAdapter.clear();
            }
            this.museumAdapter.addAll(items);
            if (!hasMore) {
                this.museumAdapter.stopMore();
            }
        }
    }

    @Override
    protected final void initViews(View rootView) {
        super.initViews(rootView);
        this.cityText = (TextView) rootView.findViewById(R.id.city);
        this.museumList = (EasyRecyclerView) rootView.findViewById(R.id.museum_list_recycler);
        this.museumList.setLayoutManager(new LinearLayoutManager(getContext()));
        this.museumList.setAdapter(this.museumAdapter);
        this.cityText.setActivated(true);
        rootView.findViewById(R.id.city_layout).setOnClickListener(this);
        rootView.findViewById(R.id.refresh_text).setOnClickListener(this);
        this.museumList.showProgress();
    }

    @Override
    public final void onItemClick(View view, int position) {
        MuseumItem item = this.museumAdapter.getItem(position);
        // Only type 0 items open a museum, and the detail screen gets a MuseumInfo built from the
        // item's id, name, logo and poster.
        if (item.type == 0) {
            MuseumInfo info = new MuseumInfo();
            info.setIId(item.id);
            info.setSName(item.name);
            info.setSLogoUrl(item.logo);
            info.setSSplacardUrl(item.poster);
            ActivityLauncher.openMuseumDetail(getContext(), info);
        }
    }

    public final void attachPresenter(CityMuseumContract.MuseumListPresenterContract presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onCitySelected(CityInfo cityInfo) {
        Log.d("MuseumListFragment", "onCitySelected: " + cityInfo);
        toggleCitySelector(false);
        // The selector is closed first in every case; a null city or an empty name then leaves the
        // label and the presenter unchanged.
        if (cityInfo != null && !TextUtils.isEmpty(cityInfo.sName)) {
            this.cityText.setText(cityInfo.sName);
            if (this.presenter != null) {
                this.presenter.setCity(cityInfo);
            }
        }
    }

    private void toggleCitySelector(boolean visible) {
        this.selectorShown = visible;
        // Without a FragmentManager nothing happens, though selectorShown is still updated.
        if (getFragmentManager() != null) {
            if (visible) {
                // Showing puts a new selector into selector_container under the tag city_selector
                // and adds it to the back stack, so the back key or popBackStack closes it.
                CitySelectorFragment citySelectorFragment = CitySelectorFragment.newInstance(CityModelProvider.getMuseumModel(), this);
                getFragmentManager().beginTransaction().replace(R.id.selector_container, citySelectorFragment, "city_selector").addToBackStack("city_selector").commit();
                return;
            }
            // Hiding pops the top back-stack entry, which is the selector when it was the last
            // transaction added.
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public final void showError(String error) {
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_museum_list;
    }

    @Override
    public final void onRefresh() {
        // Only the progress state is shown here; no request is made from this fragment.
        this.museumList.showProgress();
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.city_layout:
                toggleCitySelector(true);
                return;
            case R.id.refresh_text:
                // After a full-list error, the refresh text shows progress and asks for loadMore
                // again, so presenter must be non-null here.
                this.museumList.showProgress();
                this.presenter.loadMore();
                return;
            default:
                return;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.museumAdapter = new MuseumAdapter(getContext());
        this.museumAdapter.setOnItemClickListener(this);
        // onMoreShow asks the presenter for the next page when the footer comes into view; the
        // error footer's tap resumes the paused footer so it can ask again.
        this.museumAdapter.setMore(R.layout.item_more, new BaseRecyclerAdapter.OnMoreListener() {
            @Override
            public final void onMoreShow() {
                MuseumListFragment.this.presenter.loadMore();
            }

            @Override
            public final void onMoreClick() {
            }
        });
        this.museumAdapter.setError(R.layout.item_error, new BaseRecyclerAdapter.ErrorCallback() {
            @Override
            public final void onErrorClick() {
                MuseumListFragment.this.museumAdapter.resumeMore();
            }
        });
    }

    @Override
    public final void setPresenter(CityMuseumContract.MuseumListPresenterContract presenter) {
        this.presenter = presenter;
    }
}
