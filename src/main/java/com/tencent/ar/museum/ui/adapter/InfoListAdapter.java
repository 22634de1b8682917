/*
 * Lists InfoItem entries as simple two-column rows, one text view for the item's type and one for
 * its value. Only a single layout is used, so every position gets an InfoHolder.
 */
package com.tencent.ar.museum.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.model.bean.InfoItem;
import com.tencent.ar.museum.ui.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;
import com.tencent.ar.museum.ui.widget.easyrecyclerview.adapter.EasyViewHolder;

public final class InfoListAdapter extends BaseRecyclerAdapter<InfoItem> {

    public InfoListAdapter(Context context) {
        super(context);
    }

    @Override
    public EasyViewHolder createHolder(ViewGroup parent, int viewType) {
        return new InfoHolder(parent);
    }

    private final class InfoHolder extends EasyViewHolder {

        private TextView typeText;

        private TextView valueText;

        /**
         * Both text views are found once at creation; bind only sets their text from the item.
         */
        public InfoHolder(ViewGroup parent) {
            super(parent, R.layout.item_info_list);
            typeText = (TextView) findViewById(R.id.type);
            valueText = (TextView) findViewById(R.id.value);
        }

        @Override
        public void bind(Object data) {
            InfoItem item = (InfoItem) data;
            super.bind(item);

            typeText.setText(item.type);
            valueText.setText(item.value);
        }
    }
}
