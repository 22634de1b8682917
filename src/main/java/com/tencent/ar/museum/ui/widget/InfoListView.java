/*
 * Shows a vertical list of InfoItem rows through an InfoListAdapter. The constructor sets fixed
 * top and bottom padding, a background, a LinearLayoutManager, and turns off nested scrolling and
 * focus. setData replaces the adapter's contents and hides the view when the list is empty.
 */
package com.tencent.ar.museum.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.model.bean.InfoItem;
import com.tencent.ar.museum.ui.adapter.InfoListAdapter;

import java.util.ArrayList;
import java.util.List;

public class InfoListView extends RecyclerView
{
    private List<InfoItem> items;

    public InfoListView(Context context)
    {
        this(context, null);
    }

    public InfoListView(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public InfoListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        // The dp_10 dimension, converted to pixels, is used for both top and bottom padding.
        int dp10 = (int) getContext().getResources().getDimension(R.dimen.dp_10);

        setPadding(0, dp10, 0, dp10);
        setBackgroundResource(R.drawable.bg_detail_insrc);

        items = new ArrayList<InfoItem>();
        adapter = new InfoListAdapter(getContext());
        setLayoutManager(new LinearLayoutManager(getContext()));

        setAdapter(adapter);
        // Turning off nested scrolling lets an enclosing scroll container scroll while this list
        // lays out inside it.
        setNestedScrollingEnabled(false);
        setFocusable(false);
    }

    private InfoListAdapter adapter;

    /**
     * Keeps the caller's list, clears the adapter and adds every item. An empty list sets the view
     * to GONE.
     */
    public void setData(@NonNull List<InfoItem> items)
    {
        this.items = items;
        adapter.clear();
        adapter.addAll(this.items);
        setVisibility(this.items.size() == 0 ? GONE : VISIBLE);
    }

}
