/*
 * The markerless plugin's session helper; appId reports whatever pluginId the wrapped plugin
 * returns, and it keeps no other state.
 */
package com.tencent.tar.markerless;

import com.tencent.tar.internal.SessionHelper;

/**
 * The session helper of the markerless plugin.
 */
public class MarkerlessSessionHelper extends SessionHelper {
    private MarkerlessPlugin mPlugin;

    MarkerlessSessionHelper(MarkerlessPlugin plugin) {
        mPlugin = plugin;
    }

    @Override
    public int appId() {
        return mPlugin.pluginId();
    }
}
