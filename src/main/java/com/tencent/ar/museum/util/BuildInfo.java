/*
 * Build settings held as mutable statics with defaults; applyBuildProperty overwrites one of them
 * from a name and value pair.
 */
package com.tencent.ar.museum.util;

/**
 * 构建一些初始化信息
 */

public final class BuildInfo {
    public static boolean enabled = false;
    public static int snFlag = 1;
    public static String appSnVersion;
    public static String publishType;
    public static int versionDays = 64;
    public static int buildNumber = 1048576;
    public static float localeCoefficient = 1.2f;
    public static int localeId = 256;
    public static int channel = 180;
    public static int certification = 90;

    /**
     * Names match case-insensitively except LC, which must match exactly. Unknown names change
     * nothing. A numeric value that fails to parse leaves its field as it was, because the
     * NumberFormatException is swallowed.
     */
    public static void applyBuildProperty(String name, String value) {
        try {
            if ("BUILD_APP_SN_FLG".equalsIgnoreCase(name)) {
                snFlag = Integer.parseInt(value);
            } else if ("BUILD_APP_SN_VER".equalsIgnoreCase(name)) {
                appSnVersion = value;
            } else if ("BUILD_APP_SN_PUBLISH_TYPE".equalsIgnoreCase(name)) {
                publishType = value;
            } else if ("BUILD_APP_VN_DAY".equalsIgnoreCase(name)) {
                versionDays = Integer.parseInt(value);
            } else if ("BUILD_APP_BN_BUILD_NO".equalsIgnoreCase(name)) {
                buildNumber = Integer.parseInt(value);
            } else if ("LC".equals(name)) {
                localeCoefficient = Float.parseFloat(value);
                // An LC below 1.0 falls back to 1.2: "0.8" gives 1.2, while "1.0" is kept.
                if (Float.compare(localeCoefficient, 1.0f) < 0) {
                    localeCoefficient = 1.2f;
                }
            } else if ("LCID".equalsIgnoreCase(name)) {
                localeId = Integer.parseInt(value);
            } else if ("CHANNEL".equalsIgnoreCase(name)) {
                channel = Integer.parseInt(value);
            } else if("BUILD_APP_CERTIFICATION".equalsIgnoreCase(name)) {
                certification = Integer.parseInt(value);
            }
        } catch (NumberFormatException e) {
            // ignore
        }
    }
}
