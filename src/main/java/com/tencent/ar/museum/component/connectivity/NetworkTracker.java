package com.tencent.ar.museum.component.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Receives CONNECTIVITY_CHANGE and hands the changed network to NetworkMonitor, which refreshes
 * NetworkDetector and notifies the connectivity listeners.
 */
public final class NetworkTracker extends BroadcastReceiver {

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // The broadcast names the network that changed, the lost one too on a disconnect, when the
        // active network is already null.
        NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
        if (networkInfo == null) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = manager == null ? null : manager.getActiveNetworkInfo();
        }
        NetworkMonitor.getInstance().onNetworkChanged(networkInfo);
    }
}
