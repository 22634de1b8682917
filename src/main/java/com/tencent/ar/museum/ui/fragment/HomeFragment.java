/*
 * Shows one recommended item on the home screen and launches either the AR scanner or the
 * recommendation's detail page. loadData asks HomePresenter for the recommendation, and the
 * presenter answers through showHomeRecommend, which fills the picture and title, and through
 * showArticleDetail, which stores an article for later. bindListeners wires the scan button and
 * the picture; both check the network first and show a short dark toast when offline. The
 * picture's click reads recommendInfo and articleDetail, so it acts only after those callbacks
 * have run.
 */
package com.tencent.ar.museum.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.ar.museum.R;
import com.tencent.ar.museum.base.BaseFragment;
import com.tencent.ar.museum.component.network.NetworkDetector;
import com.tencent.ar.museum.component.protocol.qjce.ArticleDetail;
import com.tencent.ar.museum.component.protocol.qjce.HomeRecommendInfoV2;
import com.tencent.ar.museum.model.bean.ARInfo;
import com.tencent.ar.museum.ui.activities.ARCloudActivity;
import com.tencent.ar.museum.ui.widget.MyToast;
import com.tencent.ar.museum.util.ActivityLauncher;
import com.tencent.ar.museum.util.BeaconAction;
import com.tencent.ar.museum.util.Preconditions;
import com.tencent.ar.museum.voice.HomePresenter;
import com.tencent.ar.museum.voice.contract.HomeRecommendContract;

public final class HomeFragment
        extends BaseFragment
        implements HomeRecommendContract.HomeView {
    private RelativeLayout startScanButton;
    private ImageView mainPic;
    private TextView mainTitle;
    private HomeRecommendInfoV2 recommendInfo;
    private ArticleDetail articleDetail;

    public HomeFragment() {
    }

    @Override
    protected final void loadData() {
        // The presenter must be a HomePresenter, since it is cast to one to request the
        // recommendation; any other type throws ClassCastException.
        super.loadData();
        ((HomePresenter) this.presenter).requestHomeRecommend();
    }

    @Override
    protected final void initViews(View rootView) {
        super.initViews(rootView);
        this.startScanButton = (RelativeLayout) rootView
                .findViewById(R.id.btn_start_scan);
        this.mainPic = (ImageView) rootView.findViewById(R.id.iv_main_pic);
        this.mainTitle = (TextView) rootView.findViewById(R.id.iv_main_title);
    }

    public final void attachPresenter(
            HomeRecommendContract.HomePresenterContract presenter) {
        this.presenter = Preconditions
                .requireNonNull(presenter);
    }

    @Override
    public final void showArticleDetail(ArticleDetail detail) {
        // A null detail keeps whatever article was stored before.
        if (detail != null) {
            Log.d("HomeFragment",
                    "onLoadArticleDetail:" + detail.toString());
            this.articleDetail = detail;
        }
    }

    @Override
    public final void showHomeRecommend(HomeRecommendInfoV2 info) {
        if (info != null) {
            this.recommendInfo = info;
            Log.d("HomeFragment",
                    "showContent:" + info.toString());
            // The picture is center-cropped and loaded without Glide's default animation;
            // recommendInfo is stored first so the picture's click can use it.
            Glide.with(this.context).load(info.getSPicUrl()).dontAnimate().centerCrop().into(this.mainPic);
            this.mainTitle.setText(info.getSTitle());
        } else {
            // A null result shows the default picture but keeps the previous recommendInfo and
            // title, so a tap can still open the older recommendation.
            this.mainPic.setImageResource(R.drawable.default_museum_pic);
        }
    }

    @Override
    public final void showError(String error) {
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected final void bindListeners() {
        super.bindListeners();
        this.startScanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Offline, the scan screen is not opened, and a dark compact toast with the
                // network_unable text appears instead.
                if (NetworkDetector.isNetworkAvailable()) {
                    BeaconAction.startScan();
                    ActivityLauncher.startActivity(HomeFragment.this.context,
                            ARCloudActivity.class);
                } else {
                    MyToast t = MyToast.create(HomeFragment.this.context);
                    t.text = HomeFragment.this.getResources()
                            .getString(R.string.network_unable);
                    t.theme = MyToast.KIND_DARK;
                    t.layoutMode = MyToast.KIND_COMPACT;
                    t.show();
                }
            }
        });
        this.mainPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Before any recommendation has arrived the tap is ignored, even offline, because
                // this check comes before the network check.
                if (HomeFragment.this.recommendInfo != null) {
                    if (NetworkDetector.isNetworkAvailable()) {
                        // an article recommendation opens its loaded detail page
                        if (HomeFragment.this.recommendInfo
                                .getEObjType() == 60000002) {
                            // If the article detail has not arrived yet, the tap does nothing
                            // rather than falling through to the AR detail path.
                            if (HomeFragment.this.articleDetail != null) {
                                ActivityLauncher.openArticleDetail(
                                        HomeFragment.this.context,
                                        HomeFragment.this.articleDetail);
                                return;
                            }
                            return;
                        }
                        // Every other type opens the AR detail screen: the object id becomes the
                        // picture id and the object type becomes the class. The id is logged as a
                        // string before the shared-element transition starts from mainPic.
                        ARInfo info = new ARInfo();
                        info.setPicId(
                                HomeFragment.this.recommendInfo
                                        .getIObjId());
                        info.setiClass(HomeFragment.this.recommendInfo
                                .getEObjType());
                        BeaconAction.recommendClick(
                                "" + HomeFragment.this.recommendInfo
                                        .getIObjId());
                        ActivityLauncher.startArDetailWithTransition(
                                HomeFragment.this.getActivity(), info,
                                HomeFragment.this.mainPic, 2);
                    } else {
                        MyToast t = MyToast.create(HomeFragment.this.context);
                        t.text = HomeFragment.this
                                .getString(R.string.network_unable);
                        t.theme = MyToast.KIND_DARK;
                        t.layoutMode = MyToast.KIND_COMPACT;
                        t.show();
                    }
                }
            }
        });
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the fragment is recreated from saved state with no presenter attached, it builds
        // its own HomePresenter bound to this view; on a first creation the presenter has to come
        // from setPresenter.
        if (savedInstanceState != null && this.presenter == null) {
            this.presenter = new HomePresenter(this.context, this);
        }
    }

    @Override
    public final void setPresenter(HomeRecommendContract.HomePresenterContract presenter) {
        attachPresenter(presenter);
    }
}
