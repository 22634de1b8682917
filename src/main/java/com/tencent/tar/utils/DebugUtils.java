/*
 * Logs the device's free memory in whole mebibytes and as a percentage of total memory, queried
 * fresh from the activity service on each call.
 */
package com.tencent.tar.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

public class DebugUtils
{
    public static final String TAG = DebugUtils.class.getSimpleName();

    public static void printMemoryUsage(Context context) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(memoryInfo);

        long val = (1024 * 1024);
        // Long division happens before widening to double, so the value is truncated to whole MiB;
        // 1.5 MiB available logs as 1.0.
        double available = memoryInfo.availMem / val;
        double percentAvail = memoryInfo.availMem / (double)memoryInfo.totalMem * 100.0;

        Log.d(TAG, "MemoryUsage: " + "available=" + available + ", percentAvail=" + percentAvail);
    }
}
