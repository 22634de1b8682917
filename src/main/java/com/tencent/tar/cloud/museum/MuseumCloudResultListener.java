/*
 * Receives museum cloud outcomes: a detail reply string or null, and whether the image sets are
 * ready.
 */
package com.tencent.tar.cloud.museum;

public interface MuseumCloudResultListener {
    void museumCloudResult(String result);

    void onMuseumImageSetsReady(boolean isReady);
}
