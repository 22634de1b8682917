/*
 * Receives one audio item together with an error code and message.
 */
package com.tencent.ar.museum.audio;

public interface ResultCallback {
    void onResult(AudioInfo info, int errorCode, String message);
}
