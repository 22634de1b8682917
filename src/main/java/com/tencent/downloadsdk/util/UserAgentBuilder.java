/*
 * Builds a fixed-layout user-agent string from built-in constants, the Android release and SDK
 * level, the screen size and the device brand and model. The Context passed to the constructor is
 * used only for display metrics. sanitize cleans brand and model before they are inserted.
 */
package com.tencent.downloadsdk.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

public final class UserAgentBuilder {
    protected static String channel;
    protected Context context;

    static {
        channel = "NA";
    }

    public UserAgentBuilder(Context ctx) {
        this.context = ctx;
    }

    /**
     * Drops spaces, control characters and '/', '_', '&', '|' and '-', which are the separators
     * used in the output. Empty or null input becomes "NA". Example: "Pixel 5-A" becomes
     * "Pixel5A".
     */
    private static StringBuffer sanitize(String orig) {
        StringBuffer result = new StringBuffer();
        if (TextUtils.isEmpty(orig)) {
            result.append("NA");
        } else {
            char[] chars = orig.toCharArray();
            int len = chars.length;
            for (int i = 0; i < len; i++) {
                if (chars[i] > ' ' && chars[i] != '/' && chars[i] != '_' && chars[i] != '&' && chars[i] != '|' && chars[i] != '-') {
                    result.append(chars[i]);
                }
            }
        }
        return result;
    }

    public final String buildUserAgent() {
        UserAgentInfo userAgentInfo = new UserAgentInfo();
        // "100" does not contain "BuildNo", so buildNo is always "100".
        if ("100".contains("BuildNo")) {
            userAgentInfo.buildNo = "0000";
        } else {
            userAgentInfo.buildNo = "100";
        }
        userAgentInfo.versionTag = "";
        userAgentInfo.channel = channel;
        StringBuffer sb = new StringBuffer();
        String osv = Build.VERSION.RELEASE;
        if (TextUtils.isEmpty(osv)) {
            sb.append("NA");
        } else {
            sb.append(osv);
        }
        userAgentInfo.osVersion = sb.append("_").append(Build.VERSION.SDK_INT).toString();
        userAgentInfo.screenHeight = this.context.getResources().getDisplayMetrics().heightPixels;
        userAgentInfo.screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
        userAgentInfo.osExtra = 0;
        userAgentInfo.model = new StringBuffer().append(sanitize(Build.BRAND)).append("_").append(sanitize(Build.MODEL)).toString();
        userAgentInfo.version = "100";
        // "0" plus the first digit of version plus buildNo gives "01100".
        String productId = new StringBuffer().append("0").append(userAgentInfo.version.subSequence(0, 1)).append(userAgentInfo.buildNo).toString();
        StringBuffer sb2 = new StringBuffer();
        sb2.append("TMASDK_");
        sb2.append(userAgentInfo.version);
        if (!TextUtils.isEmpty(userAgentInfo.versionTag)) {
            sb2.append("_");
            sb2.append(userAgentInfo.versionTag);
        }
        // The result has the form
        // TMASDK_100/01100&NA/01100&<release>_<sdk>_0&<w/16>_<h/16>_14&<brand>_<model>&NA&NA&V3.
        // The screen sides use integer division, so 1080x1920 gives 67_120.
        return sb2.append("/").append(productId).append("&NA/").append(productId).append("&").append(userAgentInfo.osVersion).append("_").append(userAgentInfo.osExtra).append("&").append(userAgentInfo.screenWidth / 16).append("_").append(userAgentInfo.screenHeight / 16).append("_").append("14").append("&").append(userAgentInfo.model).append("&").append(userAgentInfo.channel).append("&").append("NA").append("&").append("V3").toString();
    }
}
