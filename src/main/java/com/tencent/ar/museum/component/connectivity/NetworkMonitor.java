/*
 * Singleton that turns platform network-change callbacks into ConnectivityRegistry events and
 * media mount broadcasts into ReceiverHub calls. It also passes listener registration through to
 * the registry.
 */
package com.tencent.ar.museum.component.connectivity;

import android.net.NetworkInfo;

import com.tencent.ar.museum.component.network.NetworkDetector;
import com.tencent.ar.museum.component.network.NetworkInfo2;

public final class NetworkMonitor {

    private static NetworkMonitor instance = null;
    public ConnectivityRegistry connectivity;
    private ReferenceTracker refTracker;
    public ReceiverHub mediaState;

    private NetworkMonitor() {
        connectivity = new ConnectivityRegistry();
        refTracker = new ReferenceTracker();
        mediaState = new ReceiverHub();
    }

    public static synchronized NetworkMonitor getInstance() {
        if (instance == null) {
            instance = new NetworkMonitor();
        }
        return instance;
    }

    /**
     * A null networkInfo is ignored; otherwise only its presence matters. The kind is read before
     * and after NetworkDetector.refresh(). NO_NETWORK to another kind notifies connected with the
     * new kind, and another kind to NO_NETWORK notifies disconnected with the old kind. Two
     * different other kinds notify changed, and an unchanged kind notifies nothing.
     */
    public final void onNetworkChanged(final NetworkInfo networkInfo) {
        if (networkInfo != null) {
            final NetworkInfo2 old = NetworkDetector.getNetworkKind();
            NetworkDetector.refresh();
            NetworkInfo2 current = NetworkDetector.getNetworkKind();
            if (old != current) {
                if (old == NetworkInfo2.NO_NETWORK) {
                    connectivity.notifyConnected(current);
                } else if (current == NetworkInfo2.NO_NETWORK) {
                    connectivity.notifyDisconnected(old);
                } else {
                    connectivity.notifyConnectivityChanged(old, current);
                }
            }
        }
    }

    public final void addListener(final ConnectivityRegistry.ConnectivityListener listener) {
        connectivity.addListener(listener);
    }

    /**
     * A mount calls poll(); any other broadcast calls prune().
     */
    public final void onMediaMounted(final boolean mounted) {
        if (mounted) {
            mediaState.poll();
        } else {
            mediaState.prune();
        }
    }

    public final void removeListener(final ConnectivityRegistry.ConnectivityListener listener) {
        connectivity.removeListener(listener);
    }
}
