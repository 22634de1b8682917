/*
 * A Glide transformation that center-crops very wide or very tall bitmaps to at most 3:1 or 1:4
 * (width:height) and returns all others unchanged.
 */
package com.tencent.ar.museum.ui.widget.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public final class AspectRatioTransformation extends BitmapTransformation {
    public AspectRatioTransformation(Context context) {
        super(context);
    }

    @Override
    public final String getId() {
        // A constant id, so Glide treats every instance as the same transformation when keying its
        // cache.
        return "SizeTransformation";
    }

    @Override
    protected final Bitmap transform(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Example: a 900x200 bitmap is wider than 600, so a 600x200 slice starting at x = 150 is
        // returned.
        return width > height * 3 ? Bitmap.createBitmap(bitmap, (width - (height * 3)) / 2, 0, height * 3, height) : width * 4 < height ? Bitmap.createBitmap(bitmap, 0, (height - (width * 4)) / 2, width, width * 4) : bitmap;
    }
}
