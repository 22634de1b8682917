/*
 * Shows nearby museums as poster cards, with type 1 items rendered as a fixed "no more" row
 * instead. Cards use only the museum name and poster; the closing row has no bound data beyond
 * what the base holder does.
 */
package com.tencent.ar.museum.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.ar.museum.R;
import com.tencent.ar.museum.model.bean.MuseumItem;
import com.tencent.ar.museum.ui.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;
import com.tencent.ar.museum.ui.widget.easyrecyclerview.adapter.EasyViewHolder;

public final class NearbyMuseumAdapter extends BaseRecyclerAdapter<MuseumItem> {

    public NearbyMuseumAdapter(Context context) {
        super(context);
    }

    /**
     * The item's type field becomes the view type, so the closing row must be an item with type 1
     * placed in the list.
     */
    @Override
    public int getViewType(int position) {
        return getItem(position).type;
    }

    @Override
    public EasyViewHolder createHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new NearbyNoMoreHolder(parent);
        }
        return new NearbyMuseumHolder(parent);
    }

    private final class NearbyMuseumHolder extends EasyViewHolder {
        private ImageView previewImage;
        private TextView nameText;

        NearbyMuseumHolder(ViewGroup parent) {
            super(parent, R.layout.item_nearby_museum);
            previewImage = (ImageView) findViewById(R.id.preview);
            nameText = (TextView) findViewById(R.id.name);
        }

        /**
         * An empty or null poster loads the bundled museum_detail_default_bg drawable instead, and
         * no placeholder is set, so the image view keeps its previous content until the new load
         * finishes.
         */
        @Override
        public void bind(Object data) {
            MuseumItem item = (MuseumItem) data;
            super.bind(item);
            nameText.setText(item.name);
            Glide.with(context).load(TextUtils.isEmpty(item.poster) ?
                    R.drawable.museum_detail_default_bg :
                    item.poster).into(previewImage);
        }
    }

    /**
     * Only inflates item_nearby_museum_no_more; it overrides no bind, so its layout is static.
     */
    private final class NearbyNoMoreHolder extends EasyViewHolder<MuseumItem> {
        NearbyNoMoreHolder(ViewGroup parent) {
            super(parent, R.layout.item_nearby_museum_no_more);
        }
    }
}
