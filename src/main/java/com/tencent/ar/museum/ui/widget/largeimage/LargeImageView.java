package com.tencent.ar.museum.ui.widget.largeimage;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import com.tencent.ar.museum.ui.widget.largeimage.source.FileImageSource;

/**
 * Shows a possibly very large image file, decoded no larger than the screen needs and fitted into
 * the view.
 */
public class LargeImageView extends AppCompatImageView {

    public LargeImageView(Context context) {
        this(context, null);
    }

    public LargeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setImage(FileImageSource source) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = getWidth() > 0 ? getWidth() : metrics.widthPixels;
        int height = getHeight() > 0 ? getHeight() : metrics.heightPixels;
        setImageBitmap(source.decode(width, height));
    }
}
