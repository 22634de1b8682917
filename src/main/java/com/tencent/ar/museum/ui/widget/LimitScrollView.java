/*
 * Caps the measured height of a NestedScrollView at maxHeight while leaving shorter content at its
 * own height. maxHeight comes from a styled attribute in the constructor, or from setMaxHeight.
 * Any value of zero or less turns the cap off, and then the measurement from super stands
 * unchanged.
 */
package com.tencent.ar.museum.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.util.Log;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.component.log.Logger;

/**
 * 限制滚动区域最大高度的NestedScrollView, 最大高度可通过属性设定
 */
public class LimitScrollView extends NestedScrollView
{

    /**
     * 区域最大高度
     */
    private int maxHeight = DEFAULT_MAX_HEIGHT;
    /**
     * Static default, applied to maxHeight before the constructor overwrites it from the
     * attributes.
     */
    public static int DEFAULT_MAX_HEIGHT = -1;

    public LimitScrollView(Context context)
    {
        this(context, null, 0);
    }

    public LimitScrollView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public LimitScrollView(Context context, AttributeSet attrs,
            int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LimitScrollView, defStyleAttr, 0);
        // Read by index from the styleable, falling back to 336 pixels when the attribute is
        // absent.
        maxHeight = array.getDimensionPixelOffset(0, 336);

        Logger.log("LimitScrollView", "maxHeight=" + maxHeight);

        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // super runs first so that the content's natural height is known. For example, 500 px of
        // content with maxHeight 336 measures as 336, while 200 px stays 200.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        try
        {
            if (maxHeight > 0)
            {
                int heightSize = getMeasuredHeight();
                // The width comes from the incoming spec size, not from super's measured width.
                int width = MeasureSpec.getSize(widthMeasureSpec);
                if (heightSize > maxHeight)
                {// 如果超出我们的最大高度，那么就设置高度为最大高度
                    setMeasuredDimension(width, maxHeight);
                }
                else
                {
                    setMeasuredDimension(width, heightSize);
                }
            }
        } catch (Exception e)
        {
            // Any exception from the capping is logged, and the measurement from super is kept.
            Log.e("LimitScrollView", "Error forcing height", e);
        }
    }

    public void setMaxHeight(int maxHeight)
    {
        // Does not request a new layout; the value is used at the next measure pass.
        this.maxHeight = maxHeight;
    }
}
