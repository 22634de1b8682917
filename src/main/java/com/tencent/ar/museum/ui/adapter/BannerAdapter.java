/*
 * Feeds a pager with banner pages built from a list of DisBannerMeta, inflating one view per page,
 * loading its picture with Glide and filling in title and subtitle. When loopEnabled is set and
 * the list is not empty, the pager is told there are Integer.MAX_VALUE pages, and each position is
 * wrapped back into the list with a modulo so swiping seems endless. A tap on a page passes that
 * page's banner to the optional listener. The banners list, listener and loop flag are public
 * fields that callers set directly.
 */
package com.tencent.ar.museum.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.ar.museum.R;
import com.tencent.ar.museum.component.protocol.qjce.DisBannerMeta;

import java.util.ArrayList;
import java.util.List;

public final class BannerAdapter extends PagerAdapter {
    public static interface OnBannerClickListener {
        void onBannerClick(DisBannerMeta banner);
    }

    private final Context context;
    public List<DisBannerMeta> banners;
    public OnBannerClickListener listener;
    public boolean loopEnabled;

    public BannerAdapter(Context context) {
        this.context = context;
        banners = new ArrayList<>();
    }

    @Override
    public final int getCount() {
        if (loopEnabled) {
            // With looping on, an empty list must still report zero pages, because instantiateItem
            // divides by the list size.
            return banners.size() > 0 ? Integer.MAX_VALUE : 0;
        }
        return banners.size();
    }

    @Override
    public final int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so a
        // replaced banners list always shows.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public final Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Wraps looped positions into the list: with 3 banners, position 7 becomes 7 % 3 = 1. The
        // list must not be empty here, or this throws ArithmeticException.
        position %= banners.size();
        final View view = LayoutInflater.from(context).inflate(R.layout.item_banner, container, false);
        ImageView previewView = (ImageView) view.findViewById(R.id.exhibition_preview);
        TextView nameView = (TextView) view.findViewById(R.id.exhibition_name);
        TextView introView = (TextView) view.findViewById(R.id.exhibition_intro);
        final DisBannerMeta banner = banners.get(position);
        Glide
                .with(context)
                .load(banner.sPicUrl)
                .placeholder(R.drawable.ph_banner)
                .into(previewView);
        nameView.setText(banner.sTitle);
        introView.setText(banner.sSubTitle);
        // The listener field is read at click time, so a listener set after the page is built
        // still gets the click.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBannerClick(banner);
                }
            }
        });
        // The pager expects instantiateItem to add its own view; the returned view is the key that
        // isViewFromObject compares by identity and destroyItem removes.
        container.addView(view);
        return view;
    }

    @Override
    public final boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public final void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
