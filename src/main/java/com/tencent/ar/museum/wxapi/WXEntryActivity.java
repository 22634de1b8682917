/*
 * Receives WeChat SDK callbacks and hands auth and share results back to the app's login and share
 * singletons, then closes itself. onCreate and onNewIntent both pass the incoming intent to the
 * SDK, which reports results through onResp. For an auth response, onResp updates LoginProxy's
 * identity under its lock and then starts a user-info refresh or reports failure. For a share
 * response, it reports success or failure to ShareProxy's callback. onResp always ends with
 * finish().
 */
package com.tencent.ar.museum.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.ar.museum.component.log.Logger;
import com.tencent.ar.museum.component.login.LoginProxy;
import com.tencent.ar.museum.component.login.WxLoginEngine;
import com.tencent.ar.museum.component.login.auth.EmptyTicket;
import com.tencent.ar.museum.component.login.auth.WxCodeTicket;
import com.tencent.ar.museum.component.share.ShareProxy;
import com.tencent.ar.museum.model.content.UserInfoModel;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private static String logTag = "WXEntryActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(logTag, "WXEntryActivity--onCreate");
		// wxApi is only created here; onNewIntent relies on onCreate having run first.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");

		// The SDK parses the intent and calls back into this activity as the handler.
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(logTag, "WXEntryActivity--onDestroy" + "--configuration " + getChangingConfigurations());
		if (wxApi != null) {
			wxApi.unregisterApp();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return the newest intent rather than the first
		// one.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp rsp) {
		Logger.debug(logTag, "WXEntryActivity--onResp" + " rsp.errCode = " + rsp.errCode + ",Resp=" + rsp.toString());

		if (rsp instanceof SendAuth.Resp) {
			WxLoginEngine engine = WxLoginEngine.getInstance();
			Logger.debug("LoginWxEngine", "WXEntryActivity--onResp" + " rsp.errCode = " + rsp.errCode);
			// requestId is reset to -1 for every auth response, whatever its error code.
			engine.requestId = -1;
			if (rsp.errCode == BaseResp.ErrCode.ERR_OK) {
				if (rsp instanceof SendAuth.Resp) {
					SendAuth.Resp resp = (SendAuth.Resp) rsp;
					Log.d("LoginWxEngine", "onResp = " + resp.code);
					LoginProxy loginProxy = LoginProxy.getInstance();

					// The code ticket becomes the current identity before the code is checked for
					// emptiness.
					WxCodeTicket ticket = new WxCodeTicket(resp.code);

					synchronized (loginProxy.lock) {
						loginProxy.currentIdentity = ticket;
					}

					// A non-empty code starts a user-info refresh, whose return value is stored in
					// engine.errorCode. An empty code is reported as a failed login.
					if (!(TextUtils.isEmpty(resp.code))) {

						Logger.debug("LoginWxEngine", "WXEntryActivity--requireUserInfo");
						engine.errorCode = UserInfoModel.getInstance()
								.refreshUserInfo();
					} else {
						WxLoginEngine.onLoginFail();
					}
				}
			} else if ((rsp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL)
					|| (rsp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED)) {
				Log.d("LoginWxEngine", "onLoginCancel");
				LoginProxy loginProxy = LoginProxy.getInstance();
				// Restore the identity that was active before this login attempt
				synchronized (loginProxy.lock) {
					// pendingIdentity is cleared once restored, so a later cancel with no new
					// pending identity falls back to EmptyTicket.
					if (loginProxy.pendingIdentity == null) {
						loginProxy.currentIdentity = EmptyTicket.getInstance();
					} else {
						loginProxy.currentIdentity = (loginProxy.pendingIdentity);
						loginProxy.pendingIdentity = null;
					}
				}
				// Event 1030 is posted for both user cancel and auth denial.
				WxLoginEngine.postEvent(1030);
			} else {
				WxLoginEngine.onLoginFail();
			}
			// requested is cleared on every auth outcome: success, cancel, denial and other
			// errors.
			WxLoginEngine.getInstance().requested = false;

		} else if ((rsp instanceof SendMessageToWX.Resp) && (
				ShareProxy.getInstance() != null)) {
			ShareProxy proxy = ShareProxy.getInstance();
			SendMessageToWX.Resp response = (SendMessageToWX.Resp) rsp;
			int result = response.errCode;
			if (result == BaseResp.ErrCode.ERR_OK) {
				if (proxy.callback != null) {
					proxy.callback.onShareFinished(proxy.channel, true);
				}
			} else if (proxy.callback != null) {
				proxy.callback.onShareFinished(proxy.channel, false);
			}
			// The channel is reset to NONE after each share response, even when no callback was
			// set.
			proxy.channel = ShareProxy.ShareChannel.NONE;
		}

		Log.d(logTag, "onResp finish");
		// Runs for every response type, including unhandled ones and onResp calls that carry no
		// auth or share result.
		finish();
	}

	private IWXAPI wxApi;
}
