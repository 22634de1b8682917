// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk, this package and modelbase/modelmsg), which
// under Robolectric can't complete a sign-in: it needs the WeChat app. The stand-in plays WeChat for
// one user the run names in the system property "wechat.code" (the authorization code WeChat hands
// out for that user; the server replacement's users have code-alice and code-bob). WeChat counts as
// installed when the device has the package com.tencent.mm. A sign-in request is answered as WeChat
// does: it starts the app's <package>.wxapi.WXEntryActivity, whose handleIntent gives a SendAuth.Resp
// with that code, or a cancel when the run names no user. A share is handed to WeChat when it is
// installed: an ACTION_SEND to com.tencent.mm with the scene ("scene") and the picture as PNG ("image").
// WeChat answers a share as it answers a sign-in, by starting that WXEntryActivity, here with the
// extras "wechat_stand_in_answer" = "share" and "wechat_stand_in_err_code" = its error code (0 shared,
// -2 cancelled); handleIntent gives it to the app as a SendMessageToWX.Resp.
package com.tencent.mm.opensdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;

import java.io.ByteArrayOutputStream;

public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInApi(context);
    }

    private static final class StandInApi implements IWXAPI {
        private static final String EXTRA_ERR_CODE = "wechat_stand_in_err_code";
        private static final String EXTRA_CODE = "wechat_stand_in_code";
        private static final String EXTRA_ANSWER = "wechat_stand_in_answer";

        private final Context context;

        StandInApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public void unregisterApp() {
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!isWXAppInstalled()) {
                return false;
            }
            if (req instanceof SendMessageToWX.Req) {
                SendMessageToWX.Req share = (SendMessageToWX.Req) req;
                Intent send = new Intent(Intent.ACTION_SEND).setPackage("com.tencent.mm");
                send.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                send.putExtra("scene", share.scene);
                if (share.message != null && share.message.mediaObject instanceof WXImageObject) {
                    ByteArrayOutputStream png = new ByteArrayOutputStream();
                    ((WXImageObject) share.message.mediaObject).bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
                    send.putExtra("image", png.toByteArray());
                }
                context.startActivity(send);
                return true;
            }
            if (!(req instanceof SendAuth.Req)) {
                return false;
            }
            String code = System.getProperty("wechat.code");
            Intent answer = new Intent();
            answer.setComponent(new ComponentName(context.getPackageName(),
                    context.getPackageName() + ".wxapi.WXEntryActivity"));
            answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            answer.putExtra(EXTRA_ERR_CODE, code == null ? BaseResp.ErrCode.ERR_USER_CANCEL : BaseResp.ErrCode.ERR_OK);
            answer.putExtra(EXTRA_CODE, code);
            context.startActivity(answer);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                return false;
            }
            BaseResp resp;
            if ("share".equals(intent.getStringExtra(EXTRA_ANSWER))) {
                resp = new SendMessageToWX.Resp();
            } else {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = intent.getStringExtra(EXTRA_CODE);
                resp = auth;
            }
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
            handler.onResp(resp);
            return true;
        }
    }
}
