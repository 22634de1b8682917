/*
 * Draws the image as usual, then works out a rectangle with the aspectWidth to aspectHeight ratio
 * fitted to the canvas. It then draws lines along that rectangle's right, bottom and left edges. A
 * wide ratio fills the canvas width and is centred vertically, and a tall or square ratio fills
 * the height and is centred horizontally. When either aspect value is zero, nothing is drawn
 * beyond the image.
 */
package com.tencent.ar.museum.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class ShadowImageView extends AppCompatImageView
{

    private Paint shadowPaint;
    private int aspectWidth;
    private int aspectHeight;

    public ShadowImageView(Context context)
    {
        super(context);
    }

    public ShadowImageView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        Rect rect = null;
        // A zero in either value leaves rect null, which skips the edge lines.
        if (aspectWidth != 0 && aspectHeight != 0)
        {
            rect = new Rect();
            //横图
            if (aspectWidth > aspectHeight)
            {
                int width = canvas.getWidth();
                // Wide case: for example, a 4:3 ratio on a 400 px canvas gives a height of 300,
                // centred within the view height.
                int height = (int) (aspectHeight / (float) aspectWidth * canvas.getWidth());

                rect.left = 0;
                rect.top = (getHeight() - height) / 2;
                rect.right = width;
                rect.bottom = rect.top + height;
            }
            //竖图
            else
            {
                // Tall case: for example, a 3:4 ratio on a 400 px high canvas gives a width of
                // 300, centred within the view width.
                int width = (int) (aspectWidth / (float) aspectHeight * canvas.getHeight());
                int height = canvas.getHeight();

                rect.left = (getWidth() - width) / 2;
                rect.top = 0;
                rect.bottom = height;
                rect.right = rect.left + width;
            }
        }

        if (rect != null)
        {

            //右侧阴影
            canvas.drawLine(rect.right - 3, rect.top + 9, rect.right - 3, rect.bottom - 6, shadowPaint);

            // The bottom line is drawn 4 px above the bottom edge and inset from both ends.
            canvas.drawLine(rect.left + 9, rect.bottom - 3 - 1, rect.right - 6, rect.bottom - 3 - 1, shadowPaint);

            // The left edge line is drawn from 9 px below the top to 6 px above the bottom.
            canvas.drawLine(rect.left, rect.top + 9, rect.left, rect.bottom - 6, shadowPaint);

        }

    }

}
