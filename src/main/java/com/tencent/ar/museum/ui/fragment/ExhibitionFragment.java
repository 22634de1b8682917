/*
 * Shows a paged list of exhibitions in an EasyRecyclerView and reports a refreshed list that comes
 * back empty through ExhibitionEmptyListener. onCreate builds the adapter with a load-more footer
 * and an error footer, onCreateView asks the presenter for the first page, and initViews shows a
 * progress state until the presenter calls showExhibitions. Each later page is requested by the
 * footer's onMoreShow, and the refresh text asks again after a full-list error. The presenter has
 * to be attached through setPresenter or attachPresenter before any of these requests run.
 */
package com.tencent.ar.museum.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.base.BaseFragment;
import com.tencent.ar.museum.model.bean.ExhibitionItem;
import com.tencent.ar.museum.ui.adapter.ExhibitionAdapter;
import com.tencent.ar.museum.ui.widget.easyrecyclerview.EasyRecyclerView;
import com.tencent.ar.museum.ui.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;
import com.tencent.ar.museum.util.ActivityLauncher;
import com.tencent.ar.museum.voice.contract.ExhibitionListContract;

import java.util.List;

public final class ExhibitionFragment extends BaseFragment<ExhibitionListContract.ExhibitionPresenterContract> implements View.OnClickListener, ExhibitionListContract.ExhibitionView, BaseRecyclerAdapter.OnItemClickListener {
    private ExhibitionAdapter exhibitionAdapter;
    /**
     * Set by the host and may stay null, in which case an empty result is simply not reported.
     */
    public ExhibitionEmptyListener exhibitionListener;
    private EasyRecyclerView exhibitionList;

    public interface ExhibitionEmptyListener {
        void onEmpty();
    }

    public ExhibitionFragment() {
    }

    @Override
    public final void showExhibitions(int error, List<ExhibitionItem> items, boolean refresh, boolean hasMore) {
        // A nonzero error on a refresh replaces the whole list with its error state; on a later
        // page it only pauses the footer, whose error item calls resumeMore when tapped.
        if (error != 0) {
            if (refresh) {
                this.exhibitionList.showError();
            } else {
                this.exhibitionAdapter.pauseMore();
            }
        } else {
            if (refresh) {
                // A refresh drops the old rows before the new page is added; otherwise the page is
                // appended after the existing rows.
                this.exhibitionAdapter.clear();
            }
            this.exhibitionAdapter.addAll(items);
            // Example: refresh=true, hasMore=false and an empty items list clear the list, stop
            // the footer and leave getCount() at 0, so onEmpty fires.
            if (!hasMore) {
                this.exhibitionAdapter.stopMore();
            }
            // a refreshed list that stays empty is reported to the listener
            if (refresh && !hasMore && this.exhibitionAdapter.getCount() == 0 && this.exhibitionListener != null) {
                this.exhibitionListener.onEmpty();
            }
        }
    }

    @Override
    protected final void initViews(View rootView) {
        super.initViews(rootView);
        this.exhibitionList = (EasyRecyclerView) rootView.findViewById(R.id.exhibition_list_recycler);
        rootView.findViewById(R.id.refresh_text).setOnClickListener(this);
        this.exhibitionList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter comes from onCreate, so this view setup has to run after it.
        this.exhibitionList.setAdapter(this.exhibitionAdapter);
        this.exhibitionList.showProgress();
    }

    @Override
    public final void onItemClick(View view, int position) {
        ExhibitionItem item = this.exhibitionAdapter.getItem(position);
        // Only items of type 0 or 3 open a detail screen; a tap on any other type does nothing.
        if (item.type == 0 || item.type == 3) {
            ActivityLauncher.openExhibition(getContext(), item.id);
        }
    }

    public final void attachPresenter(ExhibitionListContract.ExhibitionPresenterContract presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void showError(String error) {
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_museum_exhibition;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.refresh_text:
                // Shows progress again and re-requests through loadMore, the same call the footer
                // uses.
                this.exhibitionList.showProgress();
                this.presenter.loadMore();
                return;
            default:
                return;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.exhibitionAdapter = new ExhibitionAdapter(getContext());
        this.exhibitionAdapter.setOnItemClickListener(this);
        // onMoreShow runs when the footer comes into view and asks the presenter for the next
        // page, so presenter must be non-null by then.
        this.exhibitionAdapter.setMore(R.layout.item_more, new BaseRecyclerAdapter.OnMoreListener() {
            @Override
            public final void onMoreShow() {
                ExhibitionFragment.this.presenter.loadMore();
            }

            @Override
            public final void onMoreClick() {
            }
        });
        this.exhibitionAdapter.setError(R.layout.item_error, new BaseRecyclerAdapter.ErrorCallback() {
            @Override
            public final void onErrorClick() {
                ExhibitionFragment.this.exhibitionAdapter.resumeMore();
            }
        });
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no presenter yet, no first request is made from here.
        if (this.presenter != null) {
            this.presenter.loadMore();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void setPresenter(ExhibitionListContract.ExhibitionPresenterContract presenter) {
        this.presenter = presenter;
    }
}
