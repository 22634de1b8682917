/*
 * Keeps the login state in the private "ticket" SharedPreferences file and also handles the login
 * dialog and the QQ quick-login result. saveTicket and the getters store and read the identity
 * (uin, userId, sig, refreshToken, unionId), which WxLoginEngine uses to restore and clear a
 * WeChat login. saveProfileInfo and getProfileInfo store the avatar, nickname and bitmap id. Every
 * write goes through commit, so values are on disk when the call returns. getProfileInfo may ask
 * UserInfoModel to refresh once per process when a logged-in user has no stored profile.
 */
package com.tencent.ar.museum.component.login.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.app.ARApplication;
import com.tencent.ar.museum.component.log.Logger;
import com.tencent.ar.museum.component.login.LoginProxy;
import com.tencent.ar.museum.component.login.MobileQLoginEngine;
import com.tencent.ar.museum.component.login.util.LoginConstants.LoginType;
import com.tencent.ar.museum.model.content.UserInfoModel;
import com.tencent.ar.museum.ui.widget.MyToast;
import com.tencent.ar.museum.util.BeaconAction;
import com.tencent.ar.museum.util.Md5;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.tools.ErrMsg;

public final class TicketPrefs {
    /**
     * TicketPrefs 独享preferences
     */
    private static SharedPreferences prefs() {
        // Looked up on every call through the application context, so it works without an
        // Activity.
        return ARApplication.getInstance().getApplicationContext()
                .getSharedPreferences("ticket", Context.MODE_PRIVATE);
    }

    /**
     * QQ当前登录的用户
     */
    public static long getUin() {
        SharedPreferences prefs = prefs();
        // Returns 0 when no uin has been saved; saveTicketNoUin also stores 0.
        return prefs.getLong("uin", 0);
    }

    /**
     * 处理QQ快速登录的返回结果
     */
    public static void onQuickLoginResult(int requestCode, int resultCode, Intent data) {
        // Only request codes 1201 and 1202 are handled. Any result code other than RESULT_OK,
        // including a cancelled screen, is only logged, so no error reaches the QQ engine.
        if (requestCode == 1201 || requestCode == 1202) {
            MobileQLoginEngine mobileQLoginEngine = MobileQLoginEngine.getInstance();
            switch (resultCode) {
                case Activity.RESULT_OK: {
                    // The account read here is used only for logging.
                    String uin = mobileQLoginEngine.loginHelper.getUserAccountFromQuickLoginResultData(data);
                    Log.e(MobileQLoginEngine.TAG, "onQuickLoginActivityResultData uin " + uin);
                    WtloginHelper.QuickLoginParam quickLoginParam = new WtloginHelper.QuickLoginParam();
                    // 替换为QQ登录的appid
                    quickLoginParam.appid = 0L;
                    quickLoginParam.sigMap = 1085664;
                    quickLoginParam.userSigInfo._domains.add("qzs.qq.com");
                    quickLoginParam.subAppid = 1L;

                    int errorCode = mobileQLoginEngine.loginHelper.onQuickLoginActivityResultData(quickLoginParam, data);
                    // -1001 is the only return treated as success; any other value reports a
                    // generic failure through MobileQLoginEngine.onLoginError with code -1.
                    if (errorCode != -1001) {
                        Log.e(MobileQLoginEngine.TAG, "onQuickLoginActivityResultData failed " + errorCode);
                        MobileQLoginEngine.onLoginError(new ErrMsg(-1, "获取用户信息失败", "获取用户信息失败", null), -1);
                    }
                    break;
                }
                default:
                    Log.e(MobileQLoginEngine.TAG, "onQuickLoginActivityresultCode" + resultCode);
                    break;
            }

        }
    }

    /**
     * 保存以uin为Key的String
     * 
     * @param uin
     * @param value
     */
    public static void saveKeyedString(long uin, String value) {
        SharedPreferences prefs = prefs();
        SharedPreferences.Editor ed = prefs.edit();
        // The key is the MD5 hex of the stored uin, "&" and the given uin; for example, stored uin
        // 0 and uin 123 hash "0&123". A value saved before the stored uin changes is not found
        // under the new key, so readers must build the key from the same pair.
        String key = Md5.md5Hex(String.valueOf(getUin()) + "&" + uin);
        ed.putString(key, value);
        ed.commit();
    }

    /**
     * 登录对话框
     * 
     * @param activity
     */
    public static void showLoginDialog(final Activity activity) {
        BeaconAction.loginClick();
        final Dialog dialog = new Dialog(activity, R.style.AlertDialog_Bottom_Theme);
        dialog.getWindow().setBackgroundDrawable(null);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View loginView = inflater.inflate(R.layout.layout_login, null);
        loginView.findViewById(R.id.login_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IWXAPI api = WXAPIFactory.createWXAPI(ARApplication.getInstance(), "YOUR_WX_APP_ID", false);
                api.registerApp("YOUR_WX_APP_ID");
                // When WeChat is missing, a toast is shown and the dialog stays open; otherwise WX
                // login starts and the dialog closes.
                if (!api.isWXAppInstalled()) {
                    MyToast toast = MyToast.create(activity);
                    toast.text = "请先安装微信";
                    toast.theme = MyToast.KIND_DARK;
                    toast.show();
                } else {
                    Log.i("LoginUtils", "微信登录");
                    LoginProxy.getInstance().login(activity, LoginType.WX);
                    dialog.dismiss();
                }
            }
        });

        loginView.findViewById(R.id.login_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("LoginUtils", "QQ登录");
                // The QQ button starts login without any install check and always closes the
                // dialog.
                LoginProxy.getInstance().login(activity, LoginType.MOBILEQ);
                dialog.dismiss();
            }
        });

        loginView.findViewById(R.id.btn_cacel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(loginView);
        // The view gets its layout params from setContentView, so these lines must come after it.
        // The width is then set to the full screen width so the bottom sheet spans the display.
        ViewGroup.LayoutParams params = loginView.getLayoutParams();
        params.width = activity.getResources().getDisplayMetrics().widthPixels;
        loginView.setLayoutParams(params);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    /**
     * 保存头像，昵称数据
     * 
     * @param profile
     */
    public static void saveProfileInfo(ProfileInfo profile) {
        if (profile != null) {
            Logger.log("LoginUtils", "saveProfileInfo url =" + profile.iconUrl + " nickName = " + profile.nickName);
        } else {
            Logger.log("LoginUtils", "saveProfileInfo profile = null");
        }

        SharedPreferences prefs = prefs();
        SharedPreferences.Editor ed = prefs.edit();
        // A null profile clears the avatar, nickname and unionId to empty strings and the bitmap
        // id to 0. Empty fields of a real profile are also stored as empty strings.
        if(profile == null){
            ed.putString("profileIcon", "");
            ed.putString("nickName", ""); 
            ed.putString("unionId", ""); 
            ed.putLong("bitmap", 0L); 
        }else{
            ed.putString("profileIcon", TextUtils.isEmpty(profile.iconUrl) ? "" : profile.iconUrl);
            ed.putString("nickName", TextUtils.isEmpty(profile.nickName) ? "" : profile.nickName); 
            // saveTicket writes the same "unionId" key, so whichever call runs later decides the
            // stored value.
            ed.putString("unionId", TextUtils.isEmpty(profile.unionId) ? "" : profile.unionId); 
            ed.putLong("bitmap", profile.bitmapId); 
        }
        ed.commit();
    }

    /**
     * 保存用户的身份信息
     * 
     * @param userId
     * @param uin
     * @param sig
     */
    public static void saveTicket(String userId, long uin, String sig, String refreshToken, String unionId) {
        
        SharedPreferences prefs = prefs();
        // The sig is masked in the log; only whether it is empty shows.
        Logger.log("LoginUtils", "savaTicket-- before --sig = " + (TextUtils.isEmpty(sig) ? "" : "***") + "userId = " + userId);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putLong("uin", uin);
        // Empty userId and sig are stored as empty strings, while refreshToken and unionId are
        // stored as given.
        ed.putString("userId", TextUtils.isEmpty(userId) ? "" : userId);
        ed.putString("sig", TextUtils.isEmpty(sig) ? "" : sig);
        ed.putString("refreshToken", refreshToken);
        ed.putString("unionId", unionId);
        // Each save resets needDelToken to false.
        ed.putBoolean("needDelToken", false);
        ed.commit();
    }

    public static void saveTicketNoUin(String userId, String sig, String refreshToken, String unionId) {
        // Stores uin 0; WxLoginEngine.logout calls this with nulls to blank the saved identity.
        saveTicket(userId, 0, sig, refreshToken, unionId);
    }
    
    /**
     * Starts true and is cleared the first time getProfileInfo triggers a refresh, so the refresh
     * runs at most once per process.
     */
    private static boolean autoLoginPending = true;

    /**
     * Synchronized on the class so two threads cannot both see autoLoginPending as true and
     * refresh twice.
     */
    public static synchronized  ProfileInfo getProfileInfo() {
        Logger.log("LoginUtils", "getProfileInfo");
        SharedPreferences prefs = prefs();
        String iconUrl = prefs.getString("profileIcon", "");
        String nickName = prefs.getString("nickName", "");
        String unionId = prefs.getString("unionId", "");
        long bitmapId = prefs.getLong("bitmap", 0L);
        //在这里刷新
        
        if(TextUtils.isEmpty(nickName) && TextUtils.isEmpty(iconUrl) && LoginProxy.getInstance().isLoggedIn() && autoLoginPending){
            // Reached only when both nickname and icon are empty, the user is logged in and no
            // refresh was requested before. The returned profile still uses the values read before
            // the refresh was requested.
            autoLoginPending=false;
            UserInfoModel.getInstance().refreshUserInfo();
        }
        
        return new ProfileInfo(iconUrl, nickName,unionId, bitmapId);
    }

    public static boolean hasProfileInfo() {
        // Goes through getProfileInfo, so it may also trigger the one-time refresh. It returns
        // true when either the nickname or the icon is non-empty.
        ProfileInfo profile = getProfileInfo();
        return !TextUtils.isEmpty(profile.nickName) || !TextUtils.isEmpty(profile.iconUrl);
    }

    public static String getUserId() {
        SharedPreferences prefs = prefs();
        // Missing keys read as empty strings, which restoreLogin treats as no saved login.
        return prefs.getString("userId", "");
    }

    public static String getSig() {
        SharedPreferences prefs = prefs();
        return prefs.getString("sig", "");
    }
    
    public static String getRefreshToken() {
        SharedPreferences prefs = prefs();
        return prefs.getString("refreshToken", "");
    }
    
    public static String getUnionId() {
        SharedPreferences prefs = prefs();
        return prefs.getString("unionId", "");
    }

    public static final class ProfileInfo {
        public ProfileInfo(String iconUrl, String nickName, long bitmapId) {
            // Leaves unionId null.
            this(iconUrl, nickName, null, bitmapId);
        }

        public ProfileInfo(String iconUrl, String nickName, String unionId, long bitmapId){
            this.iconUrl = iconUrl;
            this.nickName = nickName;
            this.unionId = unionId;
            this.bitmapId = bitmapId;
        }
        public String iconUrl;
        public String nickName;
        public String unionId;
        public long bitmapId;
    }
}
