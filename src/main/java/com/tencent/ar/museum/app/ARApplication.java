/*
 * Application subclass that installs multidex before anything else loads. On creation it records
 * itself as the shared instance, queues a receiver-registration task with the task manager, starts
 * a background thread to run that queue, and installs the Weibo SDK. getComponent lazily builds
 * one ArContext per application and keeps it on the application object. Other code reaches the
 * application through getInstance, which returns the instance stored in onCreate once onCreate has
 * run.
 */
package com.tencent.ar.museum.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.tencent.ar.museum.app.task.TaskManager;
import com.tencent.ar.museum.app.task.TaskRunnerThread;
import com.tencent.ar.museum.app.task.receiver.ReceiverRegisterTask;
import com.tencent.ar.museum.component.audio.cache.ArContext;

import java.util.Set;

public class ARApplication extends Application {

    private static ARApplication instance = null;
    private ArContext component;

    public Set<Activity> activities;

    public ARApplication() {
        super();
    }

    public static synchronized ARApplication getInstance() {
        if (instance == null) {
            instance = new ARApplication();
        }
        return instance;
    }

    /**
     * Casts the application context, so the given context must belong to this application. The
     * ArContext is created on the first call and reused after that.
     */
    public static ArContext getComponent(Context context) {
        ARApplication app = (ARApplication) context.getApplicationContext();
        if (app.component == null) {
            app.component = new ArContext(app);
        }
        return app.component;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed here, before onCreate, so that classes in secondary dex
        // files can load when onCreate and later code run.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        com.tencent.feedback.eup.b_2.a(this);
        com.tencent.feedback.eup.b_2.a(this, getDir("tomb", MODE_PRIVATE).getAbsolutePath());

        TaskManager manager = TaskManager.getInstance();

        // This task has no dependencies, so addTask puts it straight on the run queue rather than
        // on the waiting list.
        manager.addTask(new ReceiverRegisterTask());

        // The thread makes one pass over the queue and then clears it, so only tasks added before
        // it starts are sure to run.
        new TaskRunnerThread(manager, "StartThread").start();

        WbSdk.install(this, new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.sina.com",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"));
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        instance = null;
    }
}
