/*
 * Shows one museum: a header with name, backdrop and logo inside a collapsing app bar, with a
 * two-page pager below it, exhibitions first and details second, switched by a tab indicator. The
 * MuseumInfo from the intent fills the header, and when the detail fragment's presenter delivers a
 * full MuseumDetail through onMuseumDetailLoaded, its name and image URLs are copied in and the
 * header is redrawn. As the app bar scrolls, onOffsetChanged toggles between an expanded and a
 * collapsed look once per crossing of the halfway point and fades the tab mask. If the exhibition
 * list turns out empty, MuseumDetailEmptyListener moves the pager to the details page.
 */
package com.tencent.ar.museum.ui.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.ar.museum.R;
import com.tencent.ar.museum.base.BaseActivity;
import com.tencent.ar.museum.component.protocol.qjce.MuseumDetail;
import com.tencent.ar.museum.component.protocol.qjce.MuseumInfo;
import com.tencent.ar.museum.ui.adapter.FragmentListAdapter;
import com.tencent.ar.museum.ui.adapter.TabIndicatorAdapter;
import com.tencent.ar.museum.ui.fragment.ExhibitionFragment;
import com.tencent.ar.museum.ui.fragment.MuseumDetailInfoFragment;
import com.tencent.ar.museum.voice.ExhibitionListPresenter2;
import com.tencent.ar.museum.voice.MuseumDetailPresenter;
import com.tencent.ar.museum.util.CommonUtil;
import com.tencent.ar.museum.ui.widget.glide.CircularBitmapTarget;
import com.tencent.ar.museum.component.log.Logger;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.TriangularPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class MuseumDetailActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener, MuseumDetailInfoFragment.MuseumDetailCallback {

    /**
     * Starts false to match the expanded layout; onOffsetChanged changes it only on a real
     * transition, so setCollapsedStyle runs once per crossing and not on every scroll pixel.
     */
    private boolean collapsed = false;
    private AppBarLayout appBar;

    private MuseumInfo museumInfo;

    private ImageView backdropImage;
    private ImageView iconImage;
    private TextView nameText;
    /**
     * Package-private so MuseumDetailEmptyListener can change the page.
     */
    ViewPager viewPager;
    private String[] tabTitles;

    private MagicIndicator magicIndicator;
    private CommonNavigator navigator;
    private FragmentListAdapter pagerAdapter;
    private TabIndicatorAdapter navigatorAdapter;
    private LinearLayout tabContainer;
    private View bottomDivider;
    private View tabsMask;

    /**
     * Needs museumInfo to be non-null. A null URL leaves that image as it is; an empty URL loads a
     * fallback instead, the default backdrop or a letter drawable from the name's pinyin initial.
     */
    private void updateHeaderUI() {
        Logger.log("MuseumDetailActivity", "updateMuseumHeaderUI mMuseumInfo = " + museumInfo);
        setTitle(museumInfo.getSName());
        nameText.setText(museumInfo.getSName());
        if (museumInfo.getSSplacardUrl() != null) {
            Glide.with(this).load(TextUtils.isEmpty(museumInfo.getSSplacardUrl()) ? R.drawable.museum_detail_default_bg : museumInfo.getSSplacardUrl()).into(backdropImage);
        }
        if (museumInfo.getSLogoUrl() != null) {
            // The logo is decoded as a bitmap, center-cropped and shown without a fade, so
            // CircularBitmapTarget can draw it as a circle.
            Glide.with(this).load(TextUtils.isEmpty(museumInfo.getSLogoUrl()) ? CommonUtil.letterDrawable(CommonUtil.getPinyinInitial(museumInfo.sName)) : museumInfo.getSLogoUrl())
                    .asBitmap().centerCrop().dontAnimate().into(new CircularBitmapTarget(iconImage));
        }
    }

    /**
     * Restyles the header and the tabs for the collapsed (true) or expanded (false) app bar. It
     * expects tabContainer to have one title view per entry in tabTitles, so it may run only after
     * onCreate has built the navigator.
     */
    private void setCollapsedStyle(boolean collapsed) {
        ColorTransitionPagerTitleView colorTransitionPagerTitleView;
        if (collapsed) {
            toolbarTitle.setVisibility(View.VISIBLE);
            bottomDivider.setBackgroundColor(getResources().getColor(R.color.museum_detail_tab_bottom_divider_color));
            nameText.setVisibility(View.GONE);
            iconImage.setVisibility(View.GONE);
            tabsMask.setVisibility(View.GONE);
            for (int i = 0, count = tabTitles.length; i < count; i++) {
                colorTransitionPagerTitleView = (ColorTransitionPagerTitleView) tabContainer.getChildAt(i);
                colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.museum_detail_tab_collapsed_normal_color));
                colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.museum_detail_tab_collapsed_selected_color));
                // Only unselected titles are repainted right away; the selected title keeps its
                // current color.
                if (!colorTransitionPagerTitleView.isSelected()) {
                    colorTransitionPagerTitleView.setTextColor(getResources().getColor(R.color.museum_detail_tab_collapsed_normal_color));
                }
            }
            ((TriangularPagerIndicator) navigator.getPagerIndicator()).setLineColor(getResources().getColor(R.color.museum_detail_tab_collapsed_selected_color));
            tabContainer.setDividerDrawable(getResources().getDrawable(R.drawable.tablayout_splitter_collapsed));
            // The collapsed look uses the dark variant of the inherited light style, and the
            // expanded look uses the light one.
            setLightStyle(false);
        } else {
            toolbarTitle.setVisibility(View.GONE);
            bottomDivider.setBackgroundColor(getResources().getColor(R.color.white));
            nameText.setVisibility(View.VISIBLE);
            iconImage.setVisibility(View.VISIBLE);
            tabsMask.setVisibility(View.VISIBLE);
            for (int i = 0, count = tabTitles.length; i < count; i++) {
                colorTransitionPagerTitleView = (ColorTransitionPagerTitleView) tabContainer.getChildAt(i);
                colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.museum_detail_tab_expand_normal_color));
                colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.museum_detail_tab_expand_selected_color));
                if (!colorTransitionPagerTitleView.isSelected()) {
                    colorTransitionPagerTitleView.setTextColor(getResources().getColor(R.color.museum_detail_tab_expand_normal_color));
                }
            }
            ((TriangularPagerIndicator) navigator.getPagerIndicator()).setLineColor(getResources().getColor(R.color.museum_detail_tab_expand_selected_color));
            tabContainer.setDividerDrawable(getResources().getDrawable(R.drawable.tablayout_splitter_expand));
            setLightStyle(true);
        }
    }

    @Override
    public final void onMuseumDetailLoaded(MuseumDetail museumDetailInfo) {
        Logger.log("MuseumDetailActivity", "onMuseumDetailLoaded museumDetailInfo = " + museumDetailInfo);
        museumInfo.setSName(museumDetailInfo.getSName());
        museumInfo.setSSplacardUrl(museumDetailInfo.getSSplacardUrl());
        museumInfo.setSLogoUrl(museumDetailInfo.getSLogoUrl());
        updateHeaderUI();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_museum_detail);
        museumInfo = (MuseumInfo) getIntent().getSerializableExtra("museum_info");
        Logger.log("MuseumDetailActivity", "onCreate mMuseumInfo = " + museumInfo);

        // Loaded early because both the tab adapter and setCollapsedStyle's loop depend on the
        // number of titles.
        tabTitles = getResources().getStringArray(R.array.tab_museum_detail);

        appBar = (AppBarLayout) findViewById(R.id.museum_detail_appbar);
        appBar.addOnOffsetChangedListener(this);

        // collapsed is still false here, so the toolbar title starts hidden and the large name
        // text in the header shows instead.
        if (!collapsed) {
            toolbarTitle.setVisibility(View.GONE);
        }

        bottomDivider = findViewById(R.id.tabs_bottom_divider_line);
        backdropImage = (ImageView) findViewById(R.id.museum_detail_backdrop);
        nameText = (TextView) findViewById(R.id.museum_detail_name);
        nameText.setVisibility(View.VISIBLE);
        iconImage = (ImageView) findViewById(R.id.museum_detail_icon);
        // Without an intent extra the header keeps its layout defaults until onMuseumDetailLoaded
        // supplies data.
        if (museumInfo != null)
            updateHeaderUI();

        viewPager = (ViewPager) findViewById(R.id.museum_detail_viewpager);
        if (viewPager != null) {
            pagerAdapter = new FragmentListAdapter(getSupportFragmentManager());
            // Fragments go in at fixed positions: exhibitions at 0 and details at 1.
            // MuseumDetailEmptyListener relies on index 1, and the order must match the tab title
            // array.
            ExhibitionFragment exhibitionFragment = new ExhibitionFragment();
            exhibitionFragment.attachPresenter(new ExhibitionListPresenter2(exhibitionFragment, museumInfo.getIId(), museumInfo.getSName()));
            // When the list comes back empty, this listener switches the pager to the details
            // page.
            exhibitionFragment.exhibitionListener = new MuseumDetailEmptyListener(this);
            pagerAdapter.addFragment(exhibitionFragment);
            MuseumDetailInfoFragment infoFragment = new MuseumDetailInfoFragment();
            infoFragment.attachPresenter(new MuseumDetailPresenter(this, infoFragment));
            Bundle args = new Bundle();
            // The details fragment reads the museum id from its arguments rather than from the
            // activity.
            args.putInt("museum_id", museumInfo.getIId());
            infoFragment.setArguments(args);
            pagerAdapter.addFragment(infoFragment);
            viewPager.setAdapter(pagerAdapter);
        }

        tabsMask = findViewById(R.id.museum_detail_tabs_mask);
        magicIndicator = (MagicIndicator) findViewById(R.id.museum_detail_tabs);
        navigator = new CommonNavigator(this);
        // In adjust mode the titles share the bar's width instead of scrolling.
        navigator.setAdjustMode(true);
        navigatorAdapter = new TabIndicatorAdapter(this, viewPager, tabTitles);
        navigator.setAdapter(navigatorAdapter);
        magicIndicator.setNavigator(navigator);
        // Read only after setNavigator, which lays out the navigator and its title container.
        tabContainer = navigator.getTitleContainer();
        tabContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        tabContainer.setDividerPadding(getResources().getDimensionPixelOffset(R.dimen.museum_detail_indicator_divider_padding));
        tabContainer.setDividerDrawable(getResources().getDrawable(R.drawable.tablayout_splitter_expand));
        // Passes pager scrolling and page changes to the indicator, so the tabs and the pages stay
        // in step.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        setLightStyle(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Fraction of the app bar still expanded: with a scroll range of 400, an offset of -100
        // gives 0.75, which is expanded, and -300 gives 0.25, which is collapsed; exactly half at
        // -200 still counts as expanded.
        float realPercent = 1f - (float) Math.abs(verticalOffset) / appBarLayout.getTotalScrollRange();
        if (realPercent >= 0.5) {
            if (collapsed) {
                collapsed = false;
                setCollapsedStyle(collapsed);
            }
        } else {
            if (!collapsed) {
                collapsed = true;
                setCollapsedStyle(collapsed);
            }
        }

        // At 0, fully collapsed, the mask keeps its last alpha; the collapsed style has already
        // hidden it.
        if (realPercent != 0f) {
            tabsMask.setAlpha(realPercent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        boolean returnValue;
        switch (itemId) {
            // The home button is handled by the inherited forceExit and the event is consumed; any
            // other item goes to the base class.
            case android.R.id.home:
                forceExit();
                returnValue = true;
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
                break;
        }

        return returnValue;
    }
}
