/*
 * Shows AR records in a grid built from RecordInfo items, where headers and three preview sizes
 * become separate row types. getViewType maps the header flag and the getInfoLayoutType code to a
 * type, createHolder picks the matching holder, and when the RecyclerView uses a GridLayoutManager
 * a span lookup sizes each type: 6 for headers and single items, 3 for double items and 2 for the
 * rest, which gives full, half and third widths on a six-column grid. Preview holders share the
 * RecordSelector passed in; small items toggle selection on a click while the selector is in
 * selection mode and select on a long click.
 */
package com.tencent.ar.museum.ui.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.ar.museum.R;
import com.tencent.ar.museum.component.log.Logger;
import com.tencent.ar.museum.model.bean.RecordInfo;
import com.tencent.ar.museum.ui.widget.selection.RecordSelector;
import com.tencent.ar.museum.ui.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;
import com.tencent.ar.museum.ui.widget.easyrecyclerview.adapter.EasyViewHolder;

import java.security.InvalidParameterException;

public final class RecordAdapter extends BaseRecyclerAdapter<RecordInfo> {
    private static final String TAG = "ARRecordAdapter";
    private RecordSelector selectionManager;
    private Context context;

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_SINGLE_ITEM = 1;
    private static final int TYPE_DOUBLE_ITEM = 2;
    private static final int TYPE_ITEM = 3;


    public RecordAdapter(Context context, RecordSelector selector) {
        super(context);
        this.selectionManager = selector;
        this.context=context;
    }

    @Override
    public final int getViewType(int position) {
        // Also called by the span lookup for every position, so each call logs once.
        RecordInfo item = getItem(position);
        Logger.debug(TAG, "getViewType item getInfoLayoutType = " + item.getInfoLayoutType());
        // The header check comes first, so header items ignore their layout code.
        if (item.isHeader()) {
            return TYPE_HEADER;
        } else if (item.getInfoLayoutType() == 100) {
            return TYPE_SINGLE_ITEM;
        } else if (item.getInfoLayoutType() == 201 || item.getInfoLayoutType() == 202) {
            return TYPE_DOUBLE_ITEM;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public EasyViewHolder createHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER: {
                return new HeaderViewHolder(parent);
            }
            case TYPE_ITEM: {
                return new ItemViewHolder(parent);
            }
            case TYPE_SINGLE_ITEM: {
                return new SingleItemViewHolder(parent);
            }
            case TYPE_DOUBLE_ITEM: {
                return new DoubleItemViewHolder(parent);
            }
            default:
                // Not reached for types produced by getViewType, which returns only the four
                // constants above.
                throw new InvalidParameterException();
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        // The layout manager must already be set when the adapter is attached; with none, or with
        // another kind of manager, no span lookup is installed.
        if (lm instanceof GridLayoutManager) {
            ((GridLayoutManager) lm).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Uses the same type mapping as the holders, so a row's span always matches
                    // the layout it was given.
                    final int type = getViewType(position);
                    Logger.debug(TAG, "onAttachedToRecyclerView position = " + position + " type = " + type);
                    switch (type) {
                        case TYPE_HEADER:
                            return 6;
                        case TYPE_SINGLE_ITEM:
                            return 6;
                        case TYPE_DOUBLE_ITEM:
                            return 3;
                        case TYPE_ITEM:
                        default:
                            return 2;
                    }
                }
            });
        }
    }

    private final class HeaderViewHolder extends EasyViewHolder {
        public TextView timeView;
        public TextView museumView;

        public HeaderViewHolder(ViewGroup parent) {
            super(parent, R.layout.arrecord_header);
            timeView = (TextView) findViewById(R.id.header_time);
            museumView = (TextView) findViewById(R.id.header_museum);
        }

        @Override
        public void bind(Object data) {
            RecordInfo item = (RecordInfo) data;
            String viewDate = item.getViewDate();
            String museumName = item.getMuseumName();
            String exhibitionName = item.getExhibitionName();
            // Visibility is set both ways because holders are reused; an empty date hides the time
            // line.
            if (TextUtils.isEmpty(viewDate)) {
                timeView.setVisibility(View.GONE);
            } else {
                timeView.setVisibility(View.VISIBLE);
                timeView.setText(viewDate);
            }
            // With no exhibition name a fixed string is shown and the museum name is not used.
            if (TextUtils.isEmpty(exhibitionName)) {
                museumView.setText(R.string.record_no_exhibition);
            } else {

                String headerText = String.format(context.getString(R.string.exhibition_name_split),museumName,exhibitionName);

                SpannableString ss = new SpannableString(headerText);
                int start = 0;
                //设置展览名之前部分的颜色
                int end = headerText.length() - exhibitionName.length();
                ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.record_header_museum_color)), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                museumView.setText(ss);
            }
        }
    }

    private final class SingleItemViewHolder extends EasyViewHolder {
        public ImageView previewView;

        public SingleItemViewHolder(ViewGroup parent) {
            // Preview holders receive the selector through the base constructor; only
            // ItemViewHolder handles clicks in this class.
            super(parent, R.layout.arrecord_single_item_view, selectionManager);
            previewView = (ImageView) findViewById(R.id.record_preview);
        }

        @Override
        public void bind(Object data) {
            final RecordInfo item = (RecordInfo) data;
            // The three preview holders differ only in layout and placeholder size.
            Glide.with(context)
                    .load(item.getDetail().getSPicPreviewUrl())
                    .placeholder(R.drawable.ph_record_large)
                    .into(previewView);
        }
    }

    private final class DoubleItemViewHolder extends EasyViewHolder {
        public ImageView previewView;

        public DoubleItemViewHolder(ViewGroup parent) {
            super(parent, R.layout.arrecord_double_item_view, selectionManager);
            previewView = (ImageView) findViewById(R.id.record_preview);
        }

        @Override
        public void bind(Object data) {
            final RecordInfo item = (RecordInfo) data;
            Glide.with(context)
                    .load(item.getDetail().getSPicPreviewUrl())
                    .placeholder(R.drawable.ph_record_medium)
                    .into(previewView);
        }
    }

    private final class ItemViewHolder extends EasyViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public ImageView previewView;

        public ItemViewHolder(ViewGroup parent) {
            super(parent, R.layout.arrecord_item_view, selectionManager);
            previewView = (ImageView) findViewById(R.id.record_preview);
            // The holder itself handles both click kinds and is registered in the constructor, so
            // the listeners last for the holder's whole life.
            itemView.setOnClickListener(this);
            itemView.setLongClickable(true);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void bind(Object data) {
            final RecordInfo item = (RecordInfo) data;
            Glide.with(context)
                    .load(item.getDetail().getSPicPreviewUrl())
                    .placeholder(R.drawable.ph_record_small)
                    .into(previewView);
        }

        @Override
        public void onSelectedChanged(boolean selected) {
            // 选择状态的变化不需要做什么
        }

        @Override
        public void onEditModeChanged(boolean inEditMode) {
            // 编辑模式的变化不需要做什么
        }

        @Override
        public void onClick(View view) {
            RecordSelector selector = selectionManager;
            int position = getAdapterPosition();
            getItemId();
            // 只有处于选择模式时点击才切换选中状态
            if (selector.selectionMode) {
                selector.setSelected(position, !selector.selectedPositions.get(position));
            }
        }

        @Override
        public boolean onLongClick(View view) {
            RecordSelector selector = selectionManager;
            int position = getAdapterPosition();
            getItemId();
            // A long click always selects and never deselects, and returning true consumes the
            // event so no click follows.
            selector.setSelected(position, true);
            return true;
        }
    }
}
