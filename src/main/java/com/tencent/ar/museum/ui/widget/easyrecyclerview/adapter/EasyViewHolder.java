package com.tencent.ar.museum.ui.widget.easyrecyclerview.adapter;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ar.museum.ui.widget.selection.RecordSelector;

/**
 * Holder inflated from a layout into its parent. A holder built with a RecordSelector is told when
 * the selection of its position changes.
 */
public class EasyViewHolder<T> extends RecyclerView.ViewHolder {

    public EasyViewHolder(View itemView) {
        super(itemView);
    }

    public EasyViewHolder(ViewGroup parent, @LayoutRes int layoutRes) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    public EasyViewHolder(ViewGroup parent, @LayoutRes int layoutRes, RecordSelector selector) {
        this(parent, layoutRes);
        selector.track(this);
    }

    public final View findViewById(int id) {
        return itemView.findViewById(id);
    }

    public void bind(T data) {
    }

    public void onSelectedChanged(boolean selected) {
    }

    public void onEditModeChanged(boolean inEditMode) {
    }
}
