// Stand-in for com.tencent.beacon.event.UserAction, the Beacon event-reporting SDK, which is not
// available. It has only the members this tree calls, reports nothing anywhere, and has no QIMEI
// (the id the Beacon server issues), so getQIMEI answers "" as the SDK does before one is known.
package com.tencent.beacon.event;

import android.content.Context;

import java.util.Map;

public final class UserAction {
    private UserAction() {
    }

    public static void initUserAction(Context context) {
    }

    public static void initUserAction(Context context, boolean autoLaunch) {
    }

    public static void setChannelID(String channelId) {
    }

    public static void setLogAble(boolean logAble, boolean detail) {
    }

    public static String getQIMEI() {
        return "";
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
