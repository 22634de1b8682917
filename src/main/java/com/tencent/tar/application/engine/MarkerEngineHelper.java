/*
 * Wraps a TAREngine so callers can manage markers, video textures and cloud features through one
 * object, and relays marker events back to one registered listener. Each public method forwards
 * straight to the engine's markerExtension field, so that field must be non-null before any of
 * them runs. The package-private arFound, arLost, arMarkerAdded and arMarkerDeleted methods are
 * the entry points for events, and each one drops the event when no listener is set.
 */
package com.tencent.tar.application.engine;

import com.tencent.tar.cloud.CloudManager;
import com.tencent.tar.cloud.museum.MuseumCloudResultListener;
import com.tencent.tar.marker.MarkerDescription;

public class MarkerEngineHelper {
    private TAREngine mEngine;
    /**
     * Only one listener is held: setEngineListener replaces any earlier one, and passing null
     * silences all events.
     */
    private MarkerEngineListener mListener;

    /**
     * Package-private, so instances can only be created inside this package.
     */
    MarkerEngineHelper(TAREngine engine) {
        mEngine = engine;
    }

    void arFound(int markerTag) {
        if (mListener != null) mListener.arFound(markerTag);
    }

    void arLost(int markerTag) {
        if (mListener != null) mListener.arLost(markerTag);
    }

    void arMarkerAdded(MarkerDescription markerDescription) {
        if (mListener != null) mListener.arMarkerAdded(markerDescription);
    }

    void arMarkerDeleted(MarkerDescription markerDescription) {
        if (mListener != null) mListener.arMarkerDeleted(markerDescription);
    }

    public void addMarker(MarkerDescription markerDescription) {
        mEngine.markerExtension.addMarker(markerDescription);
    }

    public void deleteMarker(int markerTag) {
        mEngine.markerExtension.deleteMarker(markerTag);
    }

    public void setMarkerEnable(int markerTag, boolean isEnable) {
        mEngine.markerExtension.setMarkerEnable(markerTag, isEnable);
    }

    public CloudManager getCloudManager() {
        return mEngine.markerExtension.getCloudManager();
    }

    public void setVideoTextureUrl(String url) {
        mEngine.markerExtension.setVideoTextureUrl(url);
    }

    public void setVideoSourceAssetFile(String assetFileName) {
        mEngine.markerExtension.setVideoSourceAssetFile(assetFileName);
    }

    public void pauseVideoTexture() {
        mEngine.markerExtension.pauseVideoTexture();
    }

    public void resumeVideoTexture() {
        mEngine.markerExtension.resumeVideoTexture();
    }

    public void setEngineListener(MarkerEngineListener listener) {
        mListener = listener;
    }

    public void initMuseumCloud() {
        mEngine.markerExtension.initMuseumCloud();
    }

    public void requestMuseumImageSets() {
        mEngine.markerExtension.requestMuseumImageSets();
    }

    public void addMuseumCloudResultListener(MuseumCloudResultListener listener) {
        mEngine.markerExtension.addMuseumCloudResultListener(listener);
    }

    /**
     * Takes no argument, unlike the add method, so it is not tied to a specific listener instance.
     */
    public void removeMuseumCloudResultListener() {
        mEngine.markerExtension.removeMuseumCloudResultListener();
    }

    public void addCloudRegoResultListener(CloudResultListener listener) {
        mEngine.markerExtension.addCloudRegoResultListener(listener);
    }

    /**
     * Receives the marker events forwarded by the package-private relay methods above.
     */
    public interface MarkerEngineListener {
        void arFound(int markerTag);

        void arLost(int markerTag);

        void arMarkerAdded(MarkerDescription markerDescription);

        void arMarkerDeleted(MarkerDescription markerDescription);
    }
}
