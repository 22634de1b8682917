/*
 * Checks that a connectivity broadcast reaches listeners added to NetworkMonitor. It first waits
 * for the application to register a receiver for CONNECTIVITY_ACTION and confirms that the
 * detector sees a network. It then adds a listener that records each callback as a string.
 * Clearing the active network, broadcasting a disconnected Wi-Fi info and running the main looper
 * must produce one disconnect callback and nothing else.
 */
package com.tencent.ar.museum.component.connectivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.tencent.ar.museum.component.network.NetworkDetector;
import com.tencent.ar.museum.component.network.NetworkInfo2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkMonitorTest {

    @Test
    public void connectivityBroadcastReachesListeners() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // ARApplication.onCreate queues ReceiverRegisterTask on its start thread.
        for (int i = 0; i < 500 && !shadowOf(app).hasReceiverForIntent(change); i++) {
            // Polls up to 500 times at 10 ms each, about 5 s, since the registration happens on
            // another thread.
            Thread.sleep(10);
        }
        assertTrue(shadowOf(app).hasReceiverForIntent(change));
        // Refreshes the detector before checking that it sees some network, so the disconnect
        // below is a real change.
        NetworkDetector.refresh();
        assertTrue(NetworkDetector.getNetworkKind() != NetworkInfo2.NO_NETWORK);

        final List<String> heard = new ArrayList<>();
        // The registry holds listeners weakly: this test keeps its own alive until it is removed below.
        ConnectivityRegistry.ConnectivityListener listener = new ConnectivityRegistry.ConnectivityListener() {
            @Override
            public void onConnected(NetworkInfo2 networkInfo) {
                heard.add("connected " + networkInfo);
            }

            @Override
            public void onConnectivityChanged(NetworkInfo2 oldInfo, NetworkInfo2 networkInfo) {
                heard.add("changed " + networkInfo);
            }

            @Override
            public void onDisconnected(NetworkInfo2 networkInfo) {
                heard.add("disconnected");
            }
        };
        NetworkMonitor.getInstance().addListener(listener);
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo lost = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED);
        // With no active network, anything that queries ConnectivityManager after the broadcast
        // also finds none, which matches the DISCONNECTED extra.
        shadowOf(manager).setActiveNetworkInfo(null);
        app.sendBroadcast(change.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, lost));
        // Broadcast receivers run on the main looper, so idling it delivers the change before the
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one callback, the disconnect: neither the connected nor the changed callback may
        // fire.
        assertEquals("[disconnected]", heard.toString());
        NetworkMonitor.getInstance().removeListener(listener);
    }
}
