/*
 * Loads the home recommendation feed for a view. requestHomeRecommend first asks LocationProvider
 * for a location, then hands it to HomeRecommendModel. The model reports back through this class's
 * callbacks, which forward the data to the view, or null when the result code is nonzero or the
 * data is missing. The presenter also listens to NetworkMonitor, and each onConnected starts a
 * fresh request.
 */
package com.tencent.ar.museum.voice;

import android.content.Context;
import android.support.annotation.NonNull;

import com.tencent.a.a.b_2;
import com.tencent.ar.museum.base.ValueCell;
import com.tencent.ar.museum.component.connectivity.ConnectivityRegistry;
import com.tencent.ar.museum.component.connectivity.NetworkMonitor;
import com.tencent.ar.museum.component.network.NetworkInfo2;
import com.tencent.ar.museum.component.protocol.qjce.ArticleDetail;
import com.tencent.ar.museum.component.protocol.qjce.HomeRecommendInfoV2;
import com.tencent.ar.museum.model.content.HomeRecommendModel;
import com.tencent.ar.museum.util.LocationProvider;
import com.tencent.ar.museum.util.Preconditions;
import com.tencent.ar.museum.voice.contract.HomeRecommendContract;

public final class HomePresenter extends ValueCell implements HomeRecommendContract.HomePresenterContract, ConnectivityRegistry.ConnectivityListener, HomeRecommendModel.Callback {

    private final String tag = "HomePresenter";

    HomeRecommendModel model;
    private Context context;
    private HomeRecommendContract.HomeView view;

    public HomePresenter(Context context, @NonNull HomeRecommendContract.HomeView view) {
        this.context = context;
        // The model is built before the presenter registers with NetworkMonitor, so an onConnected
        // that leads to requestHomeRecommend finds model already set.
        model = new HomeRecommendModel(this);
        this.view = Preconditions.requireNonNull(view);
        NetworkMonitor.getInstance().addListener(this);
        this.view.setPresenter(this);
    }

    public final void requestHomeRecommend() {

        LocationProvider.getInstance().requestLocation(new LocationProvider.LocationListener() {
            @Override
            public void onLocation(b_2 location, int resultType, String desc) {
                // resultType and desc are not checked; the location goes to the model as received.
                model.requestHomeRecommend(location);
            }
        });
    }

    @Override
    public void onArticleDetail(int result, ArticleDetail articleDetail) {
        // Result code 0 with a non-null detail shows it. Any other code, or a null detail, calls
        // showArticleDetail(null), so the view must accept null.
        if (result == 0 && articleDetail != null) {
            view.showArticleDetail(articleDetail);
        } else {
            view.showArticleDetail(null);
        }

    }

    @Override
    public void onHomeRecommendLoaded(int result, HomeRecommendInfoV2 homeRecommendInfoV2) {
        // Same rule as onArticleDetail: for example, result 3 with non-null data still yields
        // showHomeRecommend(null).
        if (result == 0 && homeRecommendInfoV2 != null) {
            view.showHomeRecommend(homeRecommendInfoV2);
        } else {
            view.showHomeRecommend(null);
        }
    }

    @Override
    public void onConnected(NetworkInfo2 networkInfo) {
        // Every reconnect re-runs the location lookup and the feed request.
        requestHomeRecommend();
    }

    @Override
    public void onConnectivityChanged(NetworkInfo2 oldNetworkInfo, NetworkInfo2 newNetworkInfo) {
    }

    @Override
    public void onDisconnected(NetworkInfo2 networkInfo) {
    }
}
