/*
 * Stacks a refresh layout holding the RecyclerView under three full-size state frames and shows
 * one layer at a time: hideAll hides everything, then one layer is made visible. setAdapter hangs
 * an observer on the adapter, so each full change, insert or removal reruns update, which picks
 * the empty frame for a zero data count and the list otherwise. A state frame whose layout
 * attribute was missing has no children, and asking for it falls back to the list.
 */
package com.tencent.ar.museum.ui.widget.easyrecyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.ui.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;
import com.tencent.ar.museum.ui.widget.easyrecyclerview.swipe.SwipeRefreshLayout;

/**
 * A RecyclerView inside a (disabled) SwipeRefreshLayout, with progress, empty and error views
 * taken from the layout_progress, layout_empty and layout_error attributes. Exactly one of them,
 * or the list, is shown; once data arrives the adapter decides between the list and the empty view.
 */
public class EasyRecyclerView extends FrameLayout {
    private final SwipeRefreshLayout swipeRefresh;
    private final RecyclerView recyclerView;
    private final FrameLayout progressView;
    private final FrameLayout emptyView;
    private final FrameLayout errorView;

    public EasyRecyclerView(Context context) {
        this(context, null);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeRefresh = new SwipeRefreshLayout(context);
        // Pull-to-refresh starts off; setRefreshListener is what switches it on.
        swipeRefresh.setEnabled(false);
        recyclerView = new RecyclerView(context);
        swipeRefresh.addView(recyclerView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeRefresh, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // The state frames are added after the refresh layout, so they are drawn above the list.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EasyRecyclerView);
        // A missing attribute yields 0, which leaves that frame without children.
        progressView = addStateView(a.getResourceId(R.styleable.EasyRecyclerView_layout_progress, 0));
        emptyView = addStateView(a.getResourceId(R.styleable.EasyRecyclerView_layout_empty, 0));
        errorView = addStateView(a.getResourceId(R.styleable.EasyRecyclerView_layout_error, 0));
        a.recycle();
    }

    /**
     * Wraps the given layout in a hidden frame that fills this view; with 0 nothing is inflated,
     * and showState later reads the childless frame as "no such state".
     */
    private FrameLayout addStateView(int layoutRes) {
        FrameLayout frame = new FrameLayout(getContext());
        if (layoutRes != 0) {
            LayoutInflater.from(getContext()).inflate(layoutRes, frame);
        }
        frame.setVisibility(GONE);
        addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return frame;
    }

    public void setAdapter(final RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
        // Each call registers a new observer; every reported change reruns update so the shown
        // state follows the data.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                update(adapter);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                update(adapter);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                update(adapter);
            }
        });
        // The list shows at once even with no data; setAdapterWithProgress shows the progress
        // frame instead.
        showRecycler();
    }

    /**
     * Like setAdapter, but the progress view shows until the adapter reports data.
     */
    public void setAdapterWithProgress(RecyclerView.Adapter adapter) {
        setAdapter(adapter);
        if (count(adapter) == 0) {
            showProgress();
        }
    }

    /**
     * For a BaseRecyclerAdapter only data rows count: one header plus one footer with no data
     * still counts 0 and leads to the empty view.
     */
    private static int count(RecyclerView.Adapter adapter) {
        return adapter instanceof BaseRecyclerAdapter ? ((BaseRecyclerAdapter) adapter).getCount() : adapter.getItemCount();
    }

    private void update(RecyclerView.Adapter adapter) {
        // Without an empty layout, an empty list keeps showing the list rather than a blank frame.
        if (count(adapter) == 0 && emptyView.getChildCount() > 0) {
            showEmpty();
        } else {
            showRecycler();
        }
    }

    private void hideAll() {
        progressView.setVisibility(GONE);
        emptyView.setVisibility(GONE);
        errorView.setVisibility(GONE);
        // Any state change also stops a running refresh spinner.
        swipeRefresh.setRefreshing(false);
        // INVISIBLE rather than GONE keeps the RecyclerView laid out at its size while a state
        // frame covers it.
        recyclerView.setVisibility(INVISIBLE);
    }

    private void showState(FrameLayout state) {
        // A state with no layout falls back to the list instead of a blank frame.
        if (state.getChildCount() > 0) {
            hideAll();
            state.setVisibility(VISIBLE);
        } else {
            showRecycler();
        }
    }

    public void showRecycler() {
        hideAll();
        recyclerView.setVisibility(VISIBLE);
    }

    public void showProgress() {
        showState(progressView);
    }

    public void showEmpty() {
        showState(emptyView);
    }

    public void showError() {
        showState(errorView);
    }

    public View getErrorView() {
        return errorView.getChildCount() > 0 ? errorView.getChildAt(0) : null;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public SwipeRefreshLayout getSwipeToRefresh() {
        return swipeRefresh;
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        // Setting a listener also enables the refresh gesture the constructor turned off.
        swipeRefresh.setEnabled(true);
        swipeRefresh.setOnRefreshListener(listener);
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        recyclerView.setLayoutManager(manager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        recyclerView.addOnScrollListener(listener);
    }
}
