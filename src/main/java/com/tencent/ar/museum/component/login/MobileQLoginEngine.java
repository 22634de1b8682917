/*
 * QQ login engine built on the wtlogin SDK helper, which is kept in WtloginHolder and created
 * once, then shared with this singleton's listener attached. quickLogin starts the SDK quick
 * login. When onQuickLogin reports 0, loginByAccount reads and saves the profile, takes local
 * signatures through fetchA2Ticket, posts 1017 and hands a MobileQTicket to LoginProxy.
 * restoreLogin rebuilds the same ticket from the stored account without any UI and applies it
 * lazily. When signatures are missing or older than a day, fetchA2Ticket asks the SDK for new ones
 * with GetStWithoutPasswd, whose answer arrives later in OnGetStWithoutPasswd. On success that
 * answer leads to loginWithCachedTicket, and on error code 15 to at most one refreshSignature per
 * attempt.
 */
package com.tencent.ar.museum.component.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.ar.museum.app.ARApplication;
import com.tencent.ar.museum.component.login.auth.MobileQTicket;
import com.tencent.ar.museum.component.login.data.A2Ticket;
import com.tencent.ar.museum.component.login.data.AccountInfo;
import com.tencent.ar.museum.component.login.data.TokenTicket;
import com.tencent.ar.museum.component.login.util.LoginStringUtil;
import com.tencent.ar.museum.component.login.util.ParcelBytes;
import com.tencent.ar.museum.component.login.util.TicketPrefs;
import com.tencent.ar.museum.component.login.util.Utf8Codec;
import com.tencent.ar.museum.component.login.wtlogin.WtloginHolder;
import com.tencent.ar.museum.component.message.Message2;
import com.tencent.ar.museum.util.ProtocolUtil;

import org.greenrobot.eventbus.EventBus;

import oicq.wlogin_sdk.request.Ticket;
import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.request.WtloginListener;
import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;
import oicq.wlogin_sdk.tools.ErrMsg;
import oicq.wlogin_sdk.tools.util;

public final class MobileQLoginEngine extends LoginEngine {

  public static String TAG = "LoginMoblieQEngine";
  /**
   * Signature bitmask passed as the main sig map on both GetStWithoutPasswd requests.
   */
  public static int sigMap = 0xa10c0;

  private static MobileQLoginEngine instance;
  public WtloginHelper loginHelper;

  /**
   * Set by refreshSignature and cleared by restoreLogin and loginByAccount. While it is true,
   * error 15 in OnGetStWithoutPasswd is reported through onLoginError instead of starting another
   * refresh, which stops a refresh loop.
   */
  private boolean hasTriedPasswordLogin = false;

  /**
   * 最近一次取到的有效票据
   */
  private A2Ticket cachedTicket;


  public static synchronized MobileQLoginEngine getInstance() {
    if (instance == null) {
      instance = new MobileQLoginEngine();
    }
    return instance;
  }

  /**
   * Only the first construction creates and configures the shared helper. The listener is attached
   * here, and getInstance constructs only once.
   */
  private MobileQLoginEngine() {
    ARApplication context = ARApplication.getInstance();
    if (WtloginHolder.wtloginHelper == null) {
      WtloginHolder.wtloginHelper = new WtloginHelper(context);
      WtloginHolder.wtloginHelper.SetImgType(4);
      util.LOGCAT_OUT = true;
      WtloginHolder.wtloginHelper.SetTestHost(0, "");
    }
    loginHelper = WtloginHolder.wtloginHelper;
    loginHelper.SetListener(new MobileQLoginListener());
  }

  /**
   * Uses the account and uin saved in TicketPrefs and does nothing when no account is saved or
   * fetchA2Ticket returns null. a2 is encrypted with stKey before it goes into the ticket, sid
   * becomes displayName and vKey becomes alias. The identity is applied lazily, so prefs are not
   * written again and user info is not refreshed.
   */
  private void loginWithCachedTicket() {
    String qqAccount = TicketPrefs.getUserId();
    long qqUin = TicketPrefs.getUin();
    if (!TextUtils.isEmpty(qqAccount)) {
      A2Ticket serializableTicket = fetchA2Ticket(qqAccount);
      if (serializableTicket != null) {
        String skey = Utf8Codec.bytesToString(serializableTicket.sKey);
        MobileQTicket mobileQIdentity = new MobileQTicket(qqAccount, serializableTicket.stKey,
            serializableTicket.stTicket,
            ProtocolUtil.encrypt(serializableTicket.a2, serializableTicket.stKey), skey, qqUin);
        mobileQIdentity.displayName = Utf8Codec.bytesToString(serializableTicket.sid);
        mobileQIdentity.alias = Utf8Codec.bytesToString(serializableTicket.vKey);
        applyIdentity(mobileQIdentity, true);
      }
    }
  }

  @Override
  public void restoreLogin() {
    hasTriedPasswordLogin = false;
    loginWithCachedTicket();
  }

  /**
   * Called from onQuickLogin with the uin string as nickname. A failure to read the basic user
   * info or to get a valid local signature posts 1018 with ret -1 through onLoginError. Only the
   * first element of the age array is kept.
   */
  public void loginByAccount(String nickname) {
    hasTriedPasswordLogin = false;

    AccountInfo account = null;
    if (!TextUtils.isEmpty(nickname)) {
      WloginSimpleInfo simpleInfo = new WloginSimpleInfo();
      if (loginHelper.GetBasicUserInfo(nickname, simpleInfo)) {
        account = new AccountInfo();
        account.accountName = nickname;
        account.uin = simpleInfo._uin;
        account.age = simpleInfo._age[0];
        account.faceId = LoginStringUtil.toFaceId(simpleInfo._face);
        account.nickName = Utf8Codec.bytesToString(simpleInfo._nick);
        account.imgUrl = Utf8Codec.bytesToString(simpleInfo._img_url);
      }
    }

    if (account == null) {
      onLoginError(new ErrMsg(-1, "获取用户信息失败", "获取用户信息失败", null), -1);
    } else {
      TicketPrefs.ProfileInfo profileInfo = new TicketPrefs.ProfileInfo(account.imgUrl,
          account.nickName, account.age);
      TicketPrefs.saveProfileInfo(profileInfo);
      // The result is stored in cachedTicket, which is null when no valid local signature exists.
      cachedTicket = fetchA2Ticket(nickname);
      if (cachedTicket == null) {
        onLoginError(new ErrMsg(-1, "获取票据失败", "获取票据失败", null), -1);
      } else {
        // 1017: QQ login succeeded
        Message2 msg = new Message2(1017, -1, nickname);
        EventBus.getDefault().post(msg);

        String skey = Utf8Codec.bytesToString(cachedTicket.sKey);
        String finalNickName = account.accountName;
        long finalUin = account.uin;

        MobileQTicket mobileQIdentity = new MobileQTicket(finalNickName, cachedTicket.stKey,
            cachedTicket.stTicket, ProtocolUtil.encrypt(cachedTicket.a2, cachedTicket.stKey),
            skey, finalUin);
        mobileQIdentity.displayName = Utf8Codec.bytesToString(cachedTicket.sid);
        mobileQIdentity.alias = Utf8Codec.bytesToString(cachedTicket.vKey);

        // Applied non-lazily, so LoginProxy persists account and uin and refreshes user info.
        applyIdentity(mobileQIdentity, false);
      }
    }
  }

  @Override
  public void quickLogin(Activity activity) {
    WtloginHelper.QuickLoginParam param = new WtloginHelper.QuickLoginParam();
    param.subAppid = 1L;
    int ret = loginHelper
        .quickLogin(activity, 1600001147L, 1L, "1.0.0", param);
    // The return value only says how the quick login proceeds, by web or by the QQ client. Its
    // result comes back later through onQuickLogin.
    if (-2000 == ret) {
      Log.i(TAG, "quickLogin through web");
    } else if (-2001 == ret) {
      Log.i(TAG, "quickLogin through qq");
    } else {
      Log.e(TAG, "quickLogin failed ret:" + ret);
    }
  }

  /**
   * Static so the listener and any caller can report a failure. It posts 1018 carrying ret and the
   * SDK error message.
   */
  public static void onLoginError(ErrMsg errmsg, int ret) {
    Log.i(TAG, "errmsg=" + errmsg.getMessage() + " ret=" + ret);
    // 1018: QQ login failed
    EventBus.getDefault().post(new Message2(1018,
        ret, errmsg.getMessage()));
  }


  /**
   * Clears cachedTicket first. When the SDK needs a password and the user has no A1, the local
   * login data is cleared and ret stays 0. Otherwise a password-free signature request is sent,
   * and its result arrives in OnGetStWithoutPasswd.
   */
  public void refreshSignature(String nickName, long appId) {
    hasTriedPasswordLogin = true;
    this.cachedTicket = null;

    WUserSigInfo info = new WUserSigInfo();
    int ret = 0;

    boolean needLoginWithPasswd = loginHelper.IsNeedLoginWithPasswd(nickName, appId);

    Boolean isUserHaveA1 = loginHelper.IsUserHaveA1(nickName, appId);
    if (needLoginWithPasswd && !isUserHaveA1) {
      clearLoginData(appId, nickName);
    } else {
      ret = loginHelper.GetStWithoutPasswd(nickName, appId, appId, 1L,
          sigMap, info);
    }

    // any result other than -1001 is reported as a failed call
    if (ret != -1001) {
      Log.e(TAG, "调用接口方法有误，请检查。。");
    }
  }


  /**
   * Besides the SDK's data for the account, it drops cachedTicket and writes nulls to the stored
   * ticket fields through saveTicketNoUin.
   */
  private void clearLoginData(long appId, String qqaccount) {
    loginHelper.ClearUserLoginData(qqaccount, appId);
    cachedTicket = null;
    TicketPrefs.saveTicketNoUin(null, null, null, null);
  }


  @Override
  public void logout() {
    // Clears the data of whichever account TicketPrefs currently holds.
    clearLoginData(1600001147L,
        TicketPrefs.getUserId());
  }


  public final class MobileQLoginListener extends WtloginListener {

    @Override
    public void OnException(ErrMsg errMsg, int arg1, WUserSigInfo arg2) {
      Log.i(TAG, "quickLogin errMsg" + errMsg);
    }

    @Override
    public void OnGetStWithoutPasswd(String uin, long dwSrcAppid, long dwDstAppid, int dwMainSigMap,
        long dwSubDstAppid, WUserSigInfo userSig, int ret, ErrMsg err) {
      if (ret == 0) {
        // Source and destination app ids differ when the signature was requested for another app.
        // The ticket of type 0x8000 then supplies the access token and openId.
        if (dwSrcAppid != dwDstAppid) {
          TokenTicket tokenTicket = new TokenTicket();
          Ticket ticket = WtloginHelper.GetUserSigInfoTicket(userSig, 0x8000);
          if (ticket != null) {
            tokenTicket.accessToken = ticket._sig;
            tokenTicket.openId = ticket._sig_key;
          }

          // Only a non-empty openId is accepted, and it is saved keyed by the destination app id.
          if (ParcelBytes.hasBytes(tokenTicket.openId)) {
            String openid = new String(tokenTicket.openId);
            String token = new String(tokenTicket.accessToken);
            TicketPrefs.saveKeyedString(dwDstAppid, openid);
            Bundle bundle = new Bundle();
            bundle.putString("openId", openid);
            bundle.putString("accessToken", token);
            bundle.putLong("openAppId", dwDstAppid);
          } else {
            Log.i(TAG, ">>token is not legal");
          }

        } else {
          // A refresh for this app succeeded, so the identity is rebuilt from the new local
          // signatures and applied lazily.
          loginWithCachedTicket();
        }
      } else if (15 == ret) {
        Log.i(TAG, "errmsg=" + err.getMessage() + " ret=" + ret);
        // For this app, the first 15 triggers one refreshSignature and a second 15 after it is
        // reported as a failure. For another app, a 15 is only logged.
        if (dwSrcAppid == dwDstAppid) {
          if (hasTriedPasswordLogin) {
            onLoginError(err, ret);
          } else {
            refreshSignature(uin, dwSrcAppid);
          }
        }
      } else {
        if (dwSrcAppid == dwDstAppid) {
          onLoginError(err, ret);
        }
      }
    }


    @Override
    public void onQuickLogin(String uin, WtloginHelper.QuickLoginParam loginParam, int ret,
        ErrMsg errMsg) {
      Log.i(TAG, "quickLogin Result");
      // Only ret 0 continues to loginByAccount; other results are only logged.
      if (0 == ret) {
        loginByAccount(uin);
      }
    }
  }


  /**
   * Reads the local signatures for the account and copies each ticket type into an A2Ticket when
   * it is present. The ticket is valid only when a2, a2Key, stTicket and stKey all have bytes;
   * sKey, sid and vKey are optional. It returns null without touching cachedTicket when the SDK
   * has no local signature.
   */
  private A2Ticket fetchA2Ticket(String qqAccount) {
    WUserSigInfo info = loginHelper.GetLocalSig(qqAccount, 1600001147L);
    if (info == null) {
      return null;
    }

    A2Ticket ticket = new A2Ticket();

    Ticket st = WtloginHelper.GetUserSigInfoTicket(info, 0x80);
    if (st != null) {
      ticket.stKey = st._sig_key;
      ticket.stTicket = st._sig;
    }

    Ticket a2 = WtloginHelper.GetUserSigInfoTicket(info, 0x40);
    if (a2 != null) {
      ticket.a2 = a2._sig;
      ticket.a2Key = a2._sig_key;
    }


    Ticket skey = WtloginHelper.GetUserSigInfoTicket(info, 0x1000);
    if (skey != null) {
      ticket.sKey = skey._sig;
    }

    Ticket sid = WtloginHelper.GetUserSigInfoTicket(info, 0x80000);
    if (sid != null) {
      ticket.sid = sid._sig;
    }

    Ticket vkey = WtloginHelper.GetUserSigInfoTicket(info, 0x20000);
    if (vkey != null) {
      ticket.vKey = vkey._sig;
    }

    // check validation of ticket
    boolean valid = ParcelBytes.hasBytes(ticket.a2)
        && ParcelBytes.hasBytes(ticket.a2Key)
        && ParcelBytes.hasBytes(ticket.stTicket)
        && ParcelBytes.hasBytes(ticket.stKey);
    // A valid ticket is cached and returned even when it is stale. A stale one also triggers a
    // password-free refresh, whose result comes back through the listener.
    if (valid) {
      cachedTicket = ticket;

      Ticket clientTicket = loginHelper
          .GetLocalTicket(qqAccount, 1600001147L, 0x40);

      long createTime = clientTicket._create_time;
      long currentTime = System.currentTimeMillis() / 1000;
      boolean needUpdate = false;
      // 判断登录态是否过期，sig有效期24小时
      long expireTime = 86400; // 24 * 3600 = 86400 单位为秒
      // With the ticket created at 1000 s and now at 87401 s, 87401 > 1000 + 86400 = 87400, so an
      // update is needed. A current time earlier than creation also forces one.
      if (currentTime > createTime + expireTime) {
        needUpdate = true;
      } else if (currentTime < createTime) {
        Log.i(TAG, "time for system may be  modified manually expireTime " + currentTime
            + "|current " + currentTime);
        needUpdate = true;
      }

      if (needUpdate) {
        WUserSigInfo wUserSigInfo = new WUserSigInfo();
        loginHelper.GetStWithoutPasswd(qqAccount, 1600001147L,
            1600001147L, 1L,
            sigMap, wUserSigInfo);
      }

    } else {
      // 登录态无效，清空token
      refreshSignature(qqAccount, 1600001147L);
    }
    // Returns cachedTicket rather than the local ticket, so after refreshSignature has cleared it
    // the result is null.
    return cachedTicket;
  }

}
