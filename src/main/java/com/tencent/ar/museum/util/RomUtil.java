package com.tencent.ar.museum.util;

import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Tells MIUI and Flyme apart from other ROMs, for their own status bar flags.
 */
public final class RomUtil {

    /**
     * Returns "sys_miui" when the MIUI version property is set, "sys_flyme" when the build display
     * id names Flyme, and "sys_other" otherwise.
     */
    public static String getRomName() {
        if (!TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"))) {
            return "sys_miui";
        }
        if (Build.DISPLAY != null && Build.DISPLAY.toLowerCase(Locale.US).contains("flyme")) {
            return "sys_flyme";
        }
        return "sys_other";
    }

    /**
     * SystemProperties is hidden, so it is called by reflection. Any failure gives null.
     */
    private static String getSystemProperty(String key) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            return (String) cls.getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
