/*
 * Static helpers that report device facts: free and total bytes on the data partition, the
 * telephony device ID, whether a software navigation bar is shown, the debug switch and the app's
 * own version code. Each method works on its own. The only shared state is the cached version
 * code, which getVersionCode fills through the application singleton the first time the lookup
 * succeeds.
 */
package com.tencent.ar.museum.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.ar.museum.app.ARApplication;

import java.io.File;

public final class DeviceUtil {
    static int versionCode = 0;
    public static boolean visible = true;
    private static int cachedValue = -1;
    private static boolean enabled = true;

    /**
     * Multiplies available blocks by block size for the data partition and returns -1 when that
     * directory does not exist. Because blockSize is a long, the product is computed as a long
     * rather than an int.
     */
    public static long getAvailableDiskSize() {
        long size = -1;
        File dataDirectory = Environment.getDataDirectory();
        if (dataDirectory.exists()) {
            StatFs statFs = new StatFs(dataDirectory.getPath());
            long blockSize = statFs.getBlockSize();
            size = statFs.getAvailableBlocks() * blockSize;
        }
        return size;
    }

    /**
     * Same as getAvailableDiskSize but counts all blocks, so the result is the partition's
     * capacity, or -1 when the data directory is missing.
     */
    public static long getTotalDiskSize() {
        long size = -1;
        File dataDirectory = Environment.getDataDirectory();
        if (dataDirectory.exists()) {
            StatFs statFs = new StatFs(dataDirectory.getPath());
            long blockSize = statFs.getBlockSize();
            size = statFs.getBlockCount() * blockSize;
        }
        return size;
    }

    /**
     * Never returns null. It returns an empty string when the permission check throws (permission
     * then stays -1), when the permission is not granted, when the lookup throws, or when the ID
     * is empty.
     */
    public static String getDeviceId() {
        int permission = -1;
        String deviceId = "";
        try {
            permission = ARApplication.getInstance().checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE);
        } catch (Exception e) {
        }
        if (permission != PackageManager.PERMISSION_GRANTED) {
            return deviceId;
        }
        try {
            deviceId = ((TelephonyManager) ARApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            if (!TextUtils.isEmpty(deviceId)) {
                return deviceId;
            }
            return "";
        } catch (Throwable t) {
            return "";
        }
    }

    /**
     * Starts from the framework boolean resource, which counts as false when absent, then lets the
     * system property read by reflection override it. "1" means hardware keys, so the answer is
     * false; "0" means true. Any other value, or a reflection failure, keeps the resource value.
     */
    public static boolean hasNavigationBar(Context context) {
        boolean hasNavigationBar;
        Resources resources = context.getResources();
        int identifier = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (identifier > 0) {
            hasNavigationBar = resources.getBoolean(identifier);
        } else {
            hasNavigationBar = false;
        }
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            String mainKeys = (String) cls.getMethod("get", new Class[]{String.class}).invoke(cls, new Object[]{"qemu.hw.mainkeys"});
            if ("1".equals(mainKeys)) {
                return false;
            }
            if ("0".equals(mainKeys)) {
                return true;
            }
        } catch (Exception e) {
        }
        return hasNavigationBar;
    }

    /**
     * The debug switch kept in ConfigPrefs.
     */
    public static boolean isDebugMode(Context context) {
        return ConfigPrefs.isDebugMode(context);
    }

    /**
     * Zero marks the cache as unfilled, so a failed lookup leaves 0 and the next call tries again.
     */
    public static int getVersionCode() {
        if (versionCode > 0) {
            return versionCode;
        }
        try {
            PackageInfo packageInfo = ARApplication.getInstance().getPackageManager().getPackageInfo(ARApplication.getInstance().getPackageName(), 0);
            if (packageInfo != null) {
                versionCode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}
