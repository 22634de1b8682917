/*
 * Draws blurred lines just outside a rectangle of the aspectWidth to aspectHeight ratio fitted
 * into boxSize pixels, giving the look of a soft shadow. getRect computes the rectangle on every
 * draw, and onDraw paints lines along its right, bottom and left edges, each at a low alpha. The
 * view uses a software layer so that the blur mask filter takes effect. No rectangle, and so no
 * shadow, is drawn while either aspect value is zero.
 */
package com.tencent.ar.museum.ui.widget;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.util.ScreenUtils;

public class ShadowRectView extends View
{
    private Paint shadowPaint;
    private int aspectWidth;
    private int aspectHeight;
    private int boxSize;
    private Context context;

    public ShadowRectView(Context context)
    {
        this(context, null);
    }

    public ShadowRectView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            // BlurMaskFilter is not applied under hardware acceleration, so the view is drawn in a
            // software layer.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        this.context = context;

        // The paint draws black strokes 8 px wide with an 8 px normal blur.
        shadowPaint = new Paint();
        shadowPaint.setColor(getResources().getColor(R.color.main_black));
        shadowPaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setStrokeWidth(8);

        shadowPaint.setMaskFilter(new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL));
    }

    /**
     * Returns null when either aspect value is zero. A wide ratio spans boxSize in width, is
     * centred horizontally against the screen width and vertically in the view. A tall or square
     * ratio spans boxSize in height from the top and is centred against the view width. For
     * example, boxSize 600 with 16:9 gives a height of 337.
     */
    private Rect getRect()
    {
        Rect rect = null;

        if (aspectWidth != 0 && aspectHeight != 0)
        {
            rect = new Rect();

            //横图
            if (aspectWidth > aspectHeight)
            {
                int width = boxSize;
                int height = (int) (aspectHeight / (float) aspectWidth * boxSize);

                rect.left = (ScreenUtils.getScreenWidth(context) - boxSize) / 2;
                rect.top = (getHeight() - height) / 2;
                rect.right = rect.left + width;
                rect.bottom = rect.top + height;
            }
            //竖图
            else
            {
                int width = (int) (aspectWidth / (float) aspectHeight * boxSize);
                int height = boxSize;

                rect.left = (getWidth() - width) / 2;
                rect.top = 0;
                rect.bottom = height;
                rect.right = rect.left + width;
            }
        }

        return rect;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        Rect rect = getRect();

        if (rect != null)
        {
            // setAlpha changes only the alpha of the paint colour. The sides use 20 and the bottom
            // uses 30.
            shadowPaint.setAlpha(20);
            // The side lines sit 4 px outside the rectangle and start 8 px below its top.
            canvas.drawLine(rect.right + 4, rect.top + 8, rect.right + 4, rect.bottom, shadowPaint);

            shadowPaint.setAlpha(30);
            // The bottom line sits 3 px below the rectangle and spans its full width.
            canvas.drawLine(rect.left, rect.bottom + 4 - 1, rect.right, rect.bottom + 4 - 1, shadowPaint);

            shadowPaint.setAlpha(20);
            canvas.drawLine(rect.left - 4, rect.top + 8, rect.left - 4, rect.bottom, shadowPaint);
        }

    }

}
