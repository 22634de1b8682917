/*
 * Process-wide static state for timing and navigation: last times per key, activity start and
 * count, current and previous page, durations per name, and the shared default config. Both maps
 * are concurrent, so entries can be changed from several threads without outside locking.
 */
package com.tencent.stat;

import com.tencent.stat.a.StatConfigManager;
import com.tencent.stat.a.StatInstanceConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StatState {
    private static volatile Map<Object, Long> lastEventTimes = new ConcurrentHashMap<>();
    private static volatile long lastActivityTime = 0L;
    private static volatile long startTime = 0L;
    private static volatile int activityCount = 0;
    private static volatile String currentPage = "";
    private static volatile String previousPage = "";
    private static Map<String, Long> eventDurations = new ConcurrentHashMap<>();
    private static StatInstanceConfig mtaConfig = StatConfigManager.getDefaultConfig();
    private static Thread.UncaughtExceptionHandler defaultExceptionHandler = null;
    /**
     * Starts true before any other code in this class runs.
     */
    private static volatile boolean isNewSession = true;
}
