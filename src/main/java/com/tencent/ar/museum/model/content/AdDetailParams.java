package com.tencent.ar.museum.model.content;

/**
 * Holds the ad id plus a fallback picture URL; defaultPicUrl stays package-visible so the callback
 * can read it.
 */
public final class AdDetailParams {
    public int adId;
    String defaultPicUrl;
    public AdDetailParams(int id, String picUrl) {
        adId = id;
        defaultPicUrl = picUrl;
    }
}
