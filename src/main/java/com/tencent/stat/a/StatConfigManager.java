/*
 * Holds lazily filled device and SDK fields, plus one shared StatInstanceConfig that
 * getDefaultConfig() creates on its first call.
 */
package com.tencent.stat.a;

import java.util.Random;

public final class StatConfigManager {
    private static String deviceId = null;
    private static String imsi = null;
    private static String macAddress = null;
    private static String sdkVersion = null;
    private static Random random = null;
    private static StatInstanceConfig defaultInstance = null;
    private static String channelId = null;
    private static StatEvent defaultEvent = null;
    private static StatSender defaultSender = null;
    private static String firstActivateKey = "__MTA_FIRST_ACTIVATE__";
    /**
     * Starts at -1.
     */
    private static int initState = -1;

    /**
     * Creates the shared config on the first call and returns that same object on every later
     * call. The method's static synchronized modifier and the inner block lock the same class
     * monitor, so the inner lock is reentrant.
     */
    public static synchronized StatInstanceConfig getDefaultConfig() {
        StatInstanceConfig statInstanceConfig;
        synchronized (StatConfigManager.class) {
            if (defaultInstance == null) {
                defaultInstance = new StatInstanceConfig("MtaSDK");
                // Overrides the class default of true, so the shared instance starts disabled.
                defaultInstance.enabled = false;
            }
            statInstanceConfig = defaultInstance;
        }
        return statInstanceConfig;
    }
}
