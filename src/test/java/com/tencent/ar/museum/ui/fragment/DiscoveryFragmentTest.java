/*
 * Robolectric tests of MainActivity's Discovery tab, run with ShadowGeocoder and a fixed location
 * set through HomeFragmentTest.locate. discovery builds MainActivity, clicks the discovery item
 * and waits until a given view is visible. That is how each test chooses the state it expects:
 * content from the server or from the cache, or the empty view. texts joins every TextView text
 * under a view into one string, for contains and pattern checks. One test tracks the adapter count
 * across a forced refresh, and another taps one view per section. The last test stops the server,
 * then empties the directory named by JceServiceHolder's cacheDirPath, and restarts the server in
 * finally.
 */
package com.tencent.ar.museum.ui.fragment;

import static com.tencent.ar.museum.ui.fragment.HomeFragmentTest.locate;
import static com.tencent.ar.museum.ui.fragment.HomeFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.ShadowGeocoder;
import com.tencent.ar.museum.TestServer;
import com.tencent.ar.museum.component.retrofit.service.JceServiceHolder;
import com.tencent.ar.museum.server.MuseumServer;
import com.tencent.ar.museum.ui.activities.ARDetailActivity;
import com.tencent.ar.museum.ui.activities.AllExhibitionActivity;
import com.tencent.ar.museum.ui.activities.AllMuseumActivity;
import com.tencent.ar.museum.ui.activities.ExhibitionInfoActivity;
import com.tencent.ar.museum.ui.activities.MainActivity;
import com.tencent.ar.museum.ui.activities.MuseumDetailActivity;
import com.tencent.ar.museum.ui.widget.easyrecyclerview.EasyRecyclerView;
import com.tencent.ar.museum.util.LocationProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;

/**
 * The Discovery tab: its sections from the server, a pull that reloads them, the cached page with
 * the server gone, and the error state with nothing cached either.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGeocoder.class)
public class DiscoveryFragmentTest {

    private Application app;
    private MuseumServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = TestServer.start(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // LocationProvider is reset before locate, so the fix it sets goes to a fresh provider.
        TestServer.reset(LocationProvider.class);
        locate(app, 39.917, 116.397, "北京市");
    }

    private MainActivity discovery(final int shownId) throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.item_discovery).performClick();
        // waitFor polls until the given view is visible; discovery_content stands for shown data
        // and empty_view for the error state.
        waitFor(() -> main.findViewById(shownId).getVisibility() == View.VISIBLE);
        return main;
    }

    private static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        if (view instanceof TextView) {
            // Each text is followed by |, so patterns can match whole texts. For example, views
            // reading "12 likes" and "X" give "12 likes|X|".
            texts.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    @Test
    public void theSectionsComeFromTheServerAndAPullReloadsThem() throws Exception {
        MainActivity main = discovery(R.id.discovery_content);
        String shown = texts(main.findViewById(R.id.discovery_content));
        assertTrue(shown, shown.contains("京华美术馆"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.banner_container).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.recent_exhibition_container).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.hot_comment_container).getVisibility());
        String hot = texts(main.findViewById(R.id.hot_comment_recycler));
        // Some text must be exactly a number, a space and "likes" or "views", followed by |; (?s)
        // lets .* run across line breaks in the other texts.
        assertTrue("the hot cards say why: " + hot, hot.matches("(?s)(.*\\|)?\\d+ (likes|views)\\|.*"));
        RecyclerView exhibitions = main.findViewById(R.id.exhibition_recycler);
        int count = exhibitions.getAdapter().getItemCount();
        assertTrue(count > 0);

        final android.support.v4.widget.SwipeRefreshLayout pull = main.findViewById(R.id.swipe_refresh);
        // The private listener is read by reflection, so the refresh runs as a pull would, with
        // the layout already set to refreshing.
        Field listener = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        pull.setRefreshing(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        waitFor(() -> !pull.isRefreshing());
        // The refresh must end and the count must equal the count before it, so a reload replaces
        // the exhibitions instead of adding them again.
        assertEquals("a reload shows each exhibition once", count, exhibitions.getAdapter().getItemCount());
    }

    @Test
    public void eachSectionOpensItsScreen() throws Exception {
        MainActivity main = discovery(R.id.discovery_content);
        ViewPager banners = main.findViewById(R.id.view_pager);
        assertEquals(ExhibitionInfoActivity.class.getName(), opened(main, banners.getChildAt(0)));
        View recent = main.findViewById(R.id.recent_exhibition_container);
        assertEquals(AllExhibitionActivity.class.getName(), opened(main, recent.findViewById(R.id.to_all)));
        RecyclerView hot = ((EasyRecyclerView) main.findViewById(R.id.hot_comment_recycler)).getRecyclerView();
        // The hot list's child 1 is the one tapped.
        assertEquals(ARDetailActivity.class.getName(), opened(main, hot.getChildAt(1)));
        View nearby = main.findViewById(R.id.nearby_museum_container);
        RecyclerView museums = nearby.findViewById(R.id.museum_recycler);
        assertEquals(MuseumDetailActivity.class.getName(), opened(main, museums.getChildAt(0)));
        assertEquals(AllMuseumActivity.class.getName(), opened(main, nearby.findViewById(R.id.to_all)));
    }

    private static String opened(MainActivity main, View tapped) {
        // Drains every earlier started intent, so the one read after the click belongs to this
        // tap.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // earlier starts are not this tap's
        }
        tapped.performClick();
        // Idling runs whatever the click posted to the main looper; a tap that starts nothing
        // makes the next line throw NullPointerException.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void withTheServerGoneTheCachedPageShowsElseTheError() throws Exception {
        // The first visit loads from the server, leaving cached responses for the next one.
        discovery(R.id.discovery_content);
        server.stop();
        try {
            // With the server stopped, a new MainActivity must still show the cached content.
            MainActivity cached = discovery(R.id.discovery_content);
            assertTrue(texts(cached.findViewById(R.id.discovery_content)).contains("京华美术馆"));

            Field dir = JceServiceHolder.class.getDeclaredField("cacheDirPath");
            dir.setAccessible(true);
            // Deleting every entry in the cache directory leaves nothing to fall back on, so the
            // next visit must reach the empty view while the content stays invisible.
            for (File entry : new File((String) dir.get(null)).listFiles()) {
                entry.delete();
            }
            MainActivity uncached = discovery(R.id.empty_view);
            assertEquals(View.INVISIBLE, uncached.findViewById(R.id.discovery_content).getVisibility());
        } finally {
            // Restarting in finally brings the server back for later tests, even when an assertion
            // fails.
            server.start();
        }
    }
}
