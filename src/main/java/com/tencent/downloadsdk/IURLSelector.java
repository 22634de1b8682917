/*
 * Supplies candidate download URLs by index, along with their count.
 */
package com.tencent.downloadsdk;

public interface IURLSelector {
    int getUrlCount();
    String getUrlByIndex(  int index );
}
