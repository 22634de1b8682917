/*
 * Shows a mixed list of ExhibitionItem rows where each item's type field picks its layout: a city
 * footer, a section label, a large card, or a standard info row. Row identity and content
 * comparison feed the inherited diff-based setData, and each holder binds its views from the same
 * item fields, with showDivider controlling the divider in every layout.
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
import com.tencent.ar.museum.model.bean.ExhibitionItem;
import com.tencent.ar.museum.ui.widget.easyrecyclerview.adapter.EasyViewHolder;

import java.util.Objects;

public final class ExhibitionAdapter extends DiffDataAdapter<ExhibitionItem> {

    public ExhibitionAdapter(Context context) {
        super(context);
    }

    /**
     * Rows are matched by id, so an item whose other fields change but keeps its id produces a
     * change notification, not a remove and insert.
     */
    @Override
    protected boolean isItemSame(ExhibitionItem oldItem, ExhibitionItem newItem) {
        return oldItem.id == newItem.id;
    }

    /**
     * Content comparison relies on ExhibitionItem's equals.
     */
    @Override
    protected boolean isContentSame(ExhibitionItem oldItem, ExhibitionItem newItem) {
        return Objects.equals(oldItem, newItem);
    }

    /**
     * The item's own type value is returned as the view type, so it must be one of the values
     * createHolder recognises or the row falls back to the standard layout.
     */
    @Override
    public int getViewType(int position) {
        return getItem(position).type;
    }

    /**
     * Type 1 gives the city footer, 2 the label, 3 the large card; any other value, including 0,
     * gives the standard info row.
     */
    @Override
    public EasyViewHolder createHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new CityFooterHolder(parent);
        } else if (viewType == 2) {
            return new InfoLabelHolder(parent);
        } else if (viewType == 3) {
            return new LargeExhibitionHolder(parent);
        }
        return new ExhibitionInfoHolder(parent);
    }

    /**
     * Large card with a preview image, the name, and one line combining location and date.
     */
    private final class LargeExhibitionHolder extends EasyViewHolder {

        private ImageView previewImage;
        private TextView nameText;
        private TextView infoText;
        private View divider;

        LargeExhibitionHolder(ViewGroup parent) {
            super(parent, R.layout.item_exhibition_large);
            previewImage = (ImageView) findViewById(R.id.exhibition_preview);
            nameText = (TextView) findViewById(R.id.exhibition_name);
            infoText = (TextView) findViewById(R.id.exhibition_show_info);
            divider = findViewById(R.id.divider);
        }

        @Override
        public void bind(Object data) {
            ExhibitionItem item = (ExhibitionItem) data;
            super.bind(item);
            // The large placeholder drawable is shown until Glide finishes loading the preview.
            Glide.with(context).load(item.preview)
                    .placeholder(R.drawable.ph_exhibition_large).into(previewImage);
            nameText.setText(item.name);
            // Location fills the first format argument and date the second in the
            // exhibition_show_info string.
            infoText.setText(String.format(context.getString(R.string.exhibition_show_info),
                    item.location, item.date));
            divider.setVisibility(item.showDivider ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Standard row with a small preview and separate name, date, location and city fields.
     */
    private final class ExhibitionInfoHolder extends EasyViewHolder {

        private ImageView previewImage;
        private TextView nameText;
        private TextView dateText;
        private TextView locationText;
        private TextView cityText;
        private View divider;

        ExhibitionInfoHolder(ViewGroup parent) {
            super(parent, R.layout.item_exhibition_info);
            previewImage = (ImageView) findViewById(R.id.exhibition_preview);
            nameText = (TextView) findViewById(R.id.exhibition_name);
            dateText = (TextView) findViewById(R.id.exhibition_date);
            locationText = (TextView) findViewById(R.id.exhibition_location);
            cityText = (TextView) findViewById(R.id.exhibition_city);
            divider = findViewById(R.id.divider);
        }

        @Override
        public void bind(Object data) {
            ExhibitionItem item = (ExhibitionItem) data;
            super.bind(item);
            nameText.setText(item.name);
            Glide.with(context).load(item.preview)
                    .placeholder(R.drawable.ph_exhibition_small).into(previewImage);
            locationText.setText(item.location);
            dateText.setText(item.date);
            // City is hidden when null or empty, which removes its space from the layout; the text
            // is still set so a reused view never keeps an older city.
            cityText.setVisibility(TextUtils.isEmpty(item.city) ? View.GONE : View.VISIBLE);
            cityText.setText(item.city);
            divider.setVisibility(item.showDivider ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Section header row; it reuses the item's name field as the label text.
     */
    private final class InfoLabelHolder extends EasyViewHolder {

        private View divider;
        private TextView labelText;

        InfoLabelHolder(ViewGroup parent) {
            super(parent, R.layout.item_exhibition_info_label);
            divider = findViewById(R.id.divider);
            labelText = (TextView) findViewById(R.id.label);
        }

        @Override
        public void bind(Object data) {
            ExhibitionItem item = (ExhibitionItem) data;
            super.bind(item);
            divider.setVisibility(item.showDivider ? View.VISIBLE : View.GONE);
            labelText.setText(item.name);
        }
    }

    /**
     * Closing row for a city's list; showDivider picks both whether the divider shows and which
     * message is used.
     */
    private final class CityFooterHolder extends EasyViewHolder {

        private TextView cityText;
        private View divider;

        CityFooterHolder(ViewGroup parent) {
            super(parent, R.layout.item_exhibition_info_no_more);

            divider = findViewById(R.id.divider);
            cityText = (TextView) findViewById(R.id.city);
        }

        @Override
        public void bind(Object data) {
            ExhibitionItem item = (ExhibitionItem) data;
            super.bind(item);
            divider.setVisibility(item.showDivider ? View.VISIBLE : View.GONE);
            // With showDivider true the text comes from exhibition_city_no_more, otherwise from
            // exhibition_city_none, each formatted with the item's city.
            String format = context.getString(item.showDivider ? R.string.exhibition_city_no_more :
                    R.string.exhibition_city_none);
            cityText.setText(String.format(format, item.city));
        }
    }
}
