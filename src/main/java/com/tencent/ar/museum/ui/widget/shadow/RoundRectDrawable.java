/*
 * Fills a white rectangle shrunk from the drawable's bounds on each side flagged in shadowSides,
 * leaving room inside the bounds for the shadow. The paint's shadow colour, radius and offset are
 * read from the params once, in the constructor. The padding and the sides are read again on every
 * draw, so later changes to those fields show on the next draw.
 */
package com.tencent.ar.museum.ui.widget.shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A white rectangle inset from the bounds by the shadow padding on each shadowed side, casting the
 * shadow described by RoundRectParams (shadowOffset moves it down). The shadow layer is only drawn
 * in a software layer.
 */
public final class RoundRectDrawable extends Drawable {
    private final RoundRectParams params;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public RoundRectDrawable(RoundRectParams params) {
        this.params = params;
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setShadowLayer(params.shadowRadius, 0, params.shadowOffset, params.shadowColor);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The padding is the blur plus the offset's size: radius 8 and offset 4 give 12 pixels.
        int padding = params.getShadowPadding();
        int sides = params.shadowSides;
        // Each side bit is tested on its own. With sides 0x1010, padding 12 and bounds 0,0,100,60,
        // the rectangle becomes 0,12,100,48.
        rect.set(bounds.left + ((sides & RoundRectParams.SIDE_LEFT) != 0 ? padding : 0),
                bounds.top + ((sides & RoundRectParams.SIDE_TOP) != 0 ? padding : 0),
                bounds.right - ((sides & RoundRectParams.SIDE_RIGHT) != 0 ? padding : 0),
                bounds.bottom - ((sides & RoundRectParams.SIDE_BOTTOM) != 0 ? padding : 0));
        canvas.drawRect(rect, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // The shadow and the padded margins are partly or fully transparent, so the drawable is
        // never opaque.
        return PixelFormat.TRANSLUCENT;
    }
}
