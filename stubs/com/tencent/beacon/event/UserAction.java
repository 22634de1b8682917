// Stand-in for com.tencent.beacon.event.UserAction, the Beacon event-reporting SDK, which is not
// available. It has only the members this tree calls and reports nothing anywhere. Its QIMEI (the
// device id the SDK keeps) is "" until initUserAction, then an id made from the device's ANDROID_ID.
package com.tencent.beacon.event;

import android.content.Context;
import android.provider.Settings;

import java.util.Map;

public final class UserAction {
    private static volatile String qimei = "";

    private UserAction() {
    }

    public static void initUserAction(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        qimei = java.util.UUID.nameUUIDFromBytes(String.valueOf(androidId).getBytes()).toString().replace("-", "");
    }

    public static void initUserAction(Context context, boolean autoLaunch) {
        initUserAction(context);
    }

    public static void setChannelID(String channelId) {
    }

    public static void setLogAble(boolean logAble, boolean detail) {
    }

    public static String getQIMEI() {
        return qimei;
    }

    /** Returns false: the event is not reported. */
    public static boolean onUserAction(String eventName, boolean isSucceed, long elapse, long size,
            Map<String, String> params, boolean isRealTime) {
        return false;
    }

    /** Returns false: the event is not reported. */
    public static boolean onUserAction(String eventName, boolean isSucceed, long elapse, long size,
            Map<String, String> params, boolean isRealTime, boolean isImmediatelyUpload) {
        return false;
    }
}
