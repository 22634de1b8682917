package com.tencent.ar.museum.util;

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

    public static long getAvailableDiskSize() {
        long j = -1;
        File dataDirectory = Environment.getDataDirectory();
        if (dataDirectory.exists()) {
            StatFs statFs = new StatFs(dataDirectory.getPath());
            long blockSize = statFs.getBlockSize();
            j = statFs.getAvailableBlocks() * blockSize;
        }
        return j;
    }

    public static long getTotalDiskSize() {
        long j = -1;
        File dataDirectory = Environment.getDataDirectory();
        if (dataDirectory.exists()) {
            StatFs statFs = new StatFs(dataDirectory.getPath());
            long blockSize = statFs.getBlockSize();
            j = statFs.getBlockCount() * blockSize;
        }
        return j;
    }

    public static String getDeviceId2() {
        int i = -1;
        String str = "";
        try {
            i = ARApplication.getInstance().checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE");
        } catch (Exception e) {
        }
        if (i != PackageManager.PERMISSION_GRANTED) {
            return str;
        }
        try {
            str = ((TelephonyManager) ARApplication.getInstance().getSystemService("phone")).getDeviceId();
            if (!TextUtils.isEmpty(str)) {
                return str;
            }
            return "";
        } catch (Throwable th) {
            return "";
        }
    }

    public static boolean hasNavigationBar(Context context) {
        boolean z;
        Resources resources = context.getResources();
        int identifier = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (identifier > 0) {
            z = resources.getBoolean(identifier);
        } else {
            z = false;
        }
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            String str = (String) cls.getMethod("get", new Class[]{String.class}).invoke(cls, new Object[]{"qemu.hw.mainkeys"});
            if ("1".equals(str)) {
                return false;
            }
            if ("0".equals(str)) {
                return true;
            }
        } catch (Exception e) {
        }
        return z;
    }

    /**
     * The debug switch kept in ConfigPrefs.
     */
    public static boolean isDebugMode(Context context) {
        return ConfigPrefs.isDebugMode(context);
    }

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
