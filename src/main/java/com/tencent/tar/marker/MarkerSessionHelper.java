/*
 * Public facade over MarkerPlugin: the add, remove, clean and enable calls forward to the plugin,
 * which queues them and returns at once. Results come back through the single MarkerListener kept
 * here, which the plugin calls from its callback executor only after successful adds and deletes.
 * Setting a listener replaces the previous one, and while none is set, notifications are dropped.
 */
package com.tencent.tar.marker;

import com.tencent.tar.cloud.CloudManager;
import com.tencent.tar.internal.SessionHelper;

public class MarkerSessionHelper extends SessionHelper {

    public interface MarkerListener {
        void onMarkerAdded(MarkerDescription des);
        void onMarkerDeleted(MarkerDescription des);
    }

    private MarkerPlugin mPlugin;
    private MarkerListener mListener;

    MarkerSessionHelper(MarkerPlugin plugin) {
        mPlugin = plugin;
    }

    @Override
    public int appId() {
        return mPlugin.pluginId();
    }

    public void addMarker(MarkerDescription description) {
        mPlugin.addMarker(description);
    }

    public void removeMarker(int id) {
        mPlugin.removeMarker(id);
    }

    public void cleanMarkerFeature(String dir) {
        mPlugin.cleanMarkerFeature(dir);
    }

    public void setMarkerEnabled(int id, boolean isEnabled) {
        mPlugin.setMarkerEnabled(id, isEnabled);
    }

    public void setMarkerListener(MarkerListener listener) {
        mListener = listener;
    }

    void onMarkerDeleted(MarkerDescription des) {
        if (mListener != null) {
            mListener.onMarkerDeleted(des);
        }
    }

    void onMarkerAdded(MarkerDescription des) {
        if (mListener != null) {
            mListener.onMarkerAdded(des);
        }
    }

    public CloudManager getCloudManager() {
        return mPlugin.getCloudManager();
    }
}
