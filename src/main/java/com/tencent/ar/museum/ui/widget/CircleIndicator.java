/*
 * Shows a row or column of dot views that mirror a ViewPager's pages: the selected dot animates in
 * and the previous one animates out. Attributes set sizes, drawables and animators once;
 * setViewPager builds the dots and subscribes to page changes. The dots cover positions firstIndex
 * to firstIndex+count-1, and onPageSelected folds any adapter position into that window, so a
 * pager with extra or looping pages still lights the matching dot. setCount and setFirstIndex only
 * store values, which take effect at the next rebuild.
 */
package com.tencent.ar.museum.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.support.annotation.DrawableRes;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.tencent.ar.museum.R;

public class CircleIndicator extends LinearLayout {
    /**
     * -1 means unset; readAttributes replaces any negative size with 5dp.
     */
    private int indicatorMargin = -1;
    private int indicatorWidth = -1;
    private int indicatorHeight = -1;

    private int animatorRes = R.animator.scale_with_alpha;
    private int altAnimatorRes = 0;
    private int selectedDrawable = R.drawable.white_radius;
    private int unselectedDrawable = R.drawable.white_radius;
    private int firstIndex = 0;
    private int count = 0;

    /**
     * Adapter-space position of the lit dot, or -1 when none; its child index is this value minus
     * firstIndex.
     */
    private int lastPosition = -1;

    /**
     * These zero-duration copies snap dots to their end look during a rebuild; the In/Out pair
     * below animates selection changes.
     */
    private Animator selectedAnimator;
    private Animator unselectedAnimator;

    private Animator selectedInAnimator;
    private Animator unselectedOutAnimator;

    private ViewPager viewPager;

    public CircleIndicator(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public CircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private Animator createAnimator(Context context) {
        return AnimatorInflater.loadAnimator(context, animatorRes);
    }

    private void rebuildIndicators() {
        removeAllViews();

        int count = this.count;
        if (count <= 0) {
            return;
        }

        // viewPager must already be set whenever a rebuild runs with a positive count.
        int currentItem = viewPager.getCurrentItem();
        int orientation = getOrientation();

        Log.d("indicator", "currentItem:" + currentItem);
        Log.d("indicator", "mFirstIndex:" + firstIndex);

        int index = firstIndex;
        final int endIndex = firstIndex + count;
        while (index < endIndex) {
            // Example: firstIndex 1, count 3 and current item 2 build three dots with the middle
            // one selected.
            if (currentItem == index) {
                addIndicator(orientation, selectedDrawable, selectedAnimator);
            } else {
                addIndicator(orientation, unselectedDrawable, unselectedAnimator);
            }
            index++;
        }
    }

    private void addIndicator(int orientation, @DrawableRes int drawableRes, Animator animator) {
        // Each animator is shared by every dot of its kind, so it is ended before being
        // retargeted, which snaps the previous dot to its end state.
        if (animator.isRunning()) {
            animator.end();
            animator.cancel();
        }

        View indicator = new View(getContext());
        indicator.setBackgroundResource(drawableRes);
        addView(indicator, indicatorWidth, indicatorHeight);
        LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
        if (orientation == HORIZONTAL) {
            lp.leftMargin = indicatorMargin;
            lp.rightMargin = indicatorMargin;
        } else {
            lp.topMargin = indicatorMargin;
            lp.bottomMargin = indicatorMargin;
        }
        indicator.setLayoutParams(lp);

        animator.setTarget(indicator);
        animator.start();
    }


    private void readAttributes(Context context, AttributeSet attrs) {

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleIndicator);

            // Indices follow R.styleable.CircleIndicator: 8 width, 5 height, 6 margin,
            // 0/1 animators, 2/3 drawables, 7 orientation, 4 gravity.
            indicatorWidth =
                    typedArray.getDimensionPixelSize(8, -1);
            indicatorHeight =
                    typedArray.getDimensionPixelSize(5, -1);
            indicatorMargin =
                    typedArray.getDimensionPixelSize(6, -1);

            animatorRes = typedArray.getResourceId(0, R.animator.scale_with_alpha);
            altAnimatorRes = typedArray.getResourceId(1, 0);

            selectedDrawable = typedArray.getResourceId(2, R.drawable.white_radius);
            // The unselected drawable falls back to the selected one, so a single drawable gives
            // identical dots.
            unselectedDrawable = typedArray.getResourceId(3, selectedDrawable);

            int orientation = typedArray.getInt(7, -1);
            // Any value other than VERTICAL, including a missing one, gives a horizontal row.
            setOrientation(orientation == VERTICAL ? VERTICAL : HORIZONTAL);

            int gravity = typedArray.getInt(4, -1);
            // A missing gravity reads as -1, which centres the dots.
            setGravity(gravity >= 0 ? gravity : Gravity.CENTER);

            typedArray.recycle();
        }

        indicatorWidth = (indicatorWidth < 0) ? defaultSizePx() : indicatorWidth;
        indicatorHeight = (indicatorHeight < 0) ? defaultSizePx() : indicatorHeight;
        indicatorMargin = (indicatorMargin < 0) ? defaultSizePx() : indicatorMargin;

        // A zero resource id cannot be loaded, so the default animator replaces it.
        animatorRes = (animatorRes == 0) ? R.animator.scale_with_alpha : animatorRes;

        selectedInAnimator = createAnimator(context);

        selectedAnimator = createAnimator(context);
        selectedAnimator.setDuration(0);

        // Without a separate animator, the unselect animations play the selection animator in
        // reverse.
        unselectedOutAnimator = loadInterpolatedAnimator(context);

        unselectedAnimator = loadInterpolatedAnimator(context);
        unselectedAnimator.setDuration(0);

        selectedDrawable = (selectedDrawable == 0) ? R.drawable.white_radius : selectedDrawable;
        unselectedDrawable = (unselectedDrawable == 0) ? selectedDrawable : unselectedDrawable;
    }

    private Animator loadInterpolatedAnimator(Context context) {
        Animator animator;
        if (altAnimatorRes == 0) {
            animator = AnimatorInflater.loadAnimator(context, animatorRes);
            animator.setInterpolator(new ReverseInterpolator());
        } else {
            animator = AnimatorInflater.loadAnimator(context, altAnimatorRes);
        }
        return animator;
    }

    private int defaultSizePx() {
        // 5dp converted to pixels
        float density = getResources().getDisplayMetrics().density;
        // Rounds 5dp to whole pixels: density 3 gives 15.5, truncated to 15.
        return (int) (5 * density + 0.5f);
    }

    private final class ReverseInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float value) {
            // Maps 0 to 1 and 1 to 0, so 0.25 becomes 0.75 and the animation runs backwards.
            return Math.abs(1.0f - value);
        }
    }

    /**
     * Handed out by getDataSetObserver for registration with an adapter; it rebuilds only when the
     * stored count differs from the number of dots on screen.
     */
    private DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();

            if (viewPager == null) {
                return;
            }
            int newCount = count;
            int currentCount = getChildCount();
            if (newCount == currentCount) {
                // No change
                return;
            } else if (lastPosition < newCount) {
                lastPosition = viewPager.getCurrentItem();
            } else {
                lastPosition = -1;
            }

            rebuildIndicators();
        }
    };

    public DataSetObserver getDataSetObserver() {
        return dataSetObserver;
    }

    public void setCount(int count) {
        this.count = count;
    }

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (count <= 0) {
                return;
            }
            // Folds position into the window: with firstIndex 1 and count 3, position 5 gives
            // (5-1)%3+1 = 2.
            if (position >= firstIndex+count) {
                position = (position-firstIndex) % count + firstIndex;
            } else if (position < firstIndex) {
                // Below the window, position 0 gives 3-1+1 = 3; when the distance is a multiple of
                // count, the formula lands one past the end (-2 gives 4), which is folded back to
                // firstIndex.
                position = count - (firstIndex-position) % count + firstIndex;
                if (position == firstIndex+count){
                    position = firstIndex;
                }
            }

            if (viewPager.getAdapter() == null || viewPager.getAdapter().getCount() <= 0) {
                return;
            }

            // Both transition animators are ended before being retargeted, so a fast swipe does
            // not leave a dot half-scaled.
            if (unselectedOutAnimator.isRunning()) {
                unselectedOutAnimator.end();
                unselectedOutAnimator.cancel();
            }
            if (selectedInAnimator.isRunning()) {
                selectedInAnimator.end();
                selectedInAnimator.cancel();
            }

            if (lastPosition >= 0) {
                // getChildAt returns null for an index outside the dots, so a stale lastPosition
                // is skipped.
                View previousDot = getChildAt(lastPosition - firstIndex);
                if (previousDot != null) {
                    previousDot.setBackgroundResource(unselectedDrawable);
                    unselectedOutAnimator.setTarget(previousDot);
                    unselectedOutAnimator.start();
                }
            }

            View selectedDot = getChildAt(position - firstIndex);
            if (selectedDot != null) {
                selectedDot.setBackgroundResource(selectedDrawable);
                selectedInAnimator.setTarget(selectedDot);
                selectedInAnimator.start();
            }

            // Stores the folded position, so the next change animates the right dot out.
            lastPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Deprecated
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        if (viewPager == null) {
            throw new NullPointerException("can not find Viewpager , setViewPager first");
        }
        // Removing before adding keeps repeated calls from registering the same listener twice.
        viewPager.removeOnPageChangeListener(onPageChangeListener);
        viewPager.addOnPageChangeListener(onPageChangeListener);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // With a null pager or adapter, the pager is stored but no dots are built and no listener
        // is added.
        if (this.viewPager != null && viewPager.getAdapter() != null) {
            lastPosition = -1;
            rebuildIndicators();
            viewPager.removeOnPageChangeListener(pageChangeListener);
            viewPager.addOnPageChangeListener(pageChangeListener);
            // Calling the listener directly lights the current page's dot at once, without waiting
            // for a swipe.
            pageChangeListener.onPageSelected(viewPager.getCurrentItem());
        }
    }

    public void setFirstIndex(int firstIndex) {
        // Stored only; set it before setViewPager so the first build uses it.
        this.firstIndex = firstIndex;
    }
}
