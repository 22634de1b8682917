/*
 * Process-wide singleton that holds the current login ticket and the engine, WeChat or QQ, that
 * produces it. On the first getInstance, the constructor picks an engine from the stored prefs and
 * autoLogin asks it to restore the saved login. Later, login() picks an engine for the requested
 * type and starts its quick login. Engines report back through setIdentity or
 * LoginEngine.applyIdentity, and WeChat tickets in the Ticket protocol type are taken in by
 * writeIdentityIfNeeded. The identity fields are read and written under the lock object, and
 * getTicket and getIdentity replace a null current identity with the EmptyTicket singleton.
 */
package com.tencent.ar.museum.component.login;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.ar.museum.component.login.auth.BaseTicket;
import com.tencent.ar.museum.component.login.auth.EmptyTicket;
import com.tencent.ar.museum.component.login.auth.MobileQTicket;
import com.tencent.ar.museum.component.login.auth.WxCodeTicket;
import com.tencent.ar.museum.component.login.auth.WxTicket;
import com.tencent.ar.museum.component.login.util.LoginConstants;
import com.tencent.ar.museum.component.login.util.LoginConstants.LoginType;
import com.tencent.ar.museum.component.login.util.TicketPrefs;
import com.tencent.ar.museum.component.login.util.Utf8Codec;
import com.tencent.ar.museum.component.message.Message2;
import com.tencent.tar.cloud.museum.protocol.qjce.Ticket;
import com.tencent.ar.museum.component.protocol.qjce.TicketOAuth2;
import com.tencent.ar.museum.model.content.UserInfoModel;
import com.tencent.ar.museum.util.ProtocolUtil;

import org.greenrobot.eventbus.EventBus;

public final class LoginProxy {

  /** 当前票据 */
  public BaseTicket currentIdentity;

  /** 收到异步回调后预备切换成的表示，也就是要到达的状态 */
  public BaseTicket pendingIdentity;

  /**
   * Guards currentIdentity and pendingIdentity. It is public so that LoginEngine.applyIdentity can
   * change currentIdentity under the same lock.
   */
  public Object lock = new Object();

  /** 登录引擎 */
  public LoginEngine engine;

  private static LoginProxy instance;

  /**
   * Construction and the first restoreLogin both run inside this synchronized method. The first
   * caller pays for restoring the saved login, and concurrent callers wait until it finishes.
   */
  public static synchronized LoginProxy getInstance() {
    if (instance == null) {
      instance = new LoginProxy();
      instance.autoLogin();
    }
    return instance;
  }

  /**
   * Any type other than WX, including NONE and WXCODE, yields the QQ engine.
   */
  private static LoginEngine createEngine(final LoginType id) {
    if (id == LoginType.WX) {
      return WxLoginEngine.getInstance();
    } else {
      return MobileQLoginEngine.getInstance();
    }
  }

  public void login(Activity activity, final LoginType type) {
    synchronized (lock) {
      // Records the identity in place when login starts; setIdentity later sets it back to null.
      pendingIdentity = currentIdentity;
    }

    engine = createEngine(type);
    if (engine != null) {
      engine.quickLogin(activity);
    }
  }

  /**
   * A stored user id with a stored signature selects the WeChat engine, and a user id alone
   * selects QQ. With no user id, engine stays null and autoLogin does nothing.
   */
  public LoginProxy() {
    String userId = TicketPrefs.getUserId();
    String key = TicketPrefs.getSig();
    if (!TextUtils.isEmpty(userId)) {
      if (!TextUtils.isEmpty(key)) {
        engine = createEngine(LoginType.WX);
      } else {
        engine = createEngine(LoginType.MOBILEQ);
      }
    }
  }

  public Ticket getTicket() {
    Ticket ticket = null;
    synchronized (lock) {
      if (currentIdentity != null) {
        ticket = currentIdentity.getTicket();
      } else {
        // Installs the EmptyTicket on first use, so callers always get the ticket from a non-null
        // identity.
        currentIdentity = EmptyTicket.getInstance();
        ticket = currentIdentity.getTicket();
      }
    }
    return ticket;
  }


  /**
   * Null is stored as EmptyTicket, so currentIdentity is non-null afterwards. A WX ticket persists
   * openId, access token, refresh token and unionId with no uin. A QQ ticket persists account and
   * uin with the other three values null. Any other type persists nothing and skips the user info
   * refresh.
   */
  public synchronized void setIdentity(BaseTicket id) {
    BaseTicket temp = id;
    synchronized (lock) {
      pendingIdentity = null;
      if (temp == null) {
        temp = EmptyTicket.getInstance();
      }
      currentIdentity = temp;
    }

    if (currentIdentity.getLoginType() == LoginType.WX) {
      WxTicket wxTicket = (WxTicket) currentIdentity;
      TicketPrefs.saveTicketNoUin(wxTicket.openId, wxTicket.accessToken, wxTicket.refreshToken,
          wxTicket.unionId);
    } else if (currentIdentity.getLoginType() == LoginType.MOBILEQ) {
      MobileQTicket mobileQ = (MobileQTicket) currentIdentity;
      TicketPrefs.saveTicket(mobileQ.account, mobileQ.uin, null, null, null);
    }

    // 非微信直接更新头像昵称 (QQ; an empty identity has no profile to fetch)
    if (currentIdentity.getLoginType() == LoginType.MOBILEQ) {
      Log.d("LoginProxy", "mId.getType()!= LoginConst.IdentityType.WX");
      //更新用户的中心信息
      UserInfoModel.getInstance().refreshUserInfo();
    }
  }

  public BaseTicket getIdentity() {
    BaseTicket res;
    synchronized (lock) {
      if (currentIdentity == null) {
        currentIdentity = EmptyTicket.getInstance();
      }
      res = currentIdentity;
    }
    return res;
  }

  /**
   * NONE and WXCODE both count as not logged in. So does a null identity, which this method,
   * unlike getIdentity, leaves null.
   */
  public boolean isLoggedIn() {
    boolean res = false;
    synchronized (lock) {
      if (currentIdentity != null) {
        res = currentIdentity.getLoginType() != LoginType.NONE
            && currentIdentity.getLoginType() != LoginType.WXCODE;
      }
    }
    return res;
  }

  public boolean isWeChatLogin() {
    boolean res = false;
    synchronized (lock) {
      if (currentIdentity != null) {
        res = currentIdentity.getLoginType() == LoginType.WX;
      }
    }
    return res;
  }

  //是否QQ登陆
  public boolean isMobileQLogin() {
    boolean res = false;
    synchronized (lock) {
      if (currentIdentity != null) {
        res = currentIdentity.getLoginType() == LoginType.MOBILEQ;
      }
    }
    return res;
  }

  /**
   * Acts only on a ticket whose type equals the ordinal of WX and whose value is non-null; any
   * other ticket is ignored. The value is decoded as TicketOAuth2. A WxTicket is built only when
   * the access token decodes to a non-empty string and openId is non-empty. Otherwise the identity
   * becomes EmptyTicket, so an unusable WX ticket leaves the user logged out.
   */
  public void writeIdentityIfNeeded(Ticket data) {

    BaseTicket id = null;
    Log.d("LoginProxy", "writetIdentityIfNeed");
    if (data != null) {
      if (data.type == LoginType.WX.ordinal() && data.value != null) {

        if (data.value != null) {
          TicketOAuth2 oauthTicket = (TicketOAuth2) ProtocolUtil
              .decode(data.value, TicketOAuth2.class);
          if (oauthTicket != null && oauthTicket.getAccessToken() != null) {
            String token = Utf8Codec.bytesToString(oauthTicket.getAccessToken());
            String refresh = Utf8Codec.bytesToString(oauthTicket.getRefreshToken());
            String unionid = oauthTicket.getUnionid();
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(oauthTicket.getOpenId())) {
              id = new WxTicket(oauthTicket.getOpenId(), token, refresh, unionid);
            }
          }
        }

        // Must be read before setIdentity replaces currentIdentity. It is true only when the
        // current identity is a WXCODE ticket whose code is not yet used.
        boolean quietLogin = false;
        synchronized (lock) {
          if (currentIdentity != null && currentIdentity.getLoginType() == LoginType.WXCODE) {
            WxCodeTicket codeId = (WxCodeTicket) currentIdentity;
            quietLogin = !codeId.codeUsed;
          }
        }

        if (id != null) {
          setIdentity(id);
        } else {
          id = EmptyTicket.getInstance();
          setIdentity(id);
        }

        if (quietLogin) {
          // 1028: login succeeded, 1029: login failed
          int msg =
              id != EmptyTicket.getInstance() ? 1028 : 1029;
          EventBus.getDefault().post(
              new Message2(msg, LoginConstants.AnimType.exit - 1));
          Log.d("LoginProxy", "writetIdentityIfNeed UI_EVENT_LOGIN_SUCCESS");
        }
      }
    }
  }


  /**
   * Does nothing when the constructor found no stored user id.
   */
  public void autoLogin() {
    if (engine != null) {
      engine.restoreLogin();
    }
  }


}
