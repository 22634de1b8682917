/*
 * Loads a museum's detail page for a view. loadMuseumDetail hands the id to MuseumDetailModel,
 * which reports the museum detail, article, related objects and ad through separate callbacks
 * here. Each callback turns a failure into a show call with null on the view.
 */
package com.tencent.ar.museum.voice;

import android.content.Context;
import android.support.annotation.NonNull;

import com.tencent.ar.museum.base.ValueCell;
import com.tencent.ar.museum.component.protocol.qjce.ADDetail;
import com.tencent.ar.museum.component.protocol.qjce.ArticleDetail;
import com.tencent.ar.museum.component.protocol.qjce.MuseumDetail;
import com.tencent.ar.museum.component.protocol.qjce.ObjectRelatvieInfo;
import com.tencent.ar.museum.model.content.MuseumDetailModel;
import com.tencent.ar.museum.util.Preconditions;
import com.tencent.ar.museum.voice.contract.MuseumDetailContract;

import java.util.ArrayList;

public final class MuseumDetailPresenter extends ValueCell implements MuseumDetailContract.MuseumDetailPresenterContract, MuseumDetailModel.Callback {

    private final String tag = "HomePresenter";
    public MuseumDetailModel model;
    private Context context;
    private MuseumDetailContract.MuseumDetailView view;

    public MuseumDetailPresenter(Context context, @NonNull MuseumDetailContract.MuseumDetailView view) {
        this.context = context;
        model = new MuseumDetailModel(this);
        this.view = Preconditions.requireNonNull(view);
        this.view.setPresenter(this);
    }

    @Override
    public void loadMuseumDetail(int museumId) {
        // Only starts the load; results arrive later through the Callback methods below.
        model.loadMuseumDetail(museumId);
    }

    @Override
    public void onMuseumDetail(int result, MuseumDetail detail) {
        // Unlike the other callbacks, only the result code is checked here, so result 0 with a
        // null detail still reaches showMuseumDetail as null.
        if (result == 0) {
            view.showMuseumDetail(detail);
        } else {
            view.showMuseumDetail(null);
        }
    }

    @Override
    public void onArticleDetail(int result, ArticleDetail articleDetail) {
        if (result == 0 && articleDetail != null) {
            view.showArticleDetail(articleDetail);
        } else {
            view.showArticleDetail(null);
        }
    }

    @Override
    public void onRelatedObjects(int result, ArrayList<ObjectRelatvieInfo> list) {
        // An empty list counts as failure: result 0 with size 0 calls showRelatedObjects(null), so
        // the view never receives an empty list.
        if (result == 0 && list != null && list.size() > 0) {
            view.showRelatedObjects(list);
        } else {
            view.showRelatedObjects(null);
        }
    }

    @Override
    public void onAdDetail(int result, ADDetail adDetail) {
        if (result == 0 && adDetail != null) {
            view.showAdDetail(adDetail);
        } else {
            view.showAdDetail(null);
        }
    }
}
