package com.tencent.ar.museum.component.retrofit.service;

import android.support.annotation.Keep;

import com.tencent.ar.museum.component.protocol.qjce.DelCommentReq;
import com.tencent.ar.museum.component.protocol.qjce.DelCommentRsp;
import com.tencent.ar.museum.component.protocol.qjce.EmptyReq;
import com.tencent.ar.museum.component.protocol.qjce.EmptyRsp;
import com.tencent.ar.museum.component.protocol.qjce.GetADDetailReq;
import com.tencent.ar.museum.component.protocol.qjce.GetADDetailRsp;
import com.tencent.ar.museum.component.protocol.qjce.GetArticleDetailReq;
import com.tencent.ar.museum.component.protocol.qjce.GetArticleDetailRsp;
import com.tencent.ar.museum.component.protocol.qjce.GetCityListForMuseumReq;
import com.tencent.ar.museum.component.protocol.qjce.GetCityListForMuseumRsp;
import com.tencent.ar.museum.component.protocol.qjce.GetCityListForShowReq;
import com.tencent.ar.museum.component.protocol.qjce.GetCityListForShowRsp;
import com.tencent.ar.museum.component.protocol.qjce.GetCommentListReq;
import com.tencent.ar.museum.component.protocol.qjce.GetCommentListRsp;
import com.tencent.ar.museum.component.protocol.qjce.GetDeviceDetailReq;
import com.tencent.ar.museum.component.protocol.qjce.GetDeviceDetailRsp;
import com.tencent.ar.museum.component.protocol.qjce.GetDiscoveryReq;
import com.tencent.ar.museum.component.protocol.qjce.GetDiscoveryRsp;
import com.tencent.ar.museum.component.protocol.qjce.GetHomeRecommendV2Req;
import com.tencent.ar.museum.component.protocol.qjce.GetHomeRecommendV2Rsp;
import com.tencent.ar.museum.component.protocol.qjce.GetMuseumDetailReq;
import com.tencent.ar.museum.component.protocol.qjce.GetMuseumDetailRsp;
import com.tencent.ar.museum.component.protocol.qjce.GetMuseumListReq;
import com.tencent.ar.museum.component.protocol.qjce.GetMuseumListRsp;
import com.tencent.ar.museum.component.protocol.qjce.GetObjectRelativeReq;
import com.tencent.ar.museum.component.protocol.qjce.GetObjectRelativeRsp;
import com.tencent.ar.museum.component.protocol.qjce.GetPaintingDetailReq;
import com.tencent.ar.museum.component.protocol.qjce.GetPaintingDetailRsp;
import com.tencent.ar.museum.component.protocol.qjce.GetShowListReq;
import com.tencent.ar.museum.component.protocol.qjce.GetShowListRsp;
import com.tencent.ar.museum.component.protocol.qjce.LoginCommentReq;
import com.tencent.ar.museum.component.protocol.qjce.LoginCommentRsp;
import com.tencent.ar.museum.component.protocol.qjce.PraiseCommentReq;
import com.tencent.ar.museum.component.protocol.qjce.PraiseCommentRsp;
import com.tencent.ar.museum.component.protocol.qjce.WriteCommentReq;
import com.tencent.ar.museum.component.protocol.qjce.WriteCommentRsp;

import e.a.i;
import e.a.k;
import e.a.o;

@Keep
public interface JceService {


    @o(a = "/art")
    JceCall<EmptyRsp> getEmpty(@e.a.a_2 EmptyReq emptyReq);

    @o(a = "/art")
    JceCall<GetMuseumListRsp> getMoreMuseum(@e.a.a_2 GetMuseumListReq getMuseumListReq);

    @o(a = "/art")
    JceCall<GetShowListRsp> getMoreShow(@e.a.a_2 GetShowListReq getShowListReq);

    @o(a = "/art")
    JceCall<GetDiscoveryRsp> getDiscovery(@e.a.a_2 GetDiscoveryReq getDiscoveryReq);

    /**
     * max-age=0 asks for a response no older than zero seconds, so no cached copy is fresh enough.
     * Apart from this, it differs from the plain overload only by the cache key header.
     */
    @k(a = "Cache-Control: max-age=0")
    @o(a = "/art")
    JceCall<GetDiscoveryRsp> getDiscovery(@e.a.a_2 GetDiscoveryReq getDiscoveryReq, @i(a = "Jce-Cache-Key") String cacheKey);

    /**
     * A cached city list up to 600 seconds old is acceptable. Pass the key from
     * JceCacheKeys.buildCacheKey.
     */
    @k(a = "Cache-Control: max-age=600")
    @o(a = "/art")
    JceCall<GetCityListForMuseumRsp> getCityList(@e.a.a_2 GetCityListForMuseumReq getCityListForMuseumReq, @i(a = "Jce-Cache-Key") String cacheKey);


    @k(a = "Cache-Control: max-age=600")
    @o(a = "/art")
    JceCall<GetCityListForShowRsp> getCityList(@e.a.a_2 GetCityListForShowReq getCityListForShowReq, @i(a = "Jce-Cache-Key") String cacheKey);

    /**
     * Up to 300 seconds old, five minutes.
     */
    @k(a = "Cache-Control: max-age=300")
    @o(a = "/art")
    JceCall<GetDeviceDetailRsp> getDeviceDetail(@e.a.a_2 GetDeviceDetailReq getDeviceDetailReq, @i(a = "Jce-Cache-Key") String cacheKey);

    /**
     * Overloads without a cache key send no Jce-Cache-Key header, so JceCacheInterceptor skips its
     * lookup for them.
     */
    @o(a = "/art")
    JceCall<GetPaintingDetailRsp> getPaintingDetail(@e.a.a_2 GetPaintingDetailReq getPaintingDetailReq);

    @k(a = "Cache-Control: max-age=300")
    @o(a = "/art")
    JceCall<GetPaintingDetailRsp> getPaintingDetail(@e.a.a_2 GetPaintingDetailReq getPaintingDetailReq, @i(a = "Jce-Cache-Key") String cacheKey);

    @o(a = "/art")
    JceCall<GetMuseumDetailRsp> loadMuseumDetail(@e.a.a_2 GetMuseumDetailReq getMuseumDetailReq);

    @o(a = "/art")
    JceCall<LoginCommentRsp> loginComment(@e.a.a_2 LoginCommentReq loginCommentReq);

    @o(a = "/art")
    JceCall<WriteCommentRsp> writeComment(@e.a.a_2 WriteCommentReq writeCommentReq);

    @o(a = "/art")
    JceCall<DelCommentRsp> deleteComment(@e.a.a_2 DelCommentReq delCommentReq);

    @o(a = "/art")
    JceCall<PraiseCommentRsp> likeComment(@e.a.a_2 PraiseCommentReq praiseCommentReq);

    @o(a = "/art")
    JceCall<GetObjectRelativeRsp> getRelatedInfo(@e.a.a_2 GetObjectRelativeReq getObjectRelativeReq);

    /**
     * Uses the same request class as getRelatedInfo, so both send the same command.
     */
    @o(a = "/art")
    JceCall<GetObjectRelativeRsp> loadMuseumRecommend(@e.a.a_2 GetObjectRelativeReq getObjectRelativeReq);

    @o(a = "/art")
    JceCall<GetADDetailRsp> loadMuseumADDetail(@e.a.a_2 GetADDetailReq getADDetailReq);

    @o(a = "/art")
    JceCall<GetCommentListRsp> getCommentList(@e.a.a_2 GetCommentListReq getCommentListReq);

    @o(a = "/art")
    JceCall<GetHomeRecommendV2Rsp> loadHomeRecommend(@e.a.a_2 GetHomeRecommendV2Req getHomeRecommendV2Req);

    @o(a = "/art")
    JceCall<GetArticleDetailRsp> loadAricleDetail(@e.a.a_2 GetArticleDetailReq getArricleDetailReq);

    /**
     * Sends the same command as loadAricleDetail, since the request class is the same.
     */
    @o(a = "/art")
    JceCall<GetArticleDetailRsp> loadMuseumRecommendArticle(@e.a.a_2 GetArticleDetailReq getMuseumRecommendArticleReq);


}
