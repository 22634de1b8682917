package com.tencent.ar.museum;

import android.content.Context;
import android.preference.PreferenceManager;

import com.tencent.ar.museum.server.MuseumServer;

/**
 * One server replacement per test run on loopback, stored as the app's server address setting.
 */
public final class TestServer {

    private static MuseumServer server;

    private TestServer() {
    }

    public static synchronized MuseumServer start(Context context) throws Exception {
        if (server == null) {
            server = new MuseumServer();
            server.start();
        }
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("config_switch_address", server.getBaseUrl()).commit();
        return server;
    }
}
