/*
 * Gives each record item horizontal offsets chosen by the layout type of its RecordInfo, with zero
 * top and bottom offsets. It casts the parent's adapter to RecordAdapter, so it can only be
 * attached to a RecyclerView using that adapter.
 */
package com.tencent.ar.museum.ui.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.model.bean.RecordInfo;
import com.tencent.ar.museum.ui.adapter.RecordAdapter;

public final class RecordItemDecoration extends RecyclerView.ItemDecoration
{
    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        super.getItemOffsets(outRect, view, parent, state);
        // This is the layout position used to look the item up in the adapter.
        int position = parent.getChildLayoutPosition(view);
        int leftPadding = parent.getResources().getDimensionPixelOffset(R.dimen.record_recycler_item_left_padding);
        int rightPadding = parent.getResources().getDimensionPixelOffset(R.dimen.record_recycler_item_left_padding);
        int middlePadding = parent.getResources().getDimensionPixelOffset(R.dimen.record_recycler_middle_item_padding);
        int doublePadding = parent.getResources().getDimensionPixelOffset(R.dimen.record_recycler_double_item_padding);

        // The type stays -1 for position 0, for positions outside the adapter and for an unmatched
        // type. No case applies to those, so outRect keeps the values super set.
        int type = -1;
        RecordAdapter adapter = (RecordAdapter) parent.getAdapter();
        if (position > 0 && position < adapter.getCount())
        {
            RecordInfo info = adapter.getItem(position);
            type = info.getInfoLayoutType();
        }

        // Types 100, 201 and 202 get outer padding on both sides, with 201 and 202 using double
        // padding on their inner side. Types 301 and 302 pad only their outer side, and 303 gets
        // middle padding on both sides.
        switch (type)
        {
            case 100:
                outRect.set(leftPadding, 0, rightPadding, 0);
                break;
            case 201:
                outRect.set(leftPadding, 0, doublePadding, 0);
                break;
            case 202:
                outRect.set(doublePadding, 0, rightPadding, 0);
                break;
            case 301:
                outRect.set(leftPadding, 0, 0, 0);
                break;
            case 302:
                outRect.set(0, 0, rightPadding, 0);
                break;
            case 303:
                outRect.set(middlePadding, 0, middlePadding, 0);
                break;
        }
    }
}
