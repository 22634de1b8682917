package com.tencent.ar.museum.ui.widget.selection;

import android.util.SparseBooleanArray;

import com.tencent.ar.museum.ui.widget.easyrecyclerview.adapter.EasyViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Selection state of the record grid by adapter position. Holders built with this selector are
 * tracked weakly, and the one showing a position hears when that position's selection changes.
 */
public final class RecordSelector {
    public boolean selectionMode;
    public final SparseBooleanArray selectedPositions = new SparseBooleanArray();
    private final List<WeakReference<EasyViewHolder>> holders = new ArrayList<>();

    public void track(EasyViewHolder holder) {
        holders.add(new WeakReference<>(holder));
    }

    public void setSelected(int position, boolean selected) {
        selectedPositions.put(position, selected);
        for (WeakReference<EasyViewHolder> ref : holders) {
            EasyViewHolder holder = ref.get();
            if (holder != null && holder.getAdapterPosition() == position) {
                holder.onSelectedChanged(selected);
            }
        }
    }
}
