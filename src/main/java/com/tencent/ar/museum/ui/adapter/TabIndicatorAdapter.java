/*
 * Builds the tab strip for a MagicIndicator navigator: one colour-changing title per entry in
 * titles and a triangular marker under the selected tab. Tapping a title switches the linked
 * ViewPager to that index, so titles and the pager's pages must line up one to one.
 */
package com.tencent.ar.museum.ui.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.tencent.ar.museum.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.TriangularPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public final class TabIndicatorAdapter extends CommonNavigatorAdapter {

    /**
     * Resources are always read through this stored context, not through the context the navigator
     * passes to each factory method.
     */
    private Context context;
    private String[] titles;
    ViewPager pager;

    public TabIndicatorAdapter(Context context, ViewPager pager, String[] titles) {
        this.context = context;
        this.pager = pager;
        this.titles = titles;
    }

    /**
     * Tab count comes from titles, not from the pager, so the two must be the same length.
     */
    @Override
    public int getCount() {
        return titles.length;
    }

    /**
     * Line height 0 leaves only the triangle visible; its width and height come from dimension
     * resources in pixels.
     */
    @Override
    public IPagerIndicator getIndicator(Context context) {
        TriangularPagerIndicator indicator = new TriangularPagerIndicator(context);
        indicator.setLineHeight(0);
        indicator.setLineColor(this.context.getResources().getColor(R.color.white));
        indicator.setTriangleWidth(this.context.getResources().
                getDimensionPixelOffset(R.dimen.museum_detail_indicator_triangular_width) );
        indicator.setTriangleHeight(this.context.getResources().
                getDimensionPixelOffset(R.dimen.museum_detail_indicator_triangular_height));
        return indicator;
    }

    /**
     * The title view shifts between the normal and selected colours as the selected page changes.
     */
    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        ColorTransitionPagerTitleView transitionPagerTitleView = new ColorTransitionPagerTitleView(context);
        transitionPagerTitleView.setNormalColor(this.context.getResources().getColor(R.color.museum_detail_tab_expand_normal_color));
        transitionPagerTitleView.setSelectedColor(this.context.getResources().getColor(R.color.museum_detail_tab_expand_selected_color));
        transitionPagerTitleView.setText(titles[index]);
        transitionPagerTitleView.setTextSize(12);
        // index is final so the listener can capture it; a tap on tab 2 calls
        // pager.setCurrentItem(2).
        transitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(index);
            }
        });
        return transitionPagerTitleView;
    }
}
