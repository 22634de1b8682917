package com.tencent.ar.museum;

import android.content.Context;
import android.preference.PreferenceManager;

import com.tencent.ar.museum.model.database.ArMuseumDbHelper;
import com.tencent.ar.museum.server.MuseumServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.HandlerPoster;

import java.lang.reflect.Field;

/**
 * One server replacement per test run on loopback, stored as the app's server address setting.
 * Each test's start also frees EventBus's main-thread delivery, which a message dropped with an
 * earlier test's main looper would leave waiting for ever, and drops the app database helper that an
 * earlier test's application opened.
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
        Field poster = EventBus.class.getDeclaredField("mainThreadPoster");
        poster.setAccessible(true);
        Field active = HandlerPoster.class.getDeclaredField("handlerActive");
        active.setAccessible(true);
        active.set(poster.get(EventBus.getDefault()), false);
        Field database = ArMuseumDbHelper.class.getDeclaredField("instance");
        database.setAccessible(true);
        database.set(null, null);
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("config_switch_address", server.getBaseUrl()).commit();
        return server;
    }
}
