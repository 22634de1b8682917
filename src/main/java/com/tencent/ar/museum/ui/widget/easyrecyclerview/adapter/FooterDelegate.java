package com.tencent.ar.museum.ui.widget.easyrecyclerview.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The load-more footer of a BaseRecyclerAdapter. Once setMore has been called, every addData with
 * items shows the "more" view, whose appearance asks the OnMoreListener for the next page; an
 * empty page, or stopMore, ends paging. pauseMore shows the error view until resumeMore.
 */
public class FooterDelegate {
    private static final int STATUS_INITIAL = 0;
    private static final int STATUS_MORE = 1;
    private static final int STATUS_NO_MORE = 2;
    private static final int STATUS_ERROR = 3;

    private final BaseRecyclerAdapter adapter;
    private final Footer footerView;
    private BaseRecyclerAdapter.OnMoreListener moreListener;
    private BaseRecyclerAdapter.ErrorCallback errorCallback;
    private BaseRecyclerAdapter.OnFooterListener listener;
    private boolean hasMore;
    private boolean loadingMore;
    private int status = STATUS_INITIAL;

    public FooterDelegate(BaseRecyclerAdapter adapter) {
        this.adapter = adapter;
        this.footerView = new Footer();
        adapter.addFooter(footerView);
    }

    public void setListener(BaseRecyclerAdapter.OnFooterListener listener) {
        this.listener = listener;
    }

    /**
     * Called with the size of every page added to the adapter.
     */
    public void addData(int length) {
        if (hasMore) {
            if (length == 0) {
                if (status == STATUS_INITIAL || status == STATUS_MORE) {
                    footerView.show(STATUS_NO_MORE);
                }
            } else {
                footerView.show(STATUS_MORE);
            }
        }
        loadingMore = false;
    }

    public void clear() {
        footerView.show(STATUS_INITIAL);
        loadingMore = false;
    }

    public void stopLoadMore() {
        footerView.show(STATUS_NO_MORE);
        loadingMore = false;
    }

    public void pauseLoadMore() {
        footerView.show(STATUS_ERROR);
        loadingMore = false;
    }

    public void resumeLoadMore() {
        loadingMore = false;
        footerView.show(STATUS_MORE);
        onMoreViewShown();
    }

    public void setMore(int layoutRes, BaseRecyclerAdapter.OnMoreListener listener) {
        footerView.moreRes = layoutRes;
        moreListener = listener;
        hasMore = true;
        if (adapter.getCount() > 0) {
            addData(adapter.getCount());
        }
    }

    public void setError(int layoutRes, BaseRecyclerAdapter.ErrorCallback callback) {
        footerView.errorRes = layoutRes;
        errorCallback = callback;
    }

    private void onMoreViewShown() {
        if (!loadingMore && moreListener != null) {
            loadingMore = true;
            moreListener.onMoreShow();
        }
    }

    private void onErrorViewShown() {
        if (errorCallback != null) {
            errorCallback.onErrorShow();
        }
    }

    /**
     * One footer row whose content follows the status: the more view, the error view, or nothing.
     */
    private final class Footer implements BaseRecyclerAdapter.ItemView {
        int moreRes;
        int errorRes;
        private FrameLayout container;

        final void show(int newStatus) {
            status = newStatus;
            refresh();
            // Rebinding the footer row runs onBindView, which asks for the next page while the row
            // shows.
            adapter.notifyItemChanged(adapter.headers.size() + adapter.getCount() + adapter.footers.indexOf(this));
        }

        private void refresh() {
            if (container == null) {
                return;
            }
            container.removeAllViews();
            int res = status == STATUS_MORE ? moreRes : status == STATUS_ERROR ? errorRes : 0;
            if (res == 0) {
                container.setVisibility(View.GONE);
                return;
            }
            container.setVisibility(View.VISIBLE);
            View view = LayoutInflater.from(container.getContext()).inflate(res, container, false);
            if (status == STATUS_MORE) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (moreListener != null) {
                            moreListener.onMoreClick();
                        }
                    }
                });
            } else {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (errorCallback != null) {
                            errorCallback.onErrorClick();
                        }
                    }
                });
            }
            container.addView(view);
        }

        @Override
        public View onCreateView(ViewGroup parent) {
            container = new FrameLayout(parent.getContext());
            container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            refresh();
            return container;
        }

        @Override
        public void onBindView(final View footer) {
            // A rebind may come with a new row view (change animations make one): the row bound
            // last shows the status.
            container = (FrameLayout) footer;
            refresh();
            // Posted so the listener runs after layout, not while the list is binding rows.
            // The status the row shows now; it may change before the posted call runs.
            final int shown = status;
            footer.post(new Runnable() {
                @Override
                public void run() {
                    if (shown != status) {
                        return;
                    }
                    if (shown == STATUS_MORE) {
                        onMoreViewShown();
                    } else if (shown == STATUS_ERROR) {
                        onErrorViewShown();
                    }
                }
            });
        }
    }
}
