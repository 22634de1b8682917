/*
 * Process-wide static reporting settings and counters, each set to its default when the class
 * loads. mtaConfig takes the shared instance from StatConfigManager.getDefaultConfig(), which
 * starts disabled. The two StatEventInfo fields are built with type codes 2 and 1.
 */
package com.tencent.stat;

import com.tencent.stat.a.StatConfigManager;
import com.tencent.stat.a.StatInstanceConfig;

public class StatConfig {
    private static StatInstanceConfig mtaConfig = StatConfigManager.getDefaultConfig();
    static StatEventInfo sessionEvent = new StatEventInfo(2);
    static StatEventInfo launchEvent = new StatEventInfo(1);
    private static ReportStrategy startType = ReportStrategy.APP_LAUNCH;
    private static boolean enableStat = true;
    /**
     * 30000 ms, which is 30 seconds.
     */
    private static int sessionTimeoutMs = 30000;
    private static int maxSendBytes = 1024;
    private static int maxEventsPerBatch = 30;
    private static int maxRetries = 3;
    private static int maxCacheEvents = 30;
    static String hibernateKey = "__HIBERNATE__";
    private static String appKey = null;
    static String customUserId = "";
    /**
     * 1440 minutes, which is 24 hours.
     */
    private static int maxStoreMinutes = 1440;
    private static int maxStoreBytes = 1024;
    private static boolean sendOnExit = true;
    private static long lastSendTime = 0L;
    /**
     * 300000 ms, which is 5 minutes.
     */
    private static long sendIntervalMs = 300000;
    public static boolean enableCrashReport = true;
    private static String reportUrl = "http://report.example:80/mstat/report";
    private static int failureCount = 0;
    /**
     * Volatile, so a read from any thread sees the latest written count.
     */
    private static volatile int eventCount = 0;
    private static int maxSessionEvents = 20;
    private static int sessionCounter = 0;
    private static boolean forceSend = false;
    private static int maxPayloadBytes = 4096;
    private static boolean isBackground = false;
    private static String lastSessionId = null;
}
