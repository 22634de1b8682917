/*
 * Reads two settings from the app's default shared preferences: a switch address that defaults to
 * UrlConstants.artUrl and a debug flag that defaults to false.
 */
package com.tencent.ar.museum.util;

import android.content.Context;
import android.preference.PreferenceManager;

import com.tencent.ar.museum.app.UrlConstants;

/**
 * Shared preferences for unaccessible configures
 */

public final class ConfigPrefs {

    public static String getSwitchAddress(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("config_switch_address", UrlConstants.artUrl);
    }

    public static boolean isDebugMode(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("config_debug_mode", false);
    }
}
