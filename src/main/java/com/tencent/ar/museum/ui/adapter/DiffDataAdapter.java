/*
 * Lets a recycler adapter replace its whole list with minimal change notifications. A subclass
 * supplies isItemSame and isContentSame, DiffUtil compares the old and new lists using them, and
 * each resulting insert, remove, move or change is sent to the RecyclerView with positions shifted
 * past the header rows. Lists are never edited in place by callers of setData: the new list object
 * simply becomes the adapter's data after the diff is computed.
 */
package com.tencent.ar.museum.ui.adapter;

import android.content.Context;
import android.support.v7.util.DiffUtil;
import android.support.v7.util.ListUpdateCallback;
import android.util.Log;

import com.tencent.ar.museum.ui.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;
import com.tencent.ar.museum.ui.widget.easyrecyclerview.adapter.FooterDelegate;

import java.util.List;

/**
 * 基于diffUtil的adapter
 */
public abstract class DiffDataAdapter<T> extends BaseRecyclerAdapter<T> {

    public DiffDataAdapter(Context context) {
        super(context);
    }

    /**
     * Decides whether two entries represent the same row; DiffUtil asks isContentSame only for
     * pairs that pass this test.
     */
    protected abstract boolean isItemSame(T oldItem, T newItem);

    protected abstract boolean isContentSame(T oldItem, T newItem);

    /**
     * Three cases: no current list takes the new one with a full refresh; a null new list clears
     * the current one; otherwise a diff runs.
     */
    public final void setData(List<T> newData) {
        if (data == null) {
            if (newData != null) {
                data = newData;
                notifyDataSetChanged();
            }
        } else {
            if (newData == null) {
                int count = data.size();
                data.clear();
                // Removed rows start after the headers, so with 2 headers and 5 items this reports
                // removal of positions 2 to 6.
                notifyItemRangeRemoved(headers.size(), count);
            } else {
                // The diff has to be calculated before data is reassigned, because the callback
                // reads data as the old list; swapping first would compare the new list with
                // itself.
                DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
                    @Override
                    public int getOldListSize() {
                        return data.size();
                    }

                    @Override
                    public int getNewListSize() {
                        return newData.size();
                    }

                    @Override
                    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                        return isItemSame(data.get(oldItemPosition), newData.get(newItemPosition));
                    }

                    @Override
                    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                        return isContentSame(data.get(oldItemPosition), newData.get(newItemPosition));
                    }
                });
                // When the list grows, a footer delegate is created on first need and given
                // addData(1) before the swap.
                if (newData.size() > data.size()) {
                    if (footer == null) {
                        footer = new FooterDelegate(this);
                    }
                    footer.addData(1);
                }
                data = newData;
                // Dispatch happens after the swap, so the RecyclerView sees the new list when it
                // rebinds the notified positions.
                diffResult.dispatchUpdatesTo(new ListUpdateCallback() {
                    @Override
                    public void onInserted(int position, int count) {
                        Log.d("DataBindAdapter", "onInserted: " + position + " " + count);
                        // DiffUtil positions count only data rows; with 1 header, onInserted(3, 2)
                        // becomes notifyItemRangeInserted(4, 2).
                        notifyItemRangeInserted(headers.size() + position, count);
                    }

                    @Override
                    public void onRemoved(int position, int count) {
                        Log.d("DataBindAdapter", "onRemoved: " + position + " " + count);
                        notifyItemRangeRemoved(headers.size() + position, count);
                    }

                    @Override
                    public void onMoved(int fromPosition, int toPosition) {
                        Log.d("DataBindAdapter", "onMoved: " + fromPosition + " " + toPosition);
                        notifyItemMoved(headers.size() + fromPosition, headers.size() + toPosition);
                    }

                    @Override
                    public void onChanged(int position, int count, Object payload) {
                        Log.d("DataBindAdapter", "onChanged: " + position + " " + count + " " + payload);
                        // The payload comes from DiffUtil's getChangePayload, which this callback
                        // does not override, so it is null and rows rebind fully.
                        notifyItemRangeChanged(headers.size() + position, count, payload);
                    }
                });
            }
        }
    }
}
