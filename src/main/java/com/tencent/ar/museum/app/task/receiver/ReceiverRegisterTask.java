/*
 * Startup task that registers two broadcast receivers on the application context. One is the
 * connectivity registry's tracker for network changes, and the other is the media-state hub's
 * receiver for storage mount and removal events. It first stores the application context on the
 * connectivity registry, because that registry's registration goes through the stored context. It
 * returns true so that the manager releases any tasks waiting on it.
 */
package com.tencent.ar.museum.app.task.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.tencent.ar.museum.app.ARApplication;
import com.tencent.ar.museum.app.task.BaseTask;
import com.tencent.ar.museum.component.connectivity.ConnectivityRegistry;
import com.tencent.ar.museum.component.connectivity.NetworkMonitor;
import com.tencent.ar.museum.component.connectivity.ReceiverHub;

/**
 * 注册接收者任务
 */
public final class ReceiverRegisterTask extends BaseTask {

    @Override
    public final boolean doWork() throws Exception {
        NetworkMonitor monitor = NetworkMonitor.getInstance();
        Context context = ARApplication.getInstance();
        // Init Connectivity Receiver
        ConnectivityRegistry connectivity = monitor.connectivity;
        connectivity.context = context.getApplicationContext();
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        connectivity.context.registerReceiver(connectivity.tracker, filter);
        // Storage mount state receiver
        ReceiverHub media = monitor.mediaState;
        IntentFilter mediaFilter = new IntentFilter();
        mediaFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        mediaFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        mediaFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        mediaFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
        mediaFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        // Media broadcasts carry the volume as a file: URI, and a filter with no data scheme would
        // match none of these actions.
        mediaFilter.addDataScheme("file");
        context.getApplicationContext().registerReceiver(media.receiver, mediaFilter);
        return true;
    }
}
