package com.tencent.ar.museum.component.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.g_2;
import com.bumptech.glide.load.b.b_2;

public final class ImageLoader {

    /**
     * Loads the image at url into imageView for the given context.
     */
    public static void loadImage(final Context ctx, final String url, final ImageView imageView) {
        g_2.b(ctx).a(url).a().b(b_2.SOURCE).a(imageView);
    }
}
