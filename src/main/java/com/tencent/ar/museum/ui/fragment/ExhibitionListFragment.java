/*
 * Lists exhibitions for one city page by page and lets the user change the city. loadData observes
 * the shared exhibition city model and starts a location: the first successful result names the
 * city, and each result passes its city to the presenter. Tapping the city row puts a
 * CitySelectorFragment, with this fragment as its listener, into the selector container on the
 * back stack, and onCitySelected closes it and passes the chosen city on. The presenter loads
 * pages and answers through showExhibitions, while the adapter's footer asks for the next page
 * when it comes into view.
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
import com.tencent.ar.museum.model.bean.ExhibitionItem;
import com.tencent.ar.museum.model.bean.LocatedCity;
import com.tencent.ar.museum.model.content.CityModelProvider;
import com.tencent.ar.museum.ui.adapter.ExhibitionAdapter;
import com.tencent.ar.museum.ui.widget.easyrecyclerview.EasyRecyclerView;
import com.tencent.ar.museum.ui.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;
import com.tencent.ar.museum.util.ActivityLauncher;
import com.tencent.ar.museum.voice.contract.CityExhibitionContract;

import java.util.List;

public final class ExhibitionListFragment extends BaseFragment<CityExhibitionContract.ExhibitionListPresenter> implements View.OnClickListener, CityExhibitionContract.ExhibitionListView, CitySelectorFragment.OnCitySelectedListener, BaseRecyclerAdapter.OnItemClickListener {
    private TextView cityView;
    private TextView orderView;
    EasyRecyclerView exhibitionList;
    /**
     * Tracks whether the selector was opened from here, so that the order row knows to close it.
     */
    private boolean citySelectorShown = false;
    private ExhibitionAdapter exhibitionAdapter;
    private int currentPage = 1;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.exhibitionAdapter = new ExhibitionAdapter(getContext());
        this.exhibitionAdapter.setOnItemClickListener(this);
        this.exhibitionAdapter.setMore(R.layout.item_more, new BaseRecyclerAdapter.OnMoreListener() {
            @Override
            public final void onMoreShow() {
                // Called when the load-more footer becomes visible, which is what drives paging.
                ExhibitionListFragment.this.presenter.loadMore();
            }

            @Override
            public final void onMoreClick() {
            }
        });
        this.exhibitionAdapter.setError(R.layout.item_error, new BaseRecyclerAdapter.ErrorCallback() {

            @Override
            public final void onErrorClick() {
                // Tapping the error footer resumes the paging that pauseMore halted after a failed
                // page.
                exhibitionAdapter.resumeMore();
            }
        });
    }

    @Override
    protected final void loadData() {
        super.loadData();
        CityModelProvider.getExhibitionModel().locatedCity.observe(this, new Observer<LocatedCity>() {
            @Override
            public final void onChanged(LocatedCity value) {
                // Error 0 is success. The observer is then removed, so a later locate from the
                // city selector, which uses the same model, cannot overwrite a city the user
                // picked.
                if (value.error == 0) {
                    if (cityView != null) {
                        cityView.setText(value.cityInfo.sName);
                    }
                    // The city was located once, later updates are not needed
                    CityModelProvider.getExhibitionModel().locatedCity.removeObservers(ExhibitionListFragment.this);
                } else if (cityView != null) {
                    cityView.setText(R.string.locating_failed);
                }
                // On a failed location the presenter still receives value.cityInfo, whatever the
                // failed result holds.
                if (presenter != null) {
                    presenter.setCity(value.cityInfo);
                }
            }
        });
        // Starts the location request whose result reaches the observer above.
        CityModelProvider.getExhibitionModel().locate();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_exhibition_list;
    }

    @Override
    protected final void initViews(View rootView) {
        super.initViews(rootView);
        this.cityView = (TextView) rootView.findViewById(R.id.city);
        this.orderView = (TextView) rootView.findViewById(R.id.order);
        this.exhibitionList = (EasyRecyclerView) rootView.findViewById(R.id.exhibition_list_recycler);
        this.cityView.setActivated(true);
        rootView.findViewById(R.id.city_layout).setOnClickListener(this);
        rootView.findViewById(R.id.order_layout).setOnClickListener(this);
        rootView.findViewById(R.id.refresh_text).setOnClickListener(this);
        this.exhibitionList.setLayoutManager(new LinearLayoutManager(getContext()));
        this.exhibitionList.setAdapter(this.exhibitionAdapter);
        // The list shows its progress state until the first showExhibitions result arrives.
        this.exhibitionList.showProgress();
    }

    @Override
    public final void showError(String errorMsg) {
    }

    @Override
    public final void refreshList() {
        this.exhibitionList.showProgress();
    }

    @Override
    public final void showExhibitions(int errorCode, List<ExhibitionItem> data, boolean isRefresh, boolean hasMore) {
        // A failed refresh replaces the whole list with its error view, while a failed next page
        // keeps the loaded rows and pauses the footer. On success a refresh clears the old rows
        // first, and hasMore false stops the footer so that no further pages are requested.
        if (errorCode != 0) {
            if (isRefresh) {
                this.exhibitionList.showError();
            } else {
                this.exhibitionAdapter.pauseMore();
            }
        } else {
            if (isRefresh) {
                this.exhibitionAdapter.clear();
            }
            this.exhibitionAdapter.addAll(data);
            if (!hasMore) {
                this.exhibitionAdapter.stopMore();
            }
        }
    }

    @Override
    public final void onCitySelected(CityInfo city) {
        Log.d("ExhibitionListFragment", "onCitySelected: " + city);
        showCitySelector(false);
        // A null city or one with an empty name, for example the current-city row tapped before
        // location succeeded, only closes the selector.
        if (city != null && !TextUtils.isEmpty(city.sName)) {
            this.cityView.setText(city.sName);
            if (this.presenter != null) {
                this.presenter.setCity(city);
            }
        }
    }

    @Override
    public final void onItemClick(View itemView, int position) {
        ExhibitionItem item = this.exhibitionAdapter.getItem(position);
        // Only item types 0 and 3 open a detail page; taps on other types do nothing.
        if (item.type == 0 || item.type == 3) {
            ActivityLauncher.openExhibition(getContext(), item.id);
        }
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.city_layout:
                showCitySelector(true);
                return;
            case R.id.order_layout:
                // The order row only closes the city selector when it is open; otherwise the tap
                // does nothing.
                if (this.citySelectorShown) {
                    showCitySelector(false);
                    return;
                }
                return;
            case R.id.refresh_text:
                // Retry from the error view shows progress and then reloads through loadMore.
                this.exhibitionList.showProgress();
                this.presenter.loadMore();
                return;
            default:
                return;
        }
    }

    private void showCitySelector(boolean show) {
        this.citySelectorShown = show;
        if (getFragmentManager() != null) {
            if (show) {
                // A new selector is made on each call, tagged and added to the back stack, so
                // either the back key or popBackStack in the branch below removes it.
                getFragmentManager().beginTransaction().replace(R.id.selector_container, CitySelectorFragment.newInstance(CityModelProvider.getExhibitionModel(), this), "city_selector").addToBackStack("city_selector").commit();
                return;
            }
            getFragmentManager().popBackStack();
        }
    }

    public final void setPresenterImpl(CityExhibitionContract.ExhibitionListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void setPresenter(CityExhibitionContract.ExhibitionListPresenter presenter) {
        this.presenter = presenter;
    }
}
