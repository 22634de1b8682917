/*
 * Calendar helpers: getDayOffset counts how many local calendar days a timestamp lies before the
 * start of today, and the static block prepares three per-thread date formatters.
 */
package com.tencent.downloadsdk.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public final class DateUtils {
    private static final TimeZone shanghaiTimeZone;
    private static ThreadLocal<SimpleDateFormat> shortDateFormat;
    private static ThreadLocal<SimpleDateFormat> todayTimeFormat;
    private static ThreadLocal<SimpleDateFormat> monthDayTimeFormat;

    static {
        // getDayOffset does not use this zone; its GregorianCalendar uses the device default.
        shanghaiTimeZone = TimeZone.getTimeZone("Asia/Shanghai");
        // Each ThreadLocal gives every thread its own formatter, because SimpleDateFormat keeps
        // mutable state and must not be shared between threads.
        todayTimeFormat = new ThreadLocal<SimpleDateFormat>() {
            @Override
            protected final SimpleDateFormat initialValue() {
                return new SimpleDateFormat("今天 HH:mm");
            }
        };
        monthDayTimeFormat = new ThreadLocal<SimpleDateFormat>() {
            @Override
            protected final SimpleDateFormat initialValue() {
                return new SimpleDateFormat("MM-dd HH:mm");
            }
        };
        shortDateFormat = new ThreadLocal<SimpleDateFormat>() {
            @Override
            protected final SimpleDateFormat initialValue() {
                return new SimpleDateFormat("yy-MM-dd");
            }
        };
    }

    public static int getDayOffset(long timestamp) {
        int offset = 0;
        GregorianCalendar calendar = new GregorianCalendar();
        // Truncates the current time to today's midnight in the default zone.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long today = calendar.getTime().getTime();
        // Timestamps later than midnight give 0, and the rest give whole elapsed days plus one,
        // divided in float. Example: 3,600,000 ms before midnight gives 0 + 1 = 1, and 90,000,000
        // ms before gives 1 + 1 = 2.
        if (timestamp - today <= 0) {
            offset = ((int) ((today - timestamp) / 8.64E7f)) + 1;
        }
        return offset;
    }
}
