/*
 * Base for login engines. A subclass restores a saved login and starts an interactive quick login
 * from an Activity, and it hands the resulting ticket to LoginProxy through applyIdentity.
 */
package com.tencent.ar.museum.component.login;

import android.app.Activity;

import com.tencent.ar.museum.component.login.auth.MobileQTicket;

public abstract class LoginEngine {

  /**
   * 恢复上次保存的登录态.
   */
  public abstract void restoreLogin();


  public abstract void quickLogin(Activity activity);

  public void logout() {
  }


  /**
   * A non-lazy call goes through setIdentity, which also persists the ticket and can refresh user
   * info. A lazy call only swaps currentIdentity under the proxy lock, leaving pendingIdentity and
   * the stored prefs untouched.
   */
  protected static void applyIdentity(MobileQTicket id, boolean lazy) {
    if (!lazy) {
      LoginProxy.getInstance().setIdentity(id);
    } else {
      LoginProxy proxy = LoginProxy.getInstance();
      synchronized (proxy.lock) {
        proxy.currentIdentity = id;
      }
    }
  }

}
