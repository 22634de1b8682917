/*
 * Blocks swiping in a ViewPager: both touch handlers return false unless setScrollable(true) was
 * called, and only then pass the event to ViewPager. setCurrentItem(int) switches pages without
 * animation, while the two-argument form keeps the caller's choice.
 */
package com.tencent.ar.museum.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class UnScrollViewPager extends ViewPager
{

    private boolean scrollable = false;

    public UnScrollViewPager(Context context)
    {
        super(context);
    }

    public UnScrollViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        try
        {
            // Short-circuits, so ViewPager sees the event only when scrolling is allowed. The two
            // exception types from super are logged and treated as not intercepted.
            return scrollable && super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ex)
        {
            Log.e("UnScrollViewPager", "UnScrollViewPager error1");
            return false;
        } catch (ArrayIndexOutOfBoundsException ar)
        {
            Log.e("UnScrollViewPager", "UnScrollViewPager error2");
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // Returning false while scrolling is disabled lets the touch go to other views.
        return scrollable && super.onTouchEvent(ev);
    }

    /**
     * ViewPager默认切换item有动画，这里切换不带动画
     */
    @Override
    public void setCurrentItem(int item)
    {
        // Passes false so that a plain page change jumps straight to the page without a smooth
        // scroll.
        super.setCurrentItem(item, false);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll)
    {
        super.setCurrentItem(item, smoothScroll);
    }

    public void setScrollable(boolean scrollable)
    {
        // Applies from the next touch event onwards.
        this.scrollable = scrollable;
    }
}
