/*
 * Runs the app's models against the server that TestServer starts, with the network detector
 * refreshed and the location and protocol singletons dropped before each test. Each test starts a
 * request, then waitFor runs the main looper and sleeps until a condition holds, so callbacks
 * posted to the main thread get delivered. userInfoFailures registers a listener that collects
 * result codes in the order they arrive. The last two tests check the first code collected.
 */
package com.tencent.ar.museum.component.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.tencent.ar.museum.TestServer;
import com.tencent.ar.museum.component.network.NetworkDetector;
import com.tencent.ar.museum.component.protocol.qjce.GetUserInfoReq;
import com.tencent.ar.museum.component.protocol.qjce.GetUserInfoRsp;
import com.tencent.ar.museum.model.callback.UserInfoCallback;
import com.tencent.ar.museum.model.content.AtlasEngine;
import com.tencent.ar.museum.model.content.CityModelBase;
import com.tencent.ar.museum.model.content.CityModelProvider;
import com.tencent.ar.museum.model.content.UserInfoModel;
import com.tencent.ar.museum.server.MuseumServer;
import com.tencent.ar.museum.util.LocationProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The app's models against the server replacement: path A (engines on NetTask) and path B (retrofit).
 */
@RunWith(RobolectricTestRunner.class)
public class WireProtocolTest {

    private Application app;
    private MuseumServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The server is shared by every test in the process and is created only on first use; the
        // city list test stops and restarts it.
        server = TestServer.start(app);
        NetworkDetector.refresh();
        // A location request left open by an earlier test waits on that test's main looper.
        TestServer.reset(LocationProvider.class);
        // Requests that earlier tests left on path A's threads don't hold up this test's.
        TestServer.reset(ProtocolManager.class);
    }

    /**
     * Polls by idling the main looper and sleeping 10 ms each round, and fails with "timed out"
     * once 2000 rounds, about 20 s, pass without the condition.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; !done.call(); i++) {
            assertTrue("timed out", i < 2000);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void atlasIdsTravelPathA() throws Exception {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        AtlasEngine.getInstance().loadAtlases();
        // The wait ends once the atlases key exists, and its value must then be non-empty.
        waitFor(() -> prefs.contains("atlases"));
        assertFalse(prefs.getString("atlases", "").isEmpty());
    }

    @Test
    public void cityListTravelsPathBAndComesFromTheCacheWithTheServerStopped() throws Exception {
        final CityModelBase model = CityModelProvider.getMuseumModel();
        model.locate();
        waitFor(() -> model.hotCities.getValue() != null);
        int hot = model.hotCities.getValue().size();
        assertTrue(hot > 0);

        // Clearing the value lets the wait below tell a new delivery apart from the first one.
        model.hotCities.setValue(null);
        // With the server down, the second locate has only what the first one cached, so the count
        // of hot cities must match.
        server.stop();
        try {
            model.locate();
            waitFor(() -> model.hotCities.getValue() != null);
            assertEquals(hot, model.hotCities.getValue().size());
            assertNotNull(model.cityItems.getValue());
        } finally {
            // Restarted in finally because the server is shared with the tests that follow.
            server.start();
        }
    }

    /** Held here: the model keeps its listeners weakly. */
    private UserInfoCallback listener;

    /**
     * Each call makes a new list and listener, and storing the listener in the field replaces the
     * previous test's listener. onStatus adds its status and onUserInfo adds its ret, so whichever
     * arrives first becomes element 0.
     */
    private List<Integer> userInfoFailures() {
        final List<Integer> codes = new ArrayList<>();
        listener = new UserInfoCallback() {
            @Override
            public void onStatus(int type, int status) {
                codes.add(status);
            }

            @Override
            public void onUserInfo(int ret, GetUserInfoReq req, GetUserInfoRsp rsp) {
                codes.add(ret);
            }
        };
        UserInfoModel.getInstance().addListener(listener);
        return codes;
    }

    @Test
    public void serverErrorCodeReachesTheFailureBranch() throws Exception {
        final List<Integer> codes = userInfoFailures();
        // Nobody is logged in, so the server answers that the login is missing or expired.
        UserInfoModel.getInstance().refreshUserInfo();
        waitFor(() -> !codes.isEmpty());
        assertEquals(Integer.valueOf(-103), codes.get(0));
    }

    @Test
    public void noNetworkReachesTheNoNetworkBranch() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, and the refresh making the detector see that before the request
        // starts, the first code must be -800.
        shadowOf(manager).setActiveNetworkInfo(null);
        NetworkDetector.refresh();
        final List<Integer> codes = userInfoFailures();
        UserInfoModel.getInstance().refreshUserInfo();
        waitFor(() -> !codes.isEmpty());
        assertEquals(Integer.valueOf(-800), codes.get(0));
    }
}
