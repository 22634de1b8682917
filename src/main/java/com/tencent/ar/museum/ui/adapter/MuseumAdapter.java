/*
 * Shows MuseumItem rows in two forms chosen by each item's type: a museum card with logo, name,
 * info and distance, or a closing city message. Per-item flags decide which optional parts of a
 * card are visible, so the same holder serves lists with and without distance or tag display.
 */
package com.tencent.ar.museum.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.ar.museum.R;
import com.tencent.ar.museum.model.bean.MuseumItem;
import com.tencent.ar.museum.ui.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;
import com.tencent.ar.museum.ui.widget.easyrecyclerview.adapter.EasyViewHolder;

public final class MuseumAdapter extends BaseRecyclerAdapter<MuseumItem> {

    public MuseumAdapter(Context context) {
        super(context);
    }

    /**
     * The item's type is used directly as the view type; only 1 is treated specially by
     * createHolder.
     */
    @Override
    public int getViewType(int position) {
        return getItem(position).type;
    }

    /**
     * Type 1 gets the city footer; every other value gets a museum card.
     */
    @Override
    public EasyViewHolder createHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new MuseumCityFooterHolder(parent);
        }
        return new MuseumInfoHolder(parent);
    }

    private final class MuseumInfoHolder extends EasyViewHolder {
        private ImageView previewImage;
        private TextView nameText;
        private TextView infoText;
        private TextView distanceText;
        private View divider;
        private View tagView;

        MuseumInfoHolder(ViewGroup parent) {
            super(parent, R.layout.item_museum_info);
            previewImage = (ImageView) findViewById(R.id.museum_preview);
            nameText = (TextView) findViewById(R.id.museum_name);
            infoText = (TextView) findViewById(R.id.museum_info);
            distanceText = (TextView) findViewById(R.id.museum_distance);
            divider = findViewById(R.id.divider);
            tagView = findViewById(R.id.museum_tag);
        }

        @Override
        public void bind(Object data) {
            MuseumItem item = (MuseumItem) data;
            super.bind(item);
            nameText.setText(item.name);
            // An empty or null logo URL falls back to the item's logoRes, and the museum
            // placeholder shows while loading.
            Glide.with(context).load(TextUtils.isEmpty(item.logo) ?
                    item.logoRes : item.logo)
                    .placeholder(R.drawable.ph_museum_logo).into(previewImage);
            // Distance text is set even when showDistance hides it, so a reused card never shows a
            // stale value once made visible again.
            distanceText.setText(item.distance);
            infoText.setText(item.info);
            // Tag, distance and divider are each toggled between VISIBLE and GONE from the item's
            // flags, so hidden parts take no space.
            tagView.setVisibility(item.showTag ? View.VISIBLE : View.GONE);
            distanceText.setVisibility(item.showDistance ? View.VISIBLE : View.GONE);
            divider.setVisibility(item.showDivider ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Reuses the exhibition "no more" layout but fills it with museum strings.
     */
    private final class MuseumCityFooterHolder extends EasyViewHolder {

        private TextView cityText;
        private View divider;

        MuseumCityFooterHolder(ViewGroup parent) {
            super(parent, R.layout.item_exhibition_info_no_more);

            divider = findViewById(R.id.divider);
            cityText = (TextView) findViewById(R.id.city);
        }

        @Override
        public void bind(Object data) {
            MuseumItem item = (MuseumItem) data;
            super.bind(item);
            divider.setVisibility(item.showDivider ? View.VISIBLE : View.GONE);
            // showDivider true selects museum_city_no_more, false selects museum_city_none; either
            // is formatted with the item's city.
            String format = context.getString(item.showDivider ? R.string.museum_city_no_more :
                    R.string.museum_city_none);
            cityText.setText(String.format(format, item.city));
        }
    }
}
