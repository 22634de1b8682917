/*
 * Indicator view that animates each selection change over 200 ms: layout width from dp_4 to dp_15,
 * height from dp_4 to dp_5, and background tint from the unselected to the selected color.
 * Deselection plays the same animators through an interpolator that maps t to 1 - t, so every
 * value runs from its selected end back to its unselected end. The view needs layout params and a
 * background before setSelected is called, because the update listeners change both.
 */
package com.tencent.ar.museum.ui.widget.indicator;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import com.tencent.ar.museum.R;

public class BannerIndicatorItem extends View {

    public BannerIndicatorItem(Context context) {
        this(context, null);
    }

    public BannerIndicatorItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerIndicatorItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }


    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        AnimatorSet animatorSet = new AnimatorSet();


        // getDimension returns pixels as a float; each frame casts it to int, dropping the
        // fraction.
        final ValueAnimator selectWidthValueAnimator = ValueAnimator.ofFloat(getResources().getDimension(R.dimen.dp_4),
                getResources().getDimension(R.dimen.dp_15)).setDuration(200);
        selectWidthValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // The params object is changed and passed back so setLayoutParams requests a new
                // layout.
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.width = (int) value;
                setLayoutParams(layoutParams);
            }
        });

        final ValueAnimator selectHeightValueAnimator = ValueAnimator.ofFloat(getResources().getDimension(R.dimen.dp_4),
                getResources().getDimension(R.dimen.dp_5)).setDuration(200);
        selectHeightValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.height = (int) value;
                setLayoutParams(layoutParams);
            }
        });


        ValueAnimator colorValueAnimator = ValueAnimator.ofInt(getResources().getColor(R.color.indicator_unselected),
                getResources().getColor(R.color.indicator_selected)).setDuration(200);
        // ArgbEvaluator blends each color channel separately; without it the packed ints would be
        // interpolated as plain numbers and give wrong colors.
        colorValueAnimator.setEvaluator(new ArgbEvaluator());
        colorValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int color = (int) animation.getAnimatedValue();
                // With SRC mode the filter color takes the place of the background's own color.
                getBackground().setColorFilter(color, PorterDuff.Mode.SRC);

            }
        });

        // Each animator is added with no ordering relation to the others, so all three start at
        // the same time.
        animatorSet.playTogether(selectWidthValueAnimator);
        animatorSet.playTogether(selectHeightValueAnimator);
        animatorSet.playTogether(colorValueAnimator);
        animatorSet.setTarget(this);


        if (selected) {
            animatorSet.start();
        } else {
            // The set's interpolator is passed to its child animators; for example, width at t = 0
            // becomes the dp_15 end and at t = 1 the dp_4 end.
            animatorSet.setInterpolator(new ReverseInterpolator());
            animatorSet.start();
        }
    }

    /**
     * For inputs in 0..1, 1 - input is never negative, so abs leaves it unchanged.
     */
    private final class ReverseInterpolator implements Interpolator {
        @Override
        public final float getInterpolation(float input) {
            return Math.abs(1.0f - input);
        }
    }
}
