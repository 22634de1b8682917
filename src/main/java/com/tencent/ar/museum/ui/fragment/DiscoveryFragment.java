/*
 * Shows the discovery home page: a banner pager, recent exhibitions, hot attractions and comments,
 * and nearby museums, each in a child fragment found by its container id. The presenter held by
 * BaseFragment loads everything through loadDiscovery. showDiscovery receives the result code and
 * every list in one call, switches among the loading, empty and content states, and fills or hides
 * each section. Loading starts from loadData until a first result arrives, and later from
 * swipe-to-refresh or the retry text.
 */
package com.tencent.ar.museum.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.View;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.base.BaseFragment;
import com.tencent.ar.museum.component.protocol.qjce.DisBannerMeta;
import com.tencent.ar.museum.component.protocol.qjce.DisHotAttrMeta;
import com.tencent.ar.museum.component.protocol.qjce.DisHotCommentMeta;
import com.tencent.ar.museum.model.bean.ExhibitionItem;
import com.tencent.ar.museum.model.bean.MuseumItem;
import com.tencent.ar.museum.ui.adapter.BannerAdapter;
import com.tencent.ar.museum.ui.widget.MyToast;
import com.tencent.ar.museum.ui.widget.easyrecyclerview.swipe.SwipeRefreshLayout;
import com.tencent.ar.museum.voice.DiscoveryPresenter;
import com.tencent.ar.museum.voice.contract.HomeContract;

import java.util.ArrayList;
import java.util.List;

public final class DiscoveryFragment extends BaseFragment<HomeContract.DiscoveryPresenter> implements HomeContract.DiscoveryView {
    private SwipeRefreshLayout swipeRefreshLayout;
    private View emptyView;
    private View loadingView;
    private NestedScrollView contentView;
    /**
     * Set by the first showDiscovery call; after that loadData requests nothing, and only the
     * user's refresh reloads.
     */
    private boolean dataLoaded = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the system restores the fragment and no presenter was injected, the fragment makes
        // its own so that loading still works.
        if (savedInstanceState != null && presenter == null) {
            presenter = new DiscoveryPresenter(this);
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_discovery;
    }

    @Override
    protected final void initViews(View rootView) {
        super.initViews(rootView);
        this.swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        this.emptyView = rootView.findViewById(R.id.empty_view);
        this.loadingView = rootView.findViewById(R.id.loading_view);
        this.contentView = (NestedScrollView) rootView.findViewById(R.id.discovery_content);
        rootView.findViewById(R.id.refresh_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (presenter != null) {
                    // Retry from the empty view returns to the spinner state before sending the
                    // request.
                    showLoadingState();
                    presenter.loadDiscovery();
                }
            }
        });
        showLoadingState();
        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                if (presenter != null) {
                    presenter.loadDiscovery();
                } else {
                    // Without a presenter no result will come back to end the refresh, so the
                    // spinner is stopped here.
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    protected final void loadData() {
        super.loadData();
        if (!this.dataLoaded && this.presenter != null) {
            this.presenter.loadDiscovery();
        }
    }

    private void showLoadingState() {
        // Swipe is disabled while the full-screen loading view shows, and showDiscovery enables it
        // again. Content is INVISIBLE rather than GONE, so it keeps its layout space.
        this.swipeRefreshLayout.setEnabled(false);
        this.emptyView.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.VISIBLE);
        this.contentView.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void showError(String errorMsg) {
        MyToast toast = MyToast.create(getContext());
        toast.theme = MyToast.KIND_DARK;
        toast.text = errorMsg;
        toast.show();
    }

    @Override
    public final void showDiscovery(int code, ArrayList<DisBannerMeta> banners, ArrayList<ExhibitionItem> exhibitions, ArrayList<DisHotAttrMeta> hotAttrs, ArrayList<DisHotCommentMeta> hotComments, ArrayList<MuseumItem> museums) {
        this.dataLoaded = true;
        this.swipeRefreshLayout.setRefreshing(false);
        // Worked cases: 10001 gives the no-network toast but still shows content, and -800 gives
        // the same toast with the empty view. Any other negative code gives the network-error
        // toast and the empty view, 0 shows content with no toast, and positive codes other than
        // 10001 show the empty view silently.
        if (code == -800 || code == 10001) {
            showError(getString(R.string.network_unable));
        } else if (code < 0) {
            showError(getString(R.string.net_error));
        }
        if (code == 0 || code == 10001) {
            this.swipeRefreshLayout.setEnabled(true);
            this.emptyView.setVisibility(View.GONE);
            this.loadingView.setVisibility(View.GONE);
            this.contentView.setVisibility(View.VISIBLE);
        } else {
            this.swipeRefreshLayout.setEnabled(true);
            this.emptyView.setVisibility(View.VISIBLE);
            this.loadingView.setVisibility(View.GONE);
            this.contentView.setVisibility(View.INVISIBLE);
        }
        // Each section below is hidden when its list is null or empty, except the nearby-museum
        // section, which stays and shows its own empty view.
        if (banners == null || banners.size() <= 0) {
            rootView.findViewById(R.id.banner_container).setVisibility(View.GONE);
        } else {
            BannerFragment bannerFragment = (BannerFragment) getChildFragmentManager().findFragmentById(R.id.banner_container);
            bannerFragment.banners = banners;
            // Looping is on only with more than one banner, and the pager gets the adapter again
            // so it rebuilds its pages from the new list.
            bannerFragment.adapter.loopEnabled = bannerFragment.banners.size() > 1;
            BannerAdapter bannerAdapter = bannerFragment.adapter;
            List<DisBannerMeta> list = bannerFragment.banners;
            bannerAdapter.banners.clear();
            if (list != null) {
                bannerAdapter.banners.addAll(list);
            }
            bannerFragment.viewPager.setAdapter(bannerFragment.adapter);
            bannerFragment.adapter.notifyDataSetChanged();
            bannerFragment.indicator.setCount(bannerFragment.banners.size());
            // The start item is rounded down to a multiple of the banner count, so it keeps the
            // same remainder as position 0; for example, 4 banners give 268435455 × 4 =
            // 1073741820.
            if (bannerFragment.banners.size() > 1) {
                // Start far into the pager so it can loop in both directions
                bannerFragment.viewPager.setCurrentItem((1073741823 / bannerFragment.banners.size()) * bannerFragment.banners.size());
            }
            rootView.findViewById(R.id.banner_container).setVisibility(View.VISIBLE);
        }
        if (exhibitions == null || exhibitions.size() <= 0) {
            rootView.findViewById(R.id.recent_exhibition_container).setVisibility(View.GONE);
        } else {
            ((RecentExhibitionFragment) getChildFragmentManager().findFragmentById(R.id.recent_exhibition_container)).setExhibitions(exhibitions);
            rootView.findViewById(R.id.recent_exhibition_container).setVisibility(View.VISIBLE);
        }
        // The hot section shows if either attractions or comments has entries, and the child gets
        // both lists even when one of them is null or empty.
        if ((hotAttrs == null || hotAttrs.size() <= 0) && (hotComments == null || hotComments.size() <= 0)) {
            rootView.findViewById(R.id.hot_comment_container).setVisibility(View.GONE);
        } else {
            ((HotCommentFragment) getChildFragmentManager().findFragmentById(R.id.hot_comment_container)).updateHotData(hotAttrs, hotComments);
            rootView.findViewById(R.id.hot_comment_container).setVisibility(View.VISIBLE);
        }
        // These casts, like the ones above, assume the layout hosts child fragments of exactly
        // these types in these containers.
        NearbyMuseumFragment nearbyMuseumFragment = (NearbyMuseumFragment) getChildFragmentManager().findFragmentById(R.id.nearby_museum_container);
        nearbyMuseumFragment.museumAdapter.clear();
        nearbyMuseumFragment.museumAdapter.addAll(museums);
        if (museums == null || museums.size() == 0) {
            nearbyMuseumFragment.emptyView.setVisibility(View.VISIBLE);
            nearbyMuseumFragment.museumRecycler.setVisibility(View.INVISIBLE);
        } else {
            nearbyMuseumFragment.emptyView.setVisibility(View.GONE);
            nearbyMuseumFragment.museumRecycler.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void setPresenter(HomeContract.DiscoveryPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Same as setPresenter; both store the presenter used by loadData and the refresh handlers.
     */
    public final void setPresenterImpl(HomeContract.DiscoveryPresenter presenter) {
        this.presenter = presenter;
    }
}
