/*
 * Records analytics events and hands them to the UserAction library on a background thread. Each
 * public method builds a parameter map, with user_id when logged in, plus detail_id and sometimes
 * one variant key. It then calls sendAction with a fixed event code. sendAction re-reads the
 * real-time upload preference, updates UserAction logging when that setting has changed, and posts
 * a Bundle to a lazily created HandlerThread. The BeaconHandler on that thread unpacks the Bundle
 * and calls UserAction.onUserAction. The static detailId and realTimeUpload fields are shared by
 * every call, and no setup call is needed before the first event.
 */
package com.tencent.ar.museum.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;

import com.tencent.ar.museum.app.ARApplication;
import com.tencent.ar.museum.component.log.Logger;
import com.tencent.ar.museum.component.login.LoginProxy;
import com.tencent.ar.museum.component.login.util.TicketPrefs;
import com.tencent.beacon.event.UserAction;

import java.util.HashMap;

public final class BeaconAction {
    /**
     * Last real-time setting pushed to UserAction.setLogAble; sendAction compares it with the
     * stored preference on every event and updates it only when the two differ.
     */
    public static boolean realTimeUpload = false;

    /**
     * Created once inside the synchronized getHandler; stays null if the thread's looper is null,
     * and then events are only logged, not posted.
     */
    private static BeaconHandler beaconHandler = null;
    /**
     * Most recent id passed to any id-taking event; each such method assigns it and immediately
     * copies it into its parameter map.
     */
    private static String detailId;

    // 启动PV(用户进入APP)
    public static void startUser() {
        sendAction("start_user", null);
    }

    // 启动相机扫描界面
    public static void startScan() {
        sendAction("start_scan", null);
    }

    // 启动录音
    public static void startRecord() {
        sendAction("start_record", null);
    }

    // 识别成功,进入详情页
    /**
     *
     * @param id
     * @param type 1：云端  2：推荐  3：录音
     */
    public static void showDetailPage(String id, int type) {
        detailId = id;
        HashMap<String, String> params = buildParams();
        params.put("detail_id", detailId);
        // The type adds one extra key whose value repeats the id, e.g. type 2 with id "7" gives
        // detail_id=7 and show_detail_page_recommend=7; any other type leaves only detail_id.
        switch (type) {
            case 1:
                params.put("show_detail_page_cloud", detailId);
                break;
            case 2:
                params.put("show_detail_page_recommend", detailId);
                break;
            case 3:
                params.put("show_detail_page_record", detailId);
                break;
            default:
                break;
        }
        sendAction("show_detail_page", params);
    }

    // 进入全览图大图
    public static void showFullImage(String id) {
        detailId = id;
        HashMap<String, String> params = buildParams();
        params.put("detail_id", detailId);
        sendAction("show_full_image", params);
    }

    // 详情页面点击推荐项
    public static void recommendClick(String id) {
        detailId = id;
        HashMap<String, String> params = buildParams();
        params.put("detail_id", detailId);
        params.put("recommend_click_painting", detailId);
        sendAction("recommend_click", params);
    }
	
	// 详情页面点击点赞
    public static void paintingLike(String id) {
        detailId = id;
        HashMap<String, String> params = buildParams();
        params.put("detail_id", detailId);
        sendAction("painting_like", params);
    }
	
	// 点击评论框开始书写评论
    public static void commentWrite(String id) {
        detailId = id;
        HashMap<String, String> params = buildParams();
        params.put("detail_id", detailId);
        sendAction("comment_write", params);
    }

	// 删除了已经发表的评论
    public static void commentDelete(String id) {
        detailId = id;
        HashMap<String, String> params = buildParams();
        params.put("detail_id", detailId);
        sendAction("comment_delete", params);
    }

	// 点击显示完整评论内容
    public static void commentShowAll(String id) {
        detailId = id;
        HashMap<String, String> params = buildParams();
        params.put("detail_id", detailId);
        sendAction("comment_show_all", params);
    }
    
    // 点击登录
    public static void loginClick() {
        sendAction("login_click", null);
    }
    
    // 登录成功
    public static void trackLogin(int loginType) {
        // Only loginType 1 and 2 map to event codes; any other value sends no event at all.
        switch (loginType) {
            case 1:
                // 微信登录
                sendAction("login_wx", null);
                break;
            case 2:
                // QQ登录
                sendAction("login_qq", null);
                break;
            default:
                break;
        }
    }
    
    // 注销
    public static void logout() {
        sendAction("logout", null);
    }

    // 全览图大图--保存
    public static void saveFullImage(String id, int type) {
        detailId = id;
        HashMap<String, String> params = buildParams();
        params.put("detail_id", detailId);
        // Type 1 adds save_full_image_thumbnail and type 2 adds save_full_image_original; other
        // values send only detail_id.
        switch (type) {
            case 1:
                params.put("save_full_image_thumbnail", detailId);
                break;
            case 2:
                params.put("save_full_image_original", detailId);
                break;
            default:
                break;
        }
        sendAction("save_full_image", params);
    }

    // 全览图主界面--显示
    public static void showFullImageThumbnail(String id) {
        detailId = id;
        HashMap<String, String> params = buildParams();
        params.put("detail_id", detailId);
        sendAction("show_full_image_thumbnail", params);
    }

	// 点击分享按钮
    public static void shareImgClick(String id) {
        detailId = id;
        HashMap<String, String> params = buildParams();
        params.put("detail_id", detailId);
        sendAction("share_img_click", params);
    }

	// 编辑分享文案
	// 输入分享文字
    public static void shareImgPreviewTextClick(String id) {
        detailId = id;
        HashMap<String, String> params = buildParams();
        params.put("detail_id", detailId);
        sendAction("share_img_preview_text_click", params);
    }

    public static void shareImgPreviewEdit(String id) {
        detailId = id;
        HashMap<String, String> params = buildParams();
        params.put("detail_id", detailId);
        sendAction("share_img_preview_edit", params);
    }

	// 点击保存图片
    public static void shareImgPreviewSave(String id) {
        detailId = id;
        HashMap<String, String> params = buildParams();
        params.put("detail_id", detailId);
        sendAction("share_img_preview_save", params);
    }

	// 预览页面点击取消
    public static void shareImgPreviewCancel(String id) {
        detailId = id;
        HashMap<String, String> params = buildParams();
        params.put("detail_id", detailId);
        sendAction("share_img_preview_cancel", params);
    }

	// 分享图片成功
    public static void shareImgSuccess(int id, int type) {
        // Takes an int id and leaves detailId untouched; both numbers are stringified, e.g. id 42
        // and type 3 give detail_id "42" and share_type "3".
        HashMap<String, String> params = buildParams();
        params.put("detail_id", String.valueOf(id));
        params.put("share_type", String.valueOf(type));
        sendAction("share_img_success", params);
    }

	// 点击分享按钮
    public static void shareUrlClick(String id) {
        detailId = id;
        HashMap<String, String> params = buildParams();
        params.put("detail_id", detailId);
        sendAction("share_url_click", params);
    }

	/**
     * 分享url成功
     * @param id
     * @param type 1：微信分享  2：朋友圈分享 3:qq 4:qq空间 5:微博
     */
    public static void shareUrlSuccess(String id, int type) {
        detailId = id;
        HashMap<String, String> params = buildParams();
        params.put("detail_id", detailId);
        // Types 1 to 5 each choose one share-target key holding the id; any other type sends
        // detail_id alone.
        switch (type) {
            case 1:
                params.put("share_to_wx", detailId);
                break;
            case 2:
                params.put("share_to_wx_circle", detailId);
                break;
            case 3:
                params.put("share_to_qq", detailId);
                break;
            case 4:
                params.put("share_to_qzone", detailId);
                break;
            case 5:
                params.put("share_to_sina", detailId);
                break;
            default:
                break;
        }
        sendAction("share_url_success", params);
    }

    // 查看新版本
    public static void checkUpdate() {
        sendAction("check_update", null);
    }

    /**
     * 统计后台Action，交给Beacon线程上报
     * @param actionCode 事件编码
     * @param params 自定义参数，无则传null
     */
    private static void sendAction(final String actionCode, final HashMap<String, String> params) {
        // The preference is read on every event, so a changed setting applies from the next event
        // without a restart.
        boolean isRealTime = PreferenceManager.getDefaultSharedPreferences(
                ARApplication.getInstance()).getBoolean(
                "config_real_time_upload", false);
        // XOR is true only when the cached flag and the preference differ, e.g. cached false and
        // stored true calls setLogAble(true, true) and caches true, so setLogAble runs only on a
        // change.
        if (realTimeUpload ^ isRealTime) {
            UserAction.setLogAble(isRealTime, isRealTime);
            realTimeUpload = isRealTime;
        }
        // getHandler can return null; then nothing is posted, but the log line below is still
        // written.
        Handler handler = BeaconAction.getHandler();
        if (null != handler) {
            Message msg = handler.obtainMessage();
            Bundle bundle = new Bundle();
            // These keys must match exactly the ones BeaconHandler.handleMessage reads back.
            bundle.putString("action_code", actionCode);
            // User Action
            bundle.putBoolean("is_success", true);
            // Every event is reported as successful, with elapse and size fixed at -1.
            bundle.putLong("elapse", -1);
            bundle.putLong("size", -1);
            // params is null for events without parameters, and the handler then receives null
            // from getSerializable.
            bundle.putSerializable("params", params);// HashMap
            bundle.putBoolean("is_real_time", isRealTime);
            // One preference value drives both the real-time flag and the immediate-upload flag.
            bundle.putBoolean("is_immediately_upload", isRealTime);

            msg.setData(bundle);
            handler.sendMessage(msg);
        }
        Logger.log("BeaconActionUtil", "actionCode=" + actionCode + ",KEY_IS_REAL_TIME=" + isRealTime);
    }

    /**
     * Returns a new map on each call, so callers can add keys freely; user_id is present only when
     * LoginProxy reports a logged-in user.
     */
    private static HashMap<String, String> buildParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        // 是否已经登录
        if (LoginProxy.getInstance().isLoggedIn()) {
            String userId = TicketPrefs.getUserId();
            params.put("user_id", userId);
        }
        return params;
    }

    /**
     * Synchronized so concurrent first events create only one thread; if getLooper returns null,
     * the field stays null and the next call starts another thread.
     */
    private static synchronized Handler getHandler() {
        if (null == beaconHandler) {
            HandlerThread t = new HandlerThread("BeaconThread");
            t.start();
            // HandlerThread.getLooper waits until the started thread has prepared its looper, and
            // returns null if the thread is no longer alive.
            Looper looper = t.getLooper();
            if (null != looper ) {
                beaconHandler = new BeaconHandler(looper);
            }
        }
        return beaconHandler;
    }

    /**
     * 获取Beacon的QIMEI
     */
    public static String getQimei() {
        // Passes the call straight through to UserAction, with no caching.
        return UserAction.getQIMEI();
    }

    /**
     * Runs on the BeaconThread looper, so the UserAction call never happens on the caller's
     * thread.
     */
    private static final class BeaconHandler extends Handler {
        public BeaconHandler(Looper looper) {
            super(looper);
        }

        @SuppressWarnings("unchecked")
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            // The unchecked cast holds because sendAction only stores a HashMap<String, String> or
            // null under "params".
            UserAction.onUserAction(
                    bundle.getString("action_code"),
                    bundle.getBoolean("is_success"),
                    bundle.getLong("elapse"),
                    bundle.getLong("size"),
                    (HashMap<String, String>) bundle.getSerializable("params"),
                    bundle.getBoolean("is_real_time"),
                    bundle.getBoolean("is_immediately_upload"));
        }
    }
}
