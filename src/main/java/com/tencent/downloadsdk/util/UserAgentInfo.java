package com.tencent.downloadsdk.util;

/**
 * Fields of the SDK User-Agent string, filled by UserAgentBuilder.
 */
public final class UserAgentInfo {
    public String buildNo;
    public String versionTag;
    public String channel;
    public String osVersion;
    public String model;
    public String version;
    public int screenWidth;
    public int screenHeight;
    public int osExtra;
}
