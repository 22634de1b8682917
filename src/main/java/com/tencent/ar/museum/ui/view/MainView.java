/*
 * Drives the home screen: it finds its child views, wires the scan and profile buttons, and shows
 * recommendations in a ViewPager that scrolls as if endless. It does this by starting far into the
 * page range and mapping page numbers back with modulo. The adapter is built in initListeners, so
 * showRecommendations relies on that having run, and initListeners in turn needs initViews to have
 * filled the view fields. Each page change, and each call to logCurrentItem, logs the ITid of the
 * recommendation shown.
 */
package com.tencent.ar.museum.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.base.BaseView;
import com.tencent.ar.museum.mvp.contract.MainContract;
import com.tencent.ar.museum.util.Logger;
import com.tencent.ar.museum.util.Navigator;
import com.tencent.ar.museum.util.PresenterFactory;
import com.tencent.ar.museum.component.protocol.qjce.HomeRecommendInfo;
import com.tencent.ar.museum.component.network.NetworkChecker;
import com.tencent.ar.museum.ui.adapter.RecommendAdapter;
import com.tencent.ar.museum.ui.widget.CircleIndicator;
import com.tencent.ar.museum.ui.widget.ToastBuilder;

import java.util.ArrayList;

public class MainView
  extends BaseView<MainContract.Presenter>
  implements MainContract.View
{
  private RelativeLayout startScanButton;
  private CircleIndicator indicator;
  private TextView locationView;
  private ViewPager viewPager;
  private RecommendAdapter adapter;
  /**
   * The last non-empty list shown; logCurrentItem uses it to turn the pager position into a list
   * index.
   */
  private ArrayList<HomeRecommendInfo> recommendList;
  /**
   * Kept so a later showRecommendations call can remove the previous listener before adding a new
   * one.
   */
  private ViewPager.OnPageChangeListener pageChangeListener;
  
  public MainView(Context context)
  {
    super(context, null);
  }
  
  public MainView(Context context, AttributeSet attrs)
  {
    super(context, attrs, 0);
  }
  
  public MainView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
  }
  
  private void startScan()
  {
    Navigator.toScan(this.context);
  }
  
  @Override
  protected void initViews()
  {
    this.locationView = ((TextView)findViewById(R.id.tv_location));
    this.viewPager = ((ViewPager)findViewById(R.id.view_pager));
    this.startScanButton = ((RelativeLayout)findViewById(R.id.btn_start_scan));
    this.indicator = ((CircleIndicator)findViewById(R.id.indicator));
  }
  
  @Override
  public void showToast(String message)
  {
    ToastBuilder.with(this.context).setText(message).setDuration(ToastBuilder.DURATION_SHORT).setGravity(ToastBuilder.GRAVITY_CENTER).show();
  }
  
  @Override
  public void showRecommendations(final ArrayList<HomeRecommendInfo> recommends)
  {
    this.adapter.reset();
    if ((recommends == null) || (recommends.size() == 0))
    {
      // 8 is View.GONE: with no recommendations, the indicator is hidden and the adapter is given
      // its empty data.
      this.indicator.setVisibility(8);
      this.adapter.setEmptyData();
      this.viewPager.setAdapter(this.adapter);
      this.adapter.notifyDataSetChanged();
    }
    else
    {
      Logger.log(new StringBuilder().append(((HomeRecommendInfo)recommends.get(0)).getITid()).append("").toString());
      
      // 0 is View.VISIBLE, which shows the indicator again after an empty result hid it.
      this.indicator.setVisibility(0);
      this.recommendList = recommends;
      this.adapter.setData(recommends);
      this.viewPager.setAdapter(this.adapter);
      // Starting at 10000 times the list size puts the first page far from 0 while keeping it a
      // multiple of the size; with 3 items the start is 30000, and 30000 % 3 = 0, the first item.
      this.viewPager.setCurrentItem(10000 * recommends.size());
      this.adapter.notifyDataSetChanged();
      // The indicator is given the same starting page, so the pager and the indicator agree on
      // which item is first.
      this.indicator.setFirstIndex(recommends.size() * 10000);
      // Without this removal, each call would add another listener, and every page change would be
      // logged once per earlier call.
      if (this.pageChangeListener != null) {
        this.viewPager.removeOnPageChangeListener(this.pageChangeListener);
      }
      this.pageChangeListener = new ViewPager.OnPageChangeListener()
      {
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
        
        public void onPageSelected(int position)
        {
          // Maps the large pager position back into the list; with 3 items, position 30004 gives
          // index 1.
          position %= recommends.size();
          Logger.log(new StringBuilder().append(((HomeRecommendInfo)recommends.get(position)).getITid()).append("").toString());
        }
        
        public void onPageScrollStateChanged(int state) {}
      };
      this.viewPager.addOnPageChangeListener(this.pageChangeListener);
      this.indicator.setCount(recommends.size());
      this.indicator.setViewPager(this.viewPager);
    }
  }
  
  @Override
  protected void initListeners()
  {
    this.startScanButton.setOnClickListener(new OnClickListener()
    {
      public void onClick(View view)
      {
        // Scanning is blocked while the network is unavailable, and the network_unable string is
        // shown as a short centered toast instead.
        if (!NetworkChecker.isNetworkAvailable())
        {
          ToastBuilder.with(MainView.this.context).setText(MainView.this.getResources().getString(R.string.network_unable)).setDuration(ToastBuilder.DURATION_SHORT).setGravity(ToastBuilder.GRAVITY_CENTER).show();
          return;
        }
        MainView.this.startScan();
      }
    });
    findViewById(R.id.iv_profile).setOnClickListener(new OnClickListener()
    {
      public void onClick(View view)
      {
        Navigator.toProfile(MainView.this.context);
      }
    });
    this.adapter = new RecommendAdapter(this.context);
    // When offline at setup, the pager gets the adapter with empty data straight away, so it has
    // content even before showRecommendations runs.
    if (!NetworkChecker.isNetworkAvailable())
    {
      this.adapter.setEmptyData();
      this.viewPager.setAdapter(this.adapter);
      this.adapter.notifyDataSetChanged();
    }
  }
  
  @Override
  public void setLocation(String location)
  {
    this.locationView.setText(location);
  }
  
  public void logCurrentItem()
  {
    if ((this.recommendList != null) && (this.recommendList.size() > 0) && (this.viewPager != null))
    {
      // Uses the same modulo mapping as onPageSelected; the size check above avoids a division by
      // zero on an empty list.
      int i = this.viewPager.getCurrentItem() % this.recommendList.size();
      Logger.log(new StringBuilder().append(((HomeRecommendInfo)this.recommendList.get(i)).getITid()).append("").toString());
    }
  }
  
  @Override
  protected void getLayout()
  {
    inflate(this.context, R.layout.activity_main_view, this);
  }
  
  @Override
  public void setPresenter(MainContract.Presenter presenter)
  {
    this.presenter = PresenterFactory.create(presenter);
  }
}
