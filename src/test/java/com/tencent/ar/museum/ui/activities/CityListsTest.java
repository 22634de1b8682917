/*
 * Robolectric tests of the all-museums and all-exhibitions lists, the city picker, paging, a
 * failed page and recreation, run against the server replacement. setUp starts the server, grants
 * permissions and fakes a location in Beijing; locateIn and forgetLocation clear the static city
 * models and reset LocationProvider so the next screen locates afresh. Screens are checked through
 * texts, which walks the view tree in order and joins each visible non-empty TextView's text in
 * brackets. settle repeats looper idling, short sleeps and a draw until those texts stop changing
 * and the shared OkHttp dispatcher has no running calls, capped at 30 rounds.
 */
package com.tencent.ar.museum.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.ShadowGeocoder;
import com.tencent.ar.museum.TestServer;
import com.tencent.ar.museum.component.retrofit.service.JceServiceHolder;
import com.tencent.ar.museum.model.content.CityModelProvider;
import com.tencent.ar.museum.server.MuseumServer;
import com.tencent.ar.museum.ui.fragment.HomeFragmentTest;
import com.tencent.ar.museum.ui.widget.easyrecyclerview.EasyRecyclerView;
import com.tencent.ar.museum.util.LocationProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * The all-museums and all-exhibitions screens as the discovery tab opens them, against the server
 * replacement, with a fake location or a device fix.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ShadowGeocoder.class)
public class CityListsTest {

    private Application app;
    /**
     * Kept so a test can stop the server and start it again.
     */
    private MuseumServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = TestServer.start(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        // Every test begins located in Beijing unless it calls locateIn again.
        locateIn("39.9163", "116.3972", "北京市");
    }

    /** A fresh location and city models: the singletons keep the last ones. */
    private void locateIn(String latitude, String longitude, String city) throws Exception {
        // These four keys switch the app to a fake fix with these coordinates and this city name;
        // commit writes them synchronously.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("config_fake_location_enable", true)
                .putString("config_fake_location_latitude", latitude)
                .putString("config_fake_location_longitude", longitude)
                .putString("config_fake_location_city", city).commit();
        // Clearing the cached models and provider makes the next screen locate again with the
        // values just written.
        forgetLocation();
    }

    /** Later tests in this JVM start without this test's fake location. */
    @After
    public void forgetLocation() throws Exception {
        // Both fields are static on CityModelProvider, so they are nulled through reflection;
        // getDeclaredField throws if either name no longer matches.
        for (String field : new String[]{"museumModel", "exhibitionModel"}) {
            java.lang.reflect.Field f = CityModelProvider.class.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        }
        TestServer.reset(LocationProvider.class);
    }

    @Test
    public void discoveryOpensAllMuseumsAndAllExhibitionsOfTheLocatedCity() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The discovery tab is settled until its nearby-museum and recent-exhibition sections have
        // loaded.
        main.findViewById(R.id.item_discovery).performClick();
        settle(main);
        main.findViewById(R.id.nearby_museum_container).findViewById(R.id.to_all).performClick();
        // open skips queued intents without a component before building the expected screen.
        Activity museums = open(main, AllMuseumActivity.class);
        // The city shows without the trailing 市 that the fake location gives.
        assertEquals("北京", ((TextView) museums.findViewById(R.id.city)).getText().toString());
        // The screen's texts are the failure message, so a miss shows what was on screen.
        assertTrue(texts(museums), texts(museums).contains("[国子监书画馆]"));

        main.findViewById(R.id.recent_exhibition_container).findViewById(R.id.to_all).performClick();
        Activity exhibitions = open(main, AllExhibitionActivity.class);
        assertEquals("北京", ((TextView) exhibitions.findViewById(R.id.city)).getText().toString());
        assertTrue(texts(exhibitions), texts(exhibitions).contains("[宋元山水特展]"));
    }

    @Test
    public void pickingACityListsItsMuseums() throws Exception {
        Activity museums = start(AllMuseumActivity.class);
        museums.findViewById(R.id.city_layout).performClick();
        settle(museums);
        String picker = texts(museums);
        assertTrue(picker, picker.contains("[Current location] [北京] [Locate again] [Popular cities] [北京] [上海]"));
        assertTrue(picker, picker.contains("[B] [北京] [G] [广州]"));
        RecyclerView hot = museums.findViewById(R.id.hot_city_recycler);
        RecyclerView all = museums.findViewById(R.id.city_recycler);
        // The counts are taken before locating again so the next checks catch cities being added a
        // second time.
        int hotCities = hot.getAdapter().getItemCount();
        int rows = all.getAdapter().getItemCount();
        museums.findViewById(R.id.refresh_location_layout).performClick();
        settle(museums);
        assertEquals("locating again lists each city once", hotCities, hot.getAdapter().getItemCount());
        assertEquals(rows, all.getAdapter().getItemCount());
        // Position 1 of the popular cities is 上海, the second one in the texts checked above.
        hot.findViewHolderForAdapterPosition(1).itemView.performClick();
        settle(museums);
        assertEquals("[Museums] [上海] [外滩艺术馆] [Showing now] [海派绘画展] [浦东海事博物馆] [上海市浦东新区滨江大道2号]"
                + " [No more museums in 上海]", texts(museums));
    }

    @Test
    public void aCityPickedBeforeAnyLocationListsItsMuseums() throws Exception {
        Activity museums = start(AllMuseumActivity.class);
        museums.findViewById(R.id.city_layout).performClick();
        settle(museums);
        // a fresh provider, which no location has reached yet
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("config_fake_location_enable", false).commit();
        TestServer.reset(LocationProvider.class);
        ((RecyclerView) museums.findViewById(R.id.hot_city_recycler)).findViewHolderForAdapterPosition(1).itemView.performClick();
        settle(museums);
        assertTrue(texts(museums), texts(museums).contains("[上海] [外滩艺术馆]"));
    }

    @Test
    public void scrollingLoadsTheNextPageOfMuseumsUntilTheEnd() throws Exception {
        Activity museums = start(AllMuseumActivity.class);
        // EasyRecyclerView wraps the RecyclerView that holds the adapter.
        RecyclerView list = ((EasyRecyclerView) museums.findViewById(R.id.museum_list_recycler)).getRecyclerView();
        assertEquals("the first page and the load-more row", 11, list.getAdapter().getItemCount());
        // The first scroll to the last row asks for the next page; the second reaches the new last
        // row once that page has arrived.
        scrollToEnd(list);
        scrollToEnd(list);
        // 11 museums, the end row and the (hidden) load-more row
        assertEquals(13, list.getAdapter().getItemCount());
        assertTrue(texts(museums), texts(museums).endsWith("[No more museums in 北京]"));
    }

    @Test
    public void aDeviceFixListsTheMuseumsOfItsCity() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("config_fake_location_enable", false).commit();
        // The fake location is off, so the fix given through HomeFragmentTest.locate decides the
        // city.
        HomeFragmentTest.locate(app, 34.219, 108.964, "西安市");
        Activity museums = start(AllMuseumActivity.class);
        assertEquals("西安", ((TextView) museums.findViewById(R.id.city)).getText().toString());
        assertTrue(texts(museums), texts(museums).contains("[长安碑林馆]"));
    }

    @Test
    public void aCityWithoutMuseumsShowsTheEmptyText() throws Exception {
        // The served data has no museums in this city.
        locateIn("30.6570", "104.0660", "成都市");
        Activity museums = start(AllMuseumActivity.class);
        assertEquals("[Museums] [成都] [No museums in 成都]", texts(museums));
    }

    @Test
    public void exhibitionsOfACityComeInThreeGroups() throws Exception {
        Activity exhibitions = start(AllExhibitionActivity.class);
        RecyclerView list = ((EasyRecyclerView) exhibitions.findViewById(R.id.exhibition_list_recycler)).getRecyclerView();
        // Two scrolls, as in the museum list, so every page is loaded before the rows are read.
        scrollToEnd(list);
        scrollToEnd(list);
        StringBuilder labels = new StringBuilder();
        // Rows are visited one by one because only laid-out rows have views; rows without a label
        // view add nothing, so only group headers are collected.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            settle();
            View row = list.getLayoutManager().findViewByPosition(i);
            TextView label = row == null ? null : (TextView) row.findViewById(R.id.label);
            if (label != null) {
                labels.append(label.getText()).append(';');
            }
        }
        assertEquals("Showing now;Coming soon;Finished;", labels.toString());
        assertTrue(texts(exhibitions), texts(exhibitions).endsWith("[No more exhibitions in 北京]"));
    }

    @Test
    public void aLaterPageThatFailsWaitsForATapOnItsError() throws Exception {
        Activity exhibitions = start(AllExhibitionActivity.class);
        RecyclerView list = ((EasyRecyclerView) exhibitions.findViewById(R.id.exhibition_list_recycler)).getRecyclerView();
        // The app's protocol clients share one OkHttp dispatcher, reached through Retrofit's call
        // factory.
        Dispatcher dispatcher = ((OkHttpClient) JceServiceHolder.getRetrofit().callFactory()).dispatcher();
        int[] requests = {0};
        // The dispatcher calls this each time it becomes idle, so each finished request adds one.
        dispatcher.setIdleCallback(() -> requests[0]++);
        // With the server stopped, the next page request fails.
        server.stop();
        try {
            scrollToEnd(list);
            // One request shows the failed page is not asked for again until the error row is
            // tapped.
            assertEquals("the failed page is asked for once", 1, requests[0]);
            assertTrue(texts(exhibitions), texts(exhibitions).endsWith("[Loading failed, tap to retry]"));
        } finally {
            // Restored in finally so later tests in the run see a working server and no leftover
            // callback.
            dispatcher.setIdleCallback(null);
            server.start();
        }
    }

    @Test
    public void aRotationWithTheCityPickerOpenShowsTheListAgain() throws Exception {
        // The controller is kept so the activity can be recreated with the picker open.
        ActivityController<AllMuseumActivity> controller = Robolectric.buildActivity(AllMuseumActivity.class).setup();
        settle(controller.get());
        controller.get().findViewById(R.id.city_layout).performClick();
        settle(controller.get());
        // recreate rebuilds the activity as on a configuration change such as a rotation.
        Activity museums = controller.recreate().get();
        settle(museums);
        // After recreation the museum list shows rather than the picker.
        assertTrue(texts(museums), texts(museums).startsWith("[Museums] [北京] [京华美术馆]"));
        museums.findViewById(R.id.city_layout).performClick();
        settle(museums);
        ((RecyclerView) museums.findViewById(R.id.hot_city_recycler)).findViewHolderForAdapterPosition(1).itemView.performClick();
        settle(museums);
        assertTrue(texts(museums), texts(museums).contains("[上海] [外滩艺术馆]"));
    }

    private static void scrollToEnd(RecyclerView list) throws InterruptedException {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // The cast relies on the list's context being the activity itself.
        settle((Activity) list.getContext());
    }

    private Activity start(Class<? extends Activity> type) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(type).setup().get();
        settle(activity);
        return activity;
    }

    private static Activity open(Activity from, Class<? extends Activity> type) throws InterruptedException {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Queued intents without a component are skipped until one names an activity.
        while (next != null && next.getComponent() == null) {
            next = shadowOf(from).getNextStartedActivity();
        }
        assertEquals(type.getName(), next.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, next).setup().get();
        settle(activity);
        return activity;
    }

    /** Network answers come on other threads; frames need the clock to move. */
    static void settle() throws InterruptedException {
        // Ten rounds, each moving the clock 50 ms and sleeping 30 ms of real time, so answers from
        // other threads can post and then run: 500 ms of clock, about 300 ms of real time.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(30);
        }
    }

    /** Settles until no request is on its way and the screen's texts stop changing. */
    static void settle(Activity activity) throws InterruptedException {
        String before;
        int tries = 0;
        do {
            before = texts(activity);
            settle();
            // Drawing runs what moves with the clock on screen (a pager's smooth scroll).
            View decor = activity.getWindow().getDecorView();
            // Math.max(1, ...) is needed because createBitmap rejects a zero width or height, as
            // the decor has before layout.
            decor.draw(new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                    Bitmap.Config.ARGB_8888)));
        } while ((!before.equals(texts(activity)) || requests() > 0) && ++tries < 30);
    }

    /** The app's protocol requests still on their way (its clients share one dispatcher). */
    private static int requests() {
        // runningCallsCount counts the calls the shared dispatcher is executing right now, not
        // queued ones.
        return ((OkHttpClient) JceServiceHolder.getRetrofit().callFactory()).dispatcher().runningCallsCount();
    }

    /** The texts visible on the screen, in order. */
    static String texts(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        return texts.toString().trim();
    }

    private static void collect(View view, StringBuilder texts) {
        // A view wholly clipped or scrolled off has no global visible rect, so it and all its
        // children are left out.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Empty texts are skipped, so blank views add no empty brackets.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        // Children are visited depth-first in child order, so texts come out in view-tree order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
