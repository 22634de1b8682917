/*
 * Read-only view of one audio item's name, score, duration, volume, URL, extras, speed and
 * timestamp.
 */
package com.tencent.ar.museum.audio;

import android.os.Bundle;

public interface AudioInfo {
    String getName();

    double getScore();

    double getDuration();

    float getVolume();

    String getUrl();

    Bundle getExtras();

    float getSpeed();

    long getTimestamp();
}
