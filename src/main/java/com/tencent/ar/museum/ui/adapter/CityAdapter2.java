/*
 * Adapts a list of CityInfo records to hot-city rows, each showing only the city name. Updates go
 * through the inherited DiffDataAdapter.setData, which calls the two comparison hooks below to
 * compute minimal row changes.
 */
package com.tencent.ar.museum.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.component.protocol.qjce.CityInfo;
import com.tencent.ar.museum.ui.widget.easyrecyclerview.adapter.EasyViewHolder;

import java.util.Objects;

public final class CityAdapter2 extends DiffDataAdapter<CityInfo> {

    public CityAdapter2(Context context) {
        super(context);
    }

    /**
     * Two cities count as the same row when their sName values match, so a renamed city is treated
     * as a removal plus an insertion rather than a change.
     */
    @Override
    protected boolean isItemSame(CityInfo oldItem, CityInfo newItem) {
        return Objects.equals(oldItem.sName, newItem.sName);
    }

    /**
     * Content equality is left to CityInfo's own equals, so it is only as precise as that method.
     */
    @Override
    protected boolean isContentSame(CityInfo oldItem, CityInfo newItem) {
        return Objects.equals(oldItem, newItem);
    }

    @Override
    public EasyViewHolder createHolder(ViewGroup parent, int viewType) {
        return new CityHolder(parent);
    }

    private final class CityHolder extends EasyViewHolder {

        private TextView cityNameText;

        /**
         * Inflates item_hot_city and looks up the name view once, so bind only needs to set text.
         */
        public CityHolder(ViewGroup parent) {
            super(parent, R.layout.item_hot_city);
            cityNameText = (TextView) findViewById(R.id.city_name);
        }

        @Override
        public void bind(Object data) {
            CityInfo item = (CityInfo) data;
            super.bind(item);
            cityNameText.setText(item.sName);
        }
    }
}
