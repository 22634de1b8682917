/*
 * Shows a city list that mixes city rows and label rows, both held as CityItem, and lets the
 * DiffDataAdapter base work out changes from isItemSame and isContentSame. getViewType returns
 * each item's own type field, and createHolder turns type 2 into a label row and any other type
 * into a city row. Two type-0 items are matched by city name; any other pair is matched by label,
 * and content equality defers to CityItem.equals.
 */
package com.tencent.ar.museum.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.model.bean.CityItem;
import com.tencent.ar.museum.ui.widget.easyrecyclerview.adapter.EasyViewHolder;

import java.util.Objects;

public final class CityAdapter extends DiffDataAdapter {
    public CityAdapter(Context context) {
        super(context);
    }

    @Override
    protected boolean isItemSame(Object oldItem, Object newItem) {
        CityItem oldCity = (CityItem) oldItem;
        CityItem newCity = (CityItem) newItem;
        // City names are compared only when both items are type 0; a type-0 item against a label,
        // or two labels, falls to the label comparison. For example, old and new type-0 items both
        // named "Beijing" count as the same item even if their other fields differ.
        if (Objects.equals(oldCity.type, newCity.type) && oldCity.type == 0) {
            return Objects.equals(oldCity.cityInfo.sName, newCity.cityInfo.sName);
        } else {
            return Objects.equals(oldCity.label, newCity.label);
        }
    }

    @Override
    protected boolean isContentSame(Object oldItem, Object newItem) {
        // Whatever CityItem.equals treats as equal decides whether a matched row is rebound.
        return Objects.equals(((CityItem) oldItem), ((CityItem) newItem));
    }

    @Override
    public int getViewType(int position) {
        return ((CityItem) data.get(position)).type;
    }

    @Override
    public EasyViewHolder createHolder(ViewGroup parent, int viewType) {
        // Type 2 is the label row; every other value, including 0, gets a city row, which reads
        // item.cityInfo, so that field must be set for those items.
        if (viewType == 2) {
            return new LabelViewHolder(parent);
        } else {
            return new CityViewHolder(parent);
        }
    }

    private final class LabelViewHolder extends EasyViewHolder {
        private TextView labelView;

        public LabelViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_city_label);
            labelView = (TextView) findViewById(R.id.label);
        }

        @Override
        public void bind(Object data) {
            final CityItem item = (CityItem) data;
            super.bind(item);
            // Label rows show only the label text.
            labelView.setText(item.label);
        }
    }

    private final class CityViewHolder extends EasyViewHolder {
        private TextView nameView;
        private View dividerView;

        public CityViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_city_list);
            nameView = (TextView) findViewById(R.id.city_name);
            dividerView = findViewById(R.id.divider);
        }

        @Override
        public void bind(Object data) {
            final CityItem item = (CityItem) data;
            super.bind(item);
            nameView.setText(item.cityInfo.sName);
            // The divider is set both ways on every bind because holders are reused; a recycled
            // row would otherwise keep its old divider state.
            dividerView.setVisibility(item.showDivider ? View.VISIBLE : View.GONE);
        }
    }
}
