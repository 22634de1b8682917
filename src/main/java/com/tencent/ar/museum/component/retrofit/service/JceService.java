/*
 * Retrofit interface for the Jce backend: each method posts one request object to /art and returns
 * a JceCall for its response type. The path never varies, because JceRequestConverter derives the
 * command from the request class, so the request type alone picks the server command. Overloads
 * that take a Jce-Cache-Key header argument opt into caching, with keys from JceCacheKeys. Their
 * Cache-Control max-age header is what CacheStrategy checks in JceCacheInterceptor when they run
 * through the cache-only Retrofit instance.
 */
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

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Keeps the interface through code shrinking, since Retrofit reads its methods and annotations by
 * reflection.
 */
@Keep
public interface JceService {


    /**
     * Empty request and response types; the command still comes from the EmptyReq class name.
     */
    @POST("/art")
    JceCall<EmptyRsp> getEmpty(@Body EmptyReq emptyReq);

    @POST("/art")
    JceCall<GetMuseumListRsp> getMoreMuseum(@Body GetMuseumListReq getMuseumListReq);

    @POST("/art")
    JceCall<GetShowListRsp> getMoreShow(@Body GetShowListReq getShowListReq);

    /**
     * Without the key header, the cache-only path answers 504, which JceCall turns into
     * nullResponse.
     */
    @POST("/art")
    JceCall<GetDiscoveryRsp> getDiscovery(@Body GetDiscoveryReq getDiscoveryReq);

    /**
     * max-age=0 lets CacheStrategy count no stored discovery result as fresh.
     */
    @Headers("Cache-Control: max-age=0")
    @POST("/art")
    JceCall<GetDiscoveryRsp> getDiscovery(@Body GetDiscoveryReq getDiscoveryReq, @Header("Jce-Cache-Key") String cacheKey);

    /**
     * Caps freshness at 600 seconds, ten minutes, whatever the stored response allows.
     */
    @Headers("Cache-Control: max-age=600")
    @POST("/art")
    JceCall<GetCityListForMuseumRsp> getCityList(@Body GetCityListForMuseumReq getCityListForMuseumReq, @Header("Jce-Cache-Key") String cacheKey);


    /**
     * Same ten-minute cap as the museum city list; JceCacheKeys gives this request key 15 rather
     * than 19.
     */
    @Headers("Cache-Control: max-age=600")
    @POST("/art")
    JceCall<GetCityListForShowRsp> getCityList(@Body GetCityListForShowReq getCityListForShowReq, @Header("Jce-Cache-Key") String cacheKey);

    /**
     * Caps freshness at 300 seconds, five minutes; the key embeds the request's iId.
     */
    @Headers("Cache-Control: max-age=300")
    @POST("/art")
    JceCall<GetDeviceDetailRsp> getDeviceDetail(@Body GetDeviceDetailReq getDeviceDetailReq, @Header("Jce-Cache-Key") String cacheKey);

    /**
     * Plain variant with no cache header; the overload below adds the five-minute cap and a
     * per-painting key.
     */
    @POST("/art")
    JceCall<GetPaintingDetailRsp> getPaintingDetail(@Body GetPaintingDetailReq getPaintingDetailReq);

    @Headers("Cache-Control: max-age=300")
    @POST("/art")
    JceCall<GetPaintingDetailRsp> getPaintingDetail(@Body GetPaintingDetailReq getPaintingDetailReq, @Header("Jce-Cache-Key") String cacheKey);

    @POST("/art")
    JceCall<GetMuseumDetailRsp> loadMuseumDetail(@Body GetMuseumDetailReq getMuseumDetailReq);

    /**
     * As with every method here, the login ticket in the request head is read from LoginProxy at
     * conversion time.
     */
    @POST("/art")
    JceCall<LoginCommentRsp> loginComment(@Body LoginCommentReq loginCommentReq);

    @POST("/art")
    JceCall<WriteCommentRsp> writeComment(@Body WriteCommentReq writeCommentReq);

    @POST("/art")
    JceCall<DelCommentRsp> deleteComment(@Body DelCommentReq delCommentReq);

    @POST("/art")
    JceCall<PraiseCommentRsp> likeComment(@Body PraiseCommentReq praiseCommentReq);

    @POST("/art")
    JceCall<GetObjectRelativeRsp> getRelatedInfo(@Body GetObjectRelativeReq getObjectRelativeReq);

    /**
     * Same request and response types as getRelatedInfo, so it sends the same command; only the
     * caller's arguments differ.
     */
    @POST("/art")
    JceCall<GetObjectRelativeRsp> loadMuseumRecommend(@Body GetObjectRelativeReq getObjectRelativeReq);

    @POST("/art")
    JceCall<GetADDetailRsp> loadMuseumADDetail(@Body GetADDetailReq getADDetailReq);

    @POST("/art")
    JceCall<GetCommentListRsp> getCommentList(@Body GetCommentListReq getCommentListReq);

    @POST("/art")
    JceCall<GetHomeRecommendV2Rsp> loadHomeRecommend(@Body GetHomeRecommendV2Req getHomeRecommendV2Req);

    @POST("/art")
    JceCall<GetArticleDetailRsp> loadAricleDetail(@Body GetArticleDetailReq getArricleDetailReq);

    /**
     * Shares its request and response types with loadAricleDetail, so both send the same command.
     */
    @POST("/art")
    JceCall<GetArticleDetailRsp> loadMuseumRecommendArticle(@Body GetArticleDetailReq getMuseumRecommendArticleReq);


}
