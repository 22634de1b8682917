/*
 * Contract for a discovery screen whose presenter loads everything with a single loadDiscovery
 * call.
 */
package com.tencent.ar.museum.voice.contract;

import com.tencent.ar.museum.base.MvpView;
import com.tencent.ar.museum.base.Settable;
import com.tencent.ar.museum.component.protocol.qjce.DisBannerMeta;
import com.tencent.ar.museum.component.protocol.qjce.DisHotAttrMeta;
import com.tencent.ar.museum.component.protocol.qjce.DisHotCommentMeta;
import com.tencent.ar.museum.model.bean.ExhibitionItem;
import com.tencent.ar.museum.model.bean.MuseumItem;

import java.util.ArrayList;

public interface HomeContract {
    /**
     * showDiscovery delivers the result code and all five sections together as ArrayLists: banner
     * ads, shows, hot attributes, hot comments and guide museums.
     */
    public interface DiscoveryView extends MvpView<DiscoveryPresenter> {
        //resultCode：接口返回的结果代码
        void showDiscovery(int resultCode,ArrayList<DisBannerMeta> recommendAds,ArrayList<ExhibitionItem> disShowItems,ArrayList<DisHotAttrMeta> disHotAttrMetas
                ,ArrayList<DisHotCommentMeta> disHotComments, ArrayList<MuseumItem> disGuideItems);
    }

    /**
     * loadDiscovery returns nothing; the view receives results through showDiscovery.
     */
    public interface DiscoveryPresenter extends Settable<DiscoveryView> {
        void loadDiscovery();
    }
}
