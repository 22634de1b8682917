// Stand-in for oicq.wlogin_sdk.request.WtloginHelper of the QQ wtlogin SDK (not on Maven Central).
// It plays QQ and the wtlogin service for one user the run names in the system property "qq.uin"
// (the server replacement knows uin 10001). Quick login starts QQ's login page for result
// (request code 1201); QQ's answer is that user, whose signatures (A2, ST, skey, sid, vkey: random
// bytes, created now) this helper then keeps for the process and reports through the listener.
// Signatures renew on GetStWithoutPasswd. With no user named, every login answers with a failure.
package oicq.wlogin_sdk.request;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;
import oicq.wlogin_sdk.tools.ErrMsg;

public class WtloginHelper {
    /** Failure code returned for every request this stand-in cannot carry out. */
    private static final int E_NOT_AVAILABLE = -1;
    /** The request was taken; its result comes through the listener. */
    private static final int E_PENDING = -1001;
    /** Quick login was handed to QQ. */
    private static final int E_THROUGH_QQ = -2001;
    private static final int[] SIG_TYPES = {0x40, 0x80, 0x1000, 0x20000, 0x80000};

    /** The signatures of the accounts logged in during this process. */
    private static final Map<String, WUserSigInfo> SIGS = new HashMap<String, WUserSigInfo>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Handler handler = new Handler(Looper.getMainLooper());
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

    /** The uin of a logged-in account; QQ tells no nickname or picture here. */
    public boolean GetBasicUserInfo(String userAccount, WloginSimpleInfo info) {
        synchronized (SIGS) {
            if (!SIGS.containsKey(userAccount)) {
                return false;
            }
        }
        info._uin = Long.parseLong(userAccount);
        info._age = new byte[] {0};
        return true;
    }

    /** Opens QQ's login page; its answer comes back to the activity's onActivityResult. */
    public int quickLogin(Activity activity, long appid, long subAppid, String appVersion,
            QuickLoginParam quickLoginParam) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.LoginActivity"));
        activity.startActivityForResult(intent, 1201);
        return E_THROUGH_QQ;
    }

    public boolean IsNeedLoginWithPasswd(String userAccount, long appid) {
        return GetLocalSig(userAccount, appid) == null;
    }

    public Boolean IsUserHaveA1(String userAccount, long appid) {
        return GetLocalSig(userAccount, appid) != null;
    }

    /** Renews a logged-in account's signatures; the listener hears of it. */
    public int GetStWithoutPasswd(final String userAccount, final long dwSrcAppid, final long dwDstAppid,
            final long dwSubDstAppid, final int dwMainSigMap, WUserSigInfo userSigInfo) {
        if (GetLocalSig(userAccount, dwSrcAppid) == null) {
            return E_NOT_AVAILABLE;
        }
        final WUserSigInfo renewed = sign(userAccount);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.OnGetStWithoutPasswd(userAccount, dwSrcAppid, dwDstAppid, dwMainSigMap, dwSubDstAppid,
                            renewed, 0, new ErrMsg(0, "", "", ""));
                }
            }
        });
        return E_PENDING;
    }

    public void ClearUserLoginData(String userAccount, long appid) {
        synchronized (SIGS) {
            SIGS.remove(userAccount);
        }
    }

    public WUserSigInfo GetLocalSig(String userAccount, long appid) {
        synchronized (SIGS) {
            return SIGS.get(userAccount);
        }
    }

    public Ticket GetLocalTicket(String userAccount, long appid, int sigType) {
        WUserSigInfo info = GetLocalSig(userAccount, appid);
        return info == null ? null : GetUserSigInfoTicket(info, sigType);
    }

    public static Ticket GetUserSigInfoTicket(WUserSigInfo userSigInfo, int sigType) {
        return userSigInfo.tickets.get(sigType);
    }

    /** QQ answers with the user the run names. */
    public String getUserAccountFromQuickLoginResultData(Intent data) {
        return System.getProperty("qq.uin");
    }

    /** Logs QQ's user in: new signatures, then the listener's onQuickLogin. */
    public int onQuickLoginActivityResultData(final QuickLoginParam quickLoginParam, Intent data) {
        final String account = getUserAccountFromQuickLoginResultData(data);
        if (account == null) {
            return E_NOT_AVAILABLE;
        }
        sign(account);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onQuickLogin(account, quickLoginParam, 0, new ErrMsg(0, "", "", ""));
                }
            }
        });
        return E_PENDING;
    }

    private static WUserSigInfo sign(String userAccount) {
        WUserSigInfo info = new WUserSigInfo();
        long now = System.currentTimeMillis() / 1000;
        for (int type : SIG_TYPES) {
            Ticket ticket = new Ticket();
            ticket._sig = randomHex().getBytes();
            ticket._sig_key = randomHex().getBytes();
            ticket._create_time = now;
            info.tickets.put(type, ticket);
        }
        synchronized (SIGS) {
            SIGS.put(userAccount, info);
        }
        return info;
    }

    private static String randomHex() {
        byte[] bytes = new byte[8];
        RANDOM.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    public static class QuickLoginParam {
        public long appid;
        public long subAppid;
        public int sigMap;
        public WUserSigInfo userSigInfo = new WUserSigInfo();
    }
}
