/*
 * Loads the detail of one exhibit item and tracks whether the current account has liked it.
 * loadData picks a transport by type: types 1081 and 1004 go through sendRequest and return in
 * onRequestSuccess or onRequestFailed, while 1088 and every other type use the Retrofit JceService
 * with an inline callback. Every successful path ends in applyDetail, which merges locally saved
 * like data and tells listeners. favorite keeps its request id so that only its answer updates the
 * like state, which is then saved to the default SharedPreferences. loadData must run first,
 * because favorite reuses the stored id and type and its handlers update the loaded detail.
 */
package com.tencent.ar.museum.model.content;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.util.Log;

import com.qq.taf.a.g;
import com.tencent.ar.museum.app.ARApplication;
import com.tencent.ar.museum.component.login.LoginProxy;
import com.tencent.ar.museum.component.login.util.TicketPrefs;
import com.tencent.ar.museum.component.protocol.qjce.GetAntiqueDetailReq;
import com.tencent.ar.museum.component.protocol.qjce.GetAntiqueDetailRsp;
import com.tencent.ar.museum.component.protocol.qjce.GetDeviceDetailReq;
import com.tencent.ar.museum.component.protocol.qjce.GetDeviceDetailRsp;
import com.tencent.ar.museum.component.protocol.qjce.GetPaintingDetailReq;
import com.tencent.ar.museum.component.protocol.qjce.GetPaintingDetailRsp;
import com.tencent.ar.museum.component.protocol.qjce.GetScenerySpotDetailReq;
import com.tencent.ar.museum.component.protocol.qjce.GetScenerySpotDetailRsp;
import com.tencent.ar.museum.component.protocol.qjce.UserEventReportReq;
import com.tencent.ar.museum.component.protocol.qjce.UserEventReportRsp;
import com.tencent.ar.museum.component.retrofit.service.JceCacheKeys;
import com.tencent.ar.museum.component.retrofit.service.JceCallback;
import com.tencent.ar.museum.component.retrofit.service.JceResponse;
import com.tencent.ar.museum.component.retrofit.service.JceService;
import com.tencent.ar.museum.component.retrofit.service.JceServiceHolder;
import com.tencent.ar.museum.model.bean.ARDetail;
import com.tencent.ar.museum.model.callback.Callback;
import com.tencent.ar.museum.model.callback.WeakCallbackList;
import com.tencent.ar.museum.util.DeviceUtil;

public final class DetailModel extends CachedModuleEngine<DetailModel.DetailCallback> {

    private JceService jceService;

    /**
     * onDetailLoaded receives null when a load fails. onLikeChanged receives 0 on success or the
     * failing error code, together with the like state as it stands at that moment.
     */
    public interface DetailCallback extends Callback {

        void onDetailLoaded(final ARDetail detail);

        void onLikeChanged(final int errCode, final boolean liked, final int likedNum);
    }

    /**
     * The last detail passed to applyDetail; the favorite handlers read and update it, so it is
     * null until a load has succeeded.
     */
    ARDetail detail;
    private int detailId;
    private int detailType;
    private int antiqueRequestId = -1;
    /**
     * Id of the outstanding like request, or -1 when none is pending; it is reset to -1 once its
     * success or failure is handled.
     */
    private int favoriteRequestId = -1;

    public DetailModel(DetailCallback cb) {
        addListener(cb);
        jceService = JceServiceHolder.getRetrofit().create(JceService.class);
    }

    /**
     * Restores the like state saved on this device before showing the detail. The liked-flag key
     * is the item id followed by the account key, and the count key is the item id alone. The
     * saved count replaces the server count only when the flag is set and the saved number is
     * larger: with server 10, saved 11 and flag true the result is 11, while with flag false the
     * count stays 10 and the item is marked not liked.
     */
    private void applyDetail(ARDetail detail) {
        final SharedPreferences pref
                = PreferenceManager.getDefaultSharedPreferences(ARApplication.getInstance());
        final boolean liked
                = pref.getBoolean(String.valueOf(detail.id) + getAccountKey(), false);
        final int localLiked = pref.getInt(String.valueOf(detail.id), 0);
        Log.d("ARDetailModel", "like " + liked + " " + localLiked + " " + detail.likedNum);
        if (liked && localLiked > detail.likedNum) {
            detail.likedNum = localLiked;
        }
        detail.liked = liked;
        this.detail = detail;
        dispatchToListeners(new WeakCallbackList.Invoker() {
            @Override
            public final void invoke(Object callback) {
                ((DetailCallback) callback).onDetailLoaded(detail);
            }
        });
    }

    /**
     * Likes made while logged out are saved under the device id, so they are not found under the
     * user id after login.
     */
    private static String getAccountKey() {
        if (LoginProxy.getInstance().isLoggedIn()) {
            return TicketPrefs.getUserId();
        }
        return DeviceUtil.getDeviceId();
    }

    /**
     * 点赞
     */
    public final void favorite() {
        Log.d("ARDetailModel", "favorite");
        // The returned id is kept so that onRequestSuccess can tell this like report apart from
        // the view report that loadData sends with the same request class.
        favoriteRequestId = sendRequest(new UserEventReportReq(1, detailId, detailType));
    }

    /**
     * 跟据详情id以及详情类型加载数据
     */
    public final void loadData(final int id, int type) {
        Log.d("ARDetailModel", "LoadData: " + id + " " + type);
        // The id and type are stored for favorite, which reports against the same item, and for
        // the view report sent at the end.
        detailId = id;
        detailType = type;
        // 加载详情
        if (type == 1081) {
            antiqueRequestId = sendRequest(new GetAntiqueDetailReq(detailId));
        } else if (type == 1004) {
            antiqueRequestId = sendRequest(new GetScenerySpotDetailReq(detailId));
        } else if (type == 1088) {
            final GetDeviceDetailReq req = new GetDeviceDetailReq(detailId);
            // Only this branch passes the service a cache key built from the request.
            jceService.getDeviceDetail(req, JceCacheKeys.buildCacheKey(req))
                    .enqueue(new JceCallback<GetDeviceDetailRsp>() {
                        @Override
                        public final void onResponse(@NonNull JceResponse<GetDeviceDetailRsp> response) {
                            if (response.isSuccess()) {
                                applyDetail(
                                        ARDetail.createFromDeviceDetail(
                                                response.rsp.getStDeviceDetail()));
                            } else {
                                // A failed Retrofit load is reported the same way as in
                                // onRequestFailed: listeners get onDetailLoaded(null).
                                notifyListenerOnMain(new WeakCallbackList.Invoker() {
                                    @Override
                                    public final void invoke(Object o) {
                                        DetailCallback callback = (DetailCallback) o;
                                        callback.onDetailLoaded(null);
                                    }
                                });
                            }
                        }
                    });
        } else {
            jceService.getPaintingDetail(new GetPaintingDetailReq(detailId))
                    .enqueue(new JceCallback<GetPaintingDetailRsp>() {
                        @Override
                        public final void onResponse(
                                @NonNull JceResponse<GetPaintingDetailRsp> response) {
                            if (response.isSuccess()) {
                                applyDetail(
                                        ARDetail.createFromPainting(response.rsp.getStDetail()));
                            } else {
                                notifyListenerOnMain(new WeakCallbackList.Invoker() {
                                    @Override
                                    public final void invoke(Object o) {
                                        DetailCallback callback = (DetailCallback) o;
                                        callback.onDetailLoaded(null);
                                    }
                                });
                            }
                        }
                    });
        }
        // 上报浏览事件
        sendRequest(new UserEventReportReq(0, detailId, type));
    }

    @Override
    protected final void onRequestSuccess(
            int requestID,
            g req,
            final g response) {
        Log.d("ARDetailModel", "success " + response.getClass().getSimpleName() + "\n" + response);
        // Detail responses from sendRequest are turned into an ARDetail by the matching factory
        // and then go through applyDetail, just like the Retrofit results.
        if (response instanceof GetPaintingDetailRsp) {
            applyDetail(ARDetail.createFromPainting(((GetPaintingDetailRsp) response).getStDetail()));
        } else if (response instanceof GetAntiqueDetailRsp) {
            applyDetail(
                    ARDetail.createFromAntique(
                            ((GetAntiqueDetailRsp) response).getStAntiqueDetail()));
        } else if (response instanceof GetScenerySpotDetailRsp) {
            applyDetail(
                    ARDetail.createFromSpotDetail(
                            ((GetScenerySpotDetailRsp) response).getStDetail()));
        } else if (response instanceof UserEventReportRsp) {
            // View reports from loadData also arrive here as UserEventReportRsp; only the one
            // whose id matches favoriteRequestId changes the like state.
            if (requestID == favoriteRequestId) {
                detail.liked = true;
                detail.likedNum++;
                // The new state is saved in two separate edits, the per-account flag and the
                // per-item count, which applyDetail reads back on the next load; for example,
                // likedNum 10 becomes 11 and 11 is stored.
                final SharedPreferences pref
                        = PreferenceManager.getDefaultSharedPreferences(
                        ARApplication.getInstance());
                pref.edit()
                        .putBoolean(String.valueOf(detail.id) + getAccountKey(), true)
                        .apply();
                pref.edit()
                        .putInt(String.valueOf(detail.id), detail.likedNum)
                        .apply();
                dispatchToListeners(new WeakCallbackList.Invoker() {
                    @Override
                    public final void invoke(Object callback) {
                        ((DetailCallback) callback).onLikeChanged(0, detail.liked, detail.likedNum);
                    }
                });
                // Cleared after listeners are notified, so no later response is treated as this
                // like.
                favoriteRequestId = -1;
            }
        }
    }

    @Override
    protected final void onRequestFailed(
            int requestID, final int errorCode, g req,
            final g response) {
        Log.d("ARDetailModel", "fail " + errorCode + " " + response.getClass().getSimpleName());
        // A failure of any of the three detail response types yields onDetailLoaded(null); the
        // Retrofit branches handle their own failures.
        if ((response instanceof GetPaintingDetailRsp) ||
                (response instanceof GetAntiqueDetailRsp) ||
                (response instanceof GetScenerySpotDetailRsp)) {
            notifyListenerOnMain(new WeakCallbackList.Invoker() {
                @Override
                public final void invoke(Object callback) {
                    ((DetailCallback) callback).onDetailLoaded(null);
                }
            });
        } else if (response instanceof UserEventReportRsp) {
            // A failed like leaves the detail unchanged, so listeners get the error code with the
            // old liked flag and count.
            if (requestID == favoriteRequestId) {
                dispatchToListeners(new WeakCallbackList.Invoker() {
                    @Override
                    public final void invoke(Object callback) {
                        ((DetailCallback) callback).onLikeChanged(errorCode, detail.liked, detail.likedNum);
                    }
                });
                favoriteRequestId = -1;
            }
        }
    }
}
