/*
 * A Glide target that shows the loaded bitmap in the ImageView, then resizes a separate overlay
 * view to the rectangle the bitmap fills when scaled to fit. The overlay is enlarged by the shadow
 * padding on every side and gets a rounded-rectangle shadow drawable as its background.
 */
package com.tencent.ar.museum.ui.widget.glide;

import android.graphics.Bitmap;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.tencent.ar.museum.util.ScreenUtils;
import com.tencent.ar.museum.ui.widget.shadow.RoundRectDrawable;
import com.tencent.ar.museum.ui.widget.shadow.RoundRectParams;

/**
 * Sizes the overlay view to the area the bitmap fills inside the ImageView,
 * plus a shadow margin, and gives it a shadow background.
 */

public final class AspectFitBitmapTarget extends BitmapImageViewTarget {

    private View overlayView;

    public AspectFitBitmapTarget(ImageView imageView, View overlay) {
        super(imageView);
        // container容器用于将整个ImageView的显示范围扩大，以便画出阴影边缘
        overlayView = overlay;
    }

    @Override
    protected final void setResource(final Bitmap bitmap) {
        super.setResource(bitmap);
        // Posted so the sizing runs later on the view's message queue, reading the ImageView's
        // width and height at that time rather than during setResource.
        this.view.post(new Runnable() {
            @Override
            public void run() {
                int bitmapWidth = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();
                int viewWidth = view.getWidth();
                int viewHeight = view.getHeight();
                int realImageWidth = viewWidth, realImageHeight = viewHeight;
                // 将原图等比缩放到视图框中
                if (bitmapWidth * viewHeight > bitmapHeight * viewWidth) {
                    realImageHeight = bitmapHeight * viewWidth / bitmapWidth;
                } else {
                    realImageWidth = bitmapWidth * viewHeight / bitmapHeight;
                }
                // realImage[xy] : bitmap在imageView剧中小部分的实际宽度
                RoundRectParams params = new RoundRectParams();
                params.shadowColor = 0x26000000;
                params.shadowOffset = ScreenUtils.dp2px(view.getContext(), 0.5f);
                params.shadowRadius = ScreenUtils.dp2px(view.getContext(), 5.0f);
                params.shadowSides = 0x00001111;
                RoundRectDrawable drawable = new RoundRectDrawable(params);
                ViewGroup.LayoutParams layoutParams = overlayView.getLayoutParams();
                // The shadow padding is added once for each side of each axis, so the shadow has
                // room around the fitted image.
                layoutParams.height = realImageHeight + params.getShadowPadding() * 2;
                layoutParams.width = realImageWidth + params.getShadowPadding() * 2;
                overlayView.setLayoutParams(layoutParams);
                ViewCompat.setBackground(overlayView, drawable);
                ViewCompat.setLayerType(overlayView, View.LAYER_TYPE_SOFTWARE, null);
            }
        });
    }
}
