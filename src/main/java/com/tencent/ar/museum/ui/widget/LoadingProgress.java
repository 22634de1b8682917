/*
 * Shows an indeterminate ProgressBar whose drawable is an animated vector wrapped in a
 * DrawableAnimationController. The animation starts in the constructor, restarts when the view is
 * attached to a window and stops when it is detached.
 */
package com.tencent.ar.museum.ui.widget;

import android.content.Context;
import android.support.graphics.drawable.AnimatedVectorDrawableCompat;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.ui.widget.easyrecyclerview.swipe.DrawableAnimationController;

public class LoadingProgress extends ProgressBar
{

    private DrawableAnimationController loadingDrawable;

    public LoadingProgress(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        AnimatedVectorDrawableCompat anim = AnimatedVectorDrawableCompat.create(context, R.drawable.ic_loading_anim);
        loadingDrawable = new DrawableAnimationController(anim);
        loadingDrawable.start();
        // The controller's drawable is the one shown, so starting and stopping the controller
        // drives what is on screen.
        setIndeterminateDrawable(loadingDrawable.drawable);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // The null checks guard calls that can arrive when the constructor did not set the
        // controller.
        if (loadingDrawable != null)
        {
            loadingDrawable.start();
        }

    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        if (loadingDrawable != null)
        {
            loadingDrawable.stop();
        }
    }
}
