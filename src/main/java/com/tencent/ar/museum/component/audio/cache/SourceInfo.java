package com.tencent.ar.museum.component.audio.cache;

/**
 * What is known about a remote stream: its url, total length in bytes and mime type. A length of
 * Integer.MIN_VALUE means not fetched yet; -1 means the server did not tell.
 */
public final class SourceInfo {
    public final String url;
    public final long length;
    public final String mime;

    public SourceInfo(String url, long length, String mime) {
        this.url = url;
        this.length = length;
        this.mime = mime;
    }
}
