/*
 * Starts a WeChat OAuth sign-in and restores or clears the saved WeChat identity. quickLogin
 * checks the installed WeChat package and sends a SendAuth request, then records a request id. If
 * the send is refused, it posts a failure event through EventBus. restoreLogin rebuilds a WxTicket
 * from TicketPrefs and sets it as LoginProxy's current identity under LoginProxy's lock. logout
 * overwrites the saved values with empty ones, so a later restoreLogin finds nothing to restore.
 */
package com.tencent.ar.museum.component.login;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.ar.museum.app.ARApplication;
import com.tencent.ar.museum.component.log.Logger;
import com.tencent.ar.museum.component.login.auth.WxTicket;
import com.tencent.ar.museum.component.login.util.LoginConstants.AnimType;
import com.tencent.ar.museum.component.login.util.TicketPrefs;
import com.tencent.ar.museum.component.message.Message2;
import com.tencent.ar.museum.util.ApkUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public final class WxLoginEngine extends LoginEngine {
    
    private final String tag = "LoginWxEngine";
    /**
     * Set only after sendReq accepts the request; quickLogin clears it first, so a refused,
     * skipped or failed attempt leaves it false.
     */
    public boolean requested;
    /**
     * Stays -1 until the first accepted request; each accepted request then takes the next value
     * from requestSeq.
     */
    public int requestId = -1;
    public int errorCode = -1;
    /**
     * Static, so ids keep counting across instances; the first id handed out is 1.
     */
    private static int requestSeq = 1;

    /**
     * 最低的微信版本
     */
    private final int minWxVersion = 0x15e;
    
    
    public WxLoginEngine() {
        requested = false;
    }

    private static WxLoginEngine instance;

    /**
     * Lazily creates one shared engine; synchronized on the class so concurrent first calls get
     * the same instance.
     */
    public synchronized static WxLoginEngine getInstance() {
        if (instance == null) {
            instance = new WxLoginEngine();
        }
        return instance;
    }

    @Override
    public void restoreLogin() {
        String userId = TicketPrefs.getUserId();
        String sig = TicketPrefs.getSig();
        String refreshToken = TicketPrefs.getRefreshToken();
        String unionId = TicketPrefs.getUnionId();
        // Both userId and sig must be non-empty; TicketPrefs returns empty strings when nothing is
        // saved, so after logout no identity is restored. userId becomes the ticket's openId and
        // sig its accessToken.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(sig)) {
            LoginProxy loginProxy = LoginProxy.getInstance();
            if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(sig)) {
                synchronized (loginProxy.lock) {
                    loginProxy.currentIdentity = new WxTicket(userId, sig, refreshToken, unionId);
                }
            }
        }
    }

    /**
     * Drops the saved WeChat ticket, so restoreLogin finds no login after logout.
     */
    @Override
    public void logout() {
        TicketPrefs.saveTicketNoUin(null, null, null, null);
    }

    @Override
    public void quickLogin(Activity activity) {
        Logger.log(tag, "WXEntryActivity--login--start");
        requested=false;
        try {
            IWXAPI api = WXAPIFactory.createWXAPI(ARApplication.getInstance(), "YOUR_WX_APP_ID", false);
            PackageInfo wxPackageInfo = !TextUtils.isEmpty("com.tencent.mm") ? ApkUtils.getPackageInfo("com.tencent.mm") : null;
            // The package must exist with a versionCode of at least minWxVersion, or it counts as
            // not installed. The SDK must also report WeChat installed; if either check fails,
            // only a debug line is logged and no failure event is posted.
            boolean isWxInstalled = wxPackageInfo != null && wxPackageInfo.versionCode >= minWxVersion;
            
            if(isWxInstalled && api.isWXAppInstalled()){
                api.registerApp("YOUR_WX_APP_ID");
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo,snsapi_snsevent";
                req.state = "none";
                Logger.log(tag, "WXEntryActivity--login--send--request");
                // A false result posts the failure event at once; a true result only means the
                // request was handed over, which requested and requestId record.
                if (api.sendReq(req)) {
                    requested = true;
                    requestId = nextRequestId();
                }else{
                	onLoginFail();
                }
                
            }else{
                Log.d(tag, "!api.isWXAppInstalled");
            }
            
        } catch (Exception e) {
        	// Any exception is printed and swallowed, leaving requested false.
        	e.printStackTrace();
        }
        
    }
    
    private synchronized int nextRequestId() {
    	// Returns the current value, then increments: the first call gives 1, the next 2.
    	return requestSeq++;
    }


    public static void postEvent(int loginState) {
        // The second argument is AnimType.exit - 1, that is 2 - 1 = 1, the same value as
        // AnimType.enter.
        EventBus.getDefault().post(new Message2(loginState, AnimType.exit - 1));
    }

    public static void onLoginFail() {
        Log.d("LoginWxEngine", "onLoginFail");
        postEvent(1029);
        
    }
}
