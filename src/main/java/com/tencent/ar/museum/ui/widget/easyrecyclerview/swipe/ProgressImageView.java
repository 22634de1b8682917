/*
 * Image view that always measures to the dp_28 dimension in both directions, whatever its parent
 * asks for, and forwards its own animation start and end to an optional AnimationListener. The
 * listener gets getAnimation(), the animation currently set on the view.
 */
package com.tencent.ar.museum.ui.widget.easyrecyclerview.swipe;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.view.animation.Animation;

import com.tencent.ar.museum.R;

final class ProgressImageView extends AppCompatImageView {

    /**
     * May be null; both callbacks check it before forwarding.
     */
    Animation.AnimationListener listener;
    int width, height;

    public ProgressImageView(Context context) {
        super(context);

        this.width = (int) getResources().getDimension(R.dimen.dp_28);
        this.height = (int) getResources().getDimension(R.dimen.dp_28);
    }


    @Override
    public final void onAnimationEnd() {
        super.onAnimationEnd();
        if (listener != null) {
            listener.onAnimationEnd(getAnimation());
        }
    }


    @Override
    public final void onAnimationStart() {
        super.onAnimationStart();
        if (listener != null) {
            listener.onAnimationStart(getAnimation());
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // super.onMeasure runs first, then this call replaces its result with the fixed size.
        setMeasuredDimension(width, height);
    }

}
