// Stand-in for oicq.wlogin_sdk.request.WtloginHelper of the QQ wtlogin SDK (not on Maven Central).
// It holds no accounts and reaches no server: quick login cannot start (QQ is not there), no local
// signature or ticket exists, and every request answers with a failure code. It never grants a login.
package oicq.wlogin_sdk.request;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;

public class WtloginHelper {
    /** Failure code returned for every request this stand-in cannot carry out. */
    private static final int E_NOT_AVAILABLE = -1;

    private WtloginListener listener;

    public WtloginHelper(Context context) {
    }

    public void SetImgType(int imgType) {
    }

    public void SetTestHost(int testHost, String host) {
    }

    public void SetListener(WtloginListener listener) {
        this.listener = listener;
    }

    /** No user data is held, so there is never basic info to give. */
    public boolean GetBasicUserInfo(String userAccount, WloginSimpleInfo info) {
        return false;
    }

    /** QQ is not available to hand the login to, so quick login fails at once. */
    public int quickLogin(Activity activity, long appid, long subAppid, String appVersion,
            QuickLoginParam quickLoginParam) {
        return E_NOT_AVAILABLE;
    }

    public boolean IsNeedLoginWithPasswd(String userAccount, long appid) {
        return true;
    }

    public Boolean IsUserHaveA1(String userAccount, long appid) {
        return Boolean.FALSE;
    }

    /** No signature can be fetched without the SDK's server. */
    public int GetStWithoutPasswd(String userAccount, long dwSrcAppid, long dwDstAppid, long dwSubDstAppid,
            int dwMainSigMap, WUserSigInfo userSigInfo) {
        return E_NOT_AVAILABLE;
    }

    public void ClearUserLoginData(String userAccount, long appid) {
    }

    public WUserSigInfo GetLocalSig(String userAccount, long appid) {
        return null;
    }

    public Ticket GetLocalTicket(String userAccount, long appid, int sigType) {
        return null;
    }

    public static Ticket GetUserSigInfoTicket(WUserSigInfo userSigInfo, int sigType) {
        return null;
    }

    public String getUserAccountFromQuickLoginResultData(Intent data) {
        return null;
    }

    public int onQuickLoginActivityResultData(QuickLoginParam quickLoginParam, Intent data) {
        return E_NOT_AVAILABLE;
    }

    public static class QuickLoginParam {
        public long appid;
        public long subAppid;
        public int sigMap;
        public WUserSigInfo userSigInfo = new WUserSigInfo();
    }
}
