package com.tencent.ar.museum;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;

import com.tencent.ar.museum.model.database.ArMuseumDbHelper;
import com.tencent.ar.museum.server.MuseumServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.HandlerPoster;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

/**
 * One server replacement per test run on loopback, stored as the app's server address setting.
 * Each test's start also frees EventBus's main-thread delivery, which a message dropped with an
 * earlier test's main looper would leave waiting for ever, unsubscribes the pages (views, activities,
 * fragments) that earlier tests left open, so that only this test's pages answer its events, and drops
 * the app database helper that an earlier test's application opened.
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
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        for (Object subscriber : new ArrayList<>(((Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
            if (subscriber instanceof View || subscriber instanceof Activity || subscriber instanceof Fragment) {
                EventBus.getDefault().unregister(subscriber);
            }
        }
        reset(ArMuseumDbHelper.class);
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("config_switch_address", server.getBaseUrl()).commit();
        return server;
    }

    /** Forgets a process-wide singleton (its static "instance"), so the next use makes a fresh one. */
    public static void reset(Class<?> type) throws Exception {
        Field instance = type.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
