/*
 * Orders rows as headers, then data, then footers: position p is header p while p <
 * headers.size(), data row p - headers.size() while that is below getCount(), and a footer after
 * that. Header and footer rows are told apart in onCreateViewHolder by a view type equal to an
 * ItemView's hash code; all other types go to the subclass's createHolder and are bound through
 * EasyViewHolder.bind. The FooterDelegate is made on first use by getFooterHandler and, once it
 * exists, hears the count of each add and addAll, and each clear.
 */
package com.tencent.ar.museum.ui.widget.easyrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * List adapter with header rows, footer rows and a load-more footer (see FooterDelegate). Data
 * positions, as passed to getViewType, getItem and OnItemClickListener, do not count the headers.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<EasyViewHolder> {

    /**
     * A header or footer row: onCreateView builds its view, and onBindView fills that view each
     * time the row is bound.
     */
    public interface ItemView {
        View onCreateView(ViewGroup parent);

        void onBindView(View headerView);
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    public interface OnMoreListener {
        void onMoreShow();

        void onMoreClick();
    }

    /**
     * Both calls are optional: a caller overrides the one it reacts to.
     */
    public interface ErrorCallback {
        default void onErrorShow() {
        }

        default void onErrorClick() {
        }
    }

    public interface OnFooterListener {
    }

    /**
     * Protected and not final, so getCount treats a null list as empty.
     */
    protected List<T> data = new ArrayList<>();
    protected FooterDelegate footer;
    protected final ArrayList<ItemView> headers = new ArrayList<>();
    protected final ArrayList<ItemView> footers = new ArrayList<>();
    protected Context context;
    private OnItemClickListener itemClickListener;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    public abstract EasyViewHolder createHolder(ViewGroup parent, int viewType);

    public int getViewType(int position) {
        return 0;
    }

    public void addHeader(ItemView view) {
        headers.add(view);
        // The new header is the last one, at position headers.size() - 1; every data and footer
        // row shifts down by one.
        notifyItemInserted(headers.size() - 1);
    }

    public void addFooter(ItemView view) {
        footers.add(view);
        // Example: 1 header, 5 data rows and now 2 footers put the new footer at 1 + 5 + 2 - 1 =
        // 7, the last row.
        notifyItemInserted(headers.size() + getCount() + footers.size() - 1);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Created lazily; until one of the load-more or error calls runs, footer stays null and add,
     * addAll and clear skip it.
     */
    public FooterDelegate getFooterHandler() {
        if (footer == null) {
            footer = new FooterDelegate(this);
        }
        return footer;
    }

    public void setMore(int layoutRes, OnMoreListener listener) {
        getFooterHandler().setMore(layoutRes, listener);
    }

    public void setError(int layoutRes, ErrorCallback callback) {
        getFooterHandler().setError(layoutRes, callback);
    }

    public void stopMore() {
        getFooterHandler().stopLoadMore();
    }

    public void pauseMore() {
        getFooterHandler().pauseLoadMore();
    }

    public void resumeMore() {
        getFooterHandler().resumeLoadMore();
    }

    public void add(T item) {
        if (footer != null) {
            // A null item is reported to the footer as zero new items and is not stored.
            footer.addData(item == null ? 0 : 1);
        }
        if (item != null) {
            data.add(item);
            // Example: 2 headers and data now 4 long put the new row at 2 + 4 - 1 = 5.
            notifyItemInserted(headers.size() + getCount() - 1);
        }
    }

    public void addAll(Collection<? extends T> items) {
        // A null collection counts as an empty batch, and the footer still hears of it.
        int size = items == null ? 0 : items.size();
        if (footer != null) {
            footer.addData(size);
        }
        if (size > 0) {
            data.addAll(items);
            // getCount equal to size means the list held no data before this batch.
            if (getCount() == size) {
                // A first page: a full change lays the list out from its top. Inserted rows would
                // go in above the footer row the list is anchored to, and show the list's end.
                notifyDataSetChanged();
            } else {
                // Example: 1 header, 10 rows before and 5 added give getCount 15, so positions 1 +
                // 15 - 5 = 11 through 15 are inserted.
                notifyItemRangeInserted(headers.size() + getCount() - size, size);
            }
        }
    }

    public void clear() {
        // Counted before clearing, since the removal notice needs the old number of data rows
        // after the headers.
        int count = getCount();
        if (footer != null) {
            footer.clear();
        }
        data.clear();
        notifyItemRangeRemoved(headers.size(), count);
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public final int getItemCount() {
        return headers.size() + getCount() + footers.size();
    }

    /**
     * Header and footer rows use their ItemView's hash code as view type; data rows use
     * getViewType.
     */
    @Override
    public final int getItemViewType(int position) {
        if (position < headers.size()) {
            return headers.get(position).hashCode();
        }
        int dataPosition = position - headers.size();
        // Positions past the data belong to footers, at footer index data position - getCount().
        if (dataPosition >= getCount()) {
            return footers.get(dataPosition - getCount()).hashCode();
        }
        return getViewType(dataPosition);
    }

    /**
     * Reverses getItemViewType for header and footer rows by matching hash codes; null means a
     * data row type for createHolder.
     */
    private ItemView findItemView(int viewType) {
        for (ItemView view : headers) {
            if (view.hashCode() == viewType) {
                return view;
            }
        }
        for (ItemView view : footers) {
            if (view.hashCode() == viewType) {
                return view;
            }
        }
        return null;
    }

    @Override
    public final EasyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemView itemView = findItemView(viewType);
        if (itemView != null) {
            View view = itemView.onCreateView(parent);
            // A header or footer inflated without a parent has no layout params: it spans the list.
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new EasyViewHolder(view);
        }
        final EasyViewHolder holder = createHolder(parent, viewType);
        // The listener is read only when a holder is created, so holders made before
        // setOnItemClickListener get no click handler.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the row's current place even after inserts above
                    // it; subtracting the headers turns it into a data position.
                    itemClickListener.onItemClick(holder.itemView, holder.getAdapterPosition() - headers.size());
                }
            });
        }
        return holder;
    }

    @Override
    public final void onBindViewHolder(EasyViewHolder holder, int position) {
        if (position < headers.size()) {
            headers.get(position).onBindView(holder.itemView);
            return;
        }
        int dataPosition = position - headers.size();
        if (dataPosition >= getCount()) {
            footers.get(dataPosition - getCount()).onBindView(holder.itemView);
            return;
        }
        // Only data rows reach here, since header and footer positions return above.
        holder.bind(getItem(dataPosition));
    }
}
