/*
 * Process-wide holder of the signed-in user's profile. It sends the profile request, retries
 * certain failures, saves the result in TicketPrefs and posts an EventBus message either way. The
 * built-in listener does the saving and posting; notifyListenerOnMain runs listeners on the main
 * thread. When the network comes back while logged in with no stored profile, it refreshes the
 * profile by itself.
 */
package com.tencent.ar.museum.model.content;

import android.util.Log;

import com.qq.taf.a.g;
import com.tencent.ar.museum.component.connectivity.ConnectivityRegistry;
import com.tencent.ar.museum.component.connectivity.NetworkMonitor;
import com.tencent.ar.museum.component.login.LoginProxy;
import com.tencent.ar.museum.component.login.util.TicketPrefs;
import com.tencent.ar.museum.component.message.Message2;
import com.tencent.ar.museum.component.network.NetworkInfo2;
import com.tencent.ar.museum.component.protocol.qjce.GetUserInfoReq;
import com.tencent.ar.museum.component.protocol.qjce.GetUserInfoRsp;
import com.tencent.ar.museum.model.callback.UserInfoCallback;
import com.tencent.ar.museum.model.callback.WeakCallbackList;
import com.tencent.ar.museum.util.BeaconAction;

import org.greenrobot.eventbus.EventBus;

/**
 * 获取用户信息引擎
 */
public final class UserInfoModel extends CachedModuleEngine<UserInfoCallback> implements ConnectivityRegistry.ConnectivityListener {

    /**
     * Created lazily under the class lock by getInstance, so every caller shares one request id
     * and retry count.
     */
    private static UserInfoModel instance;
    /**
     * Holds the id of the request in flight, or -1 when none is pending.
     */
    private int requestId = -1;
    /**
     * Guards retryCount only, since replies and refreshes may come from different threads.
     */
    private Object lock = new Object();
    private int retryCount;

    private UserInfoModel() {
        // Field initializers run before the constructor body, so userInfoListener is already built
        // when it is registered here.
        addListener(userInfoListener);
        NetworkMonitor.getInstance().addListener(this);
    }

    public static synchronized UserInfoModel getInstance() {
        if (instance == null) {
            instance = new UserInfoModel();
        }
        return instance;
    }

    private int requestUserInfo() {
        GetUserInfoReq req = new GetUserInfoReq();

        // Any pending request is cancelled first, so at most one profile request is outstanding.
        if (requestId > 0) {
            cancelRequest(requestId);
        }
        // The stored avatar and nickname go out with the request.
        req.sPortraitUrl = TicketPrefs.getProfileInfo().iconUrl;
        req.sNickName = TicketPrefs.getProfileInfo().nickName;

        requestId = sendRequest(req);
        return requestId;
    }

    private void resetRetry() {
        synchronized (lock) {
            retryCount = 0;
        }
    }

    /**
     * Allows two retries after the first failure. retryCount goes 0 then 1 on the first two
     * failures, and the third sees 2 and stops.
     */
    private boolean canRetry() {
        synchronized (lock) {
            return retryCount < 2;
        }
    }

    /**
     * Kept as a field so the model holds a reference to its own listener for as long as the
     * singleton lives.
     */
    UserInfoCallback userInfoListener = new UserInfoCallback() {

        @Override
        public void onUserInfo(int seq, GetUserInfoReq req, GetUserInfoRsp rsp) {
            // A reply without its request is dropped without saving or posting.
            if (req == null) {
                return;
            }

            TicketPrefs.ProfileInfo profileInfo = new TicketPrefs.ProfileInfo(rsp.sPortraitUrl, rsp.sNickName, rsp.sUnionId, rsp.lBitmap);
            TicketPrefs.saveProfileInfo(profileInfo);
            Log.d("GetUserInfoEngine", "UI_EVENT_GET_USERINFO_SUCCESS---profile = " + profileInfo.iconUrl + " nickName = "
                  + profileInfo.nickName + " bitmap= " + profileInfo.bitmapId);
            // Message 1024 carries the saved profile to EventBus subscribers. Login is tracked as
            // 1 when LoginProxy reports isWeChatLogin and 2 otherwise.
            EventBus.getDefault().post(new Message2(1024, seq, profileInfo));
            RecordEngine.getInstance().updateRecordsWithAccount();
            BeaconAction.trackLogin(LoginProxy.getInstance().isWeChatLogin() ? 1 : 2);
        }

        @Override
        public void onStatus(int seq, int errorCode) {
            // Failure clears the stored profile before posting message 1025 with the request's
            // sequence number.
            TicketPrefs.saveProfileInfo(null);
            Log.d("GetUserInfoEngine", "UI_EVENT_GET_USERINFO_FAIL" + " errorCode=" + errorCode);
            EventBus.getDefault().post(new Message2(1025, seq));
        }
    };

    @Override
    protected void onRequestSuccess(final int seq, final g req, g rsp) {
        final GetUserInfoRsp userInfo = (GetUserInfoRsp) rsp;
        // Success resets the retry budget so a later failure starts again with two retries.
        resetRetry();
        notifyListenerOnMain(new WeakCallbackList.Invoker() {
            @Override
            public void invoke(Object listener) {
                ((UserInfoCallback) listener).onUserInfo(seq, (GetUserInfoReq) req, userInfo);
            }
        });
        requestId = -1;
    }

    /**
     * The public entry point always starts with a full retry budget.
     */
    public int refreshUserInfo() {
        resetRetry();
        return requestUserInfo();
    }

    @Override
    protected void onRequestFailed(final int seq, final int errorCode, g req, g rsp) {
        boolean skipRetry = false;

        // Codes -800 and -801 are never retried. Other errors retry while the budget lasts, and
        // the counter goes up after the new request is sent.
        if (canRetry() && (errorCode != -801 && errorCode != -800)) {
            requestUserInfo();
            synchronized (lock) {
                retryCount++;
            }
        } else {
            skipRetry = true;
        }

        // Listeners hear of a failure only once retries are exhausted or skipped, and the budget
        // is reset for the next refresh.
        if (skipRetry) {
            resetRetry();
            notifyListenerOnMain(new WeakCallbackList.Invoker() {
                @Override
                public void invoke(Object listener) {
                    ((UserInfoCallback) listener).onStatus(seq, errorCode);
                }
            });
        }

        requestId = -1;
    }

    @Override
    public void onConnectivityChanged(NetworkInfo2 oldInfo, NetworkInfo2 newInfo) {
    }

    @Override
    public void onDisconnected(NetworkInfo2 networkInfo) {

    }

    @Override
    public void onConnected(NetworkInfo2 networkInfo) {
        // Refreshes on reconnect only when logged in and no profile is stored.
        if (LoginProxy.getInstance().isLoggedIn() && !TicketPrefs.hasProfileInfo()) {
            refreshUserInfo();
        }
    }
}
