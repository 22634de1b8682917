/*
 * Loads the image at a URL into an ImageView with Glide, center-cropped, and caches the downloaded
 * source data on disk.
 */
package com.tencent.ar.museum.component.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public final class ImageLoader {

    public static void loadImage(final Context ctx, final String url, final ImageView imageView) {
        Glide.with(ctx).load(url).centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
    }
}
