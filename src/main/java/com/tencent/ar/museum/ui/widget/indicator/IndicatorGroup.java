/*
 * LinearLayout that inflates one indicator child per page and follows a ViewPager, selecting the
 * child at the page position modulo the count, which also suits pagers reporting positions past
 * the item count. setViewPager must be called before setCount and before page events arrive,
 * because both read the pager without a null check. The item layout and margin come from XML
 * attributes, so a group built without attributes has no layout id and throws as soon as setCount
 * creates an item.
 */
package com.tencent.ar.museum.ui.widget.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.ar.museum.R;

public class IndicatorGroup extends LinearLayout
        implements ViewPager.OnPageChangeListener{

    private ViewPager viewPager;

    private int count = 0;
    /**
     * -1 means no child is selected yet.
     */
    private int selectedPosition = -1;
    private int margin = 5;

    private int layoutId;

    public IndicatorGroup(Context context) {
        this(context, null);
    }

    public IndicatorGroup(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IndicatorGroup);

            // Reads index 1 of the IndicatorGroup styleable as the margin in pixels (default 5)
            // and index 0 as the item layout (default -1).
            margin = typedArray.getDimensionPixelSize(1, 5);
            layoutId = typedArray.getResourceId(0, -1);

            typedArray.recycle();
        }
    }

    private View createItem(int orientation){
        if (layoutId <= 0) {
            throw new IllegalArgumentException("Illegal layout id " + layoutId);
        }

        // Inflating with this as root adds the new view as the last child, so it is fetched by
        // index; as a LinearLayout child its params can be cast to LinearLayout.LayoutParams.
        inflate(getContext(), layoutId, this);

        View view = getChildAt(getChildCount() - 1);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        // Margins go on both sides along the orientation, so margin 5 leaves 10 px between
        // neighbours.
        if (orientation == LinearLayout.HORIZONTAL) {
            layoutParams.leftMargin = margin;
            layoutParams.rightMargin = margin;
        } else {
            layoutParams.topMargin = margin;
            layoutParams.bottomMargin = margin;
        }

        return view;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Events are ignored while the adapter is missing or empty, or before setCount gives a
        // positive count.
        if (viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 0) {
            if (count > 0) {
                if (selectedPosition >= 0) {
                    View view = getChildAt(selectedPosition);
                    if (view != null) {
                        view.setSelected(false);
                    }
                }

                // Example: count 4 and position 9 select child 1.
                selectedPosition = position % count;
                View selectedView = getChildAt(selectedPosition);
                if (selectedView != null) {
                    selectedView.setSelected(true);
                }
            }
        }
    }

    public void setCount(int count) {
        this.count = count;

        // Children are rebuilt from scratch; a count of 0 or less leaves the group empty.
        removeAllViews();

        if (this.count > 0) {
            // Example: current item 6 with count 4 marks child 2 selected while it is created.
            selectedPosition = viewPager.getCurrentItem() % this.count;
            int orientation = getOrientation();
            for (int i = 0; i < this.count; i++) {
                if (selectedPosition == i) {
                    createItem(orientation).setSelected(true);
                } else {
                    createItem(orientation);
                }
            }
        }
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            // Detach from the old pager so its page changes no longer drive this group.
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        if (viewPager != null) {
            // Stored without the modulo; an index past the last child makes getChildAt return
            // null, which onPageSelected checks before deselecting.
            selectedPosition = viewPager.getCurrentItem();
            viewPager.addOnPageChangeListener(this);
        }
    }
}
