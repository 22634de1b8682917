package com.tencent.ar.museum.ui.widget.glide;

import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.g.b.b_2;

public final class CircularBitmapTarget extends b_2 {
    public CircularBitmapTarget(ImageView imageView) {
        super(imageView);
    }

    @Override // com.bumptech.glide.g.b.b_2
    protected final void a(Bitmap bitmap) {
        RoundedBitmapDrawable create = RoundedBitmapDrawableFactory.create(a.getResources(), bitmap);
        // Circular drawing clips the bitmap to a circle, so a non-square bitmap loses the parts
        // outside its shorter side.
        create.setCircular(true);
        a.setImageDrawable(create);
    }
}
