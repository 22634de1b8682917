/*
 * A Glide target that shows the loaded bitmap as a circular RoundedBitmapDrawable instead of
 * setting the bitmap directly on the ImageView.
 */
package com.tencent.ar.museum.ui.widget.glide;

import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

public final class CircularBitmapTarget extends BitmapImageViewTarget {
    public CircularBitmapTarget(ImageView imageView) {
        super(imageView);
    }

    @Override
    protected final void setResource(Bitmap bitmap) {
        // setCircular clips the drawable to a circle, so the ImageView displays a round image.
        RoundedBitmapDrawable circularDrawable = RoundedBitmapDrawableFactory.create(view.getResources(), bitmap);
        circularDrawable.setCircular(true);
        view.setImageDrawable(circularDrawable);
    }
}
