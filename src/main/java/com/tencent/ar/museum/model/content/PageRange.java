/*
 * Mutable start and end pair; RelatedInfoCallback keeps one alongside its LiveData.
 */
package com.tencent.ar.museum.model.content;

public final class PageRange {
    public int start;
    public int end;

    public PageRange(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
