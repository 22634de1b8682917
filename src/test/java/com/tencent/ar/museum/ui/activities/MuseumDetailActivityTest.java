/*
 * Robolectric tests of the museum detail screen as the museum lists open it. open goes through
 * ActivityLauncher.openMuseumDetail from a bare Activity and takes the intent it started. It then
 * builds MuseumDetailActivity from that intent and waits with CityListsTest.settle. clickTab
 * clicks a tab found by its title text, then settles again. Assertions read the joined view texts
 * from CityListsTest.texts and match them against the test server's data for museum ids 101 and
 * 111.
 */
package com.tencent.ar.museum.ui.activities;

import static com.tencent.ar.museum.ui.activities.CityListsTest.settle;
import static com.tencent.ar.museum.ui.activities.CityListsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.TestServer;
import com.tencent.ar.museum.component.protocol.qjce.MuseumDetail;
import com.tencent.ar.museum.component.protocol.qjce.MuseumInfo;
import com.tencent.ar.museum.ui.fragment.MuseumDetailInfoFragment;
import com.tencent.ar.museum.util.ActivityLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * A museum's page as the lists open it: its exhibitions and its information, from the server
 * replacement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MuseumDetailActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestServer.start(app);
    }

    @Test
    public void bothTabsAreFilledFromTheServer() throws Exception {
        // Museum 101's exhibitions tab must list both a current section with its exhibition and an
        // upcoming section.
        MuseumDetailActivity detail = open(101, "京华美术馆");
        String exhibitions = texts(detail);
        assertTrue(exhibitions, exhibitions.contains("[Showing now] [宋元山水特展]"));
        assertTrue(exhibitions, exhibitions.contains("[Coming soon]"));

        clickTab(detail, "About");
        String info = texts(detail);
        assertTrue(info, info.contains("[Introduction] [以宋元明清书画为主的综合性美术馆。]"));
        // The bracketed pieces must appear next to each other in exactly this order, so moving the
        // hours, phone or address rows breaks this check.
        assertTrue(info, info.contains("[Opening hours] [周二至周日 9:00-17:00] [Telephone] [010-60000101]"
                + " [Address] [北京市东城区景山前街1号]"));
        assertTrue(info, info.contains("[Recommended] [走进宋元山水] [京华美术馆年卡]"));
    }

    @Test
    public void aMuseumWithoutExhibitionsOpensOnItsInfoTab() throws Exception {
        MuseumDetailActivity detail = open(111, "卢沟桥石刻馆");
        // Museum 111 has no exhibitions, so the pager must start on page 1, the info tab, instead
        // of an empty page 0.
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.museum_detail_viewpager)).getCurrentItem());
        assertTrue(texts(detail), texts(detail).contains("[Address] [北京市丰台区宛平城内街88号]"));
    }

    @Test
    public void aDescriptionWithoutOpeningHoursStillShowsTheInfo() throws Exception {
        MuseumDetailActivity detail = open(101, "京华美术馆");
        clickTab(detail, "About");
        // Only sDescription is set, and every other field stays at its default, which gives a
        // detail with no opening hours.
        MuseumDetail museum = new MuseumDetail();
        museum.sDescription = "以宋元明清书画为主的综合性美术馆。";
        MuseumDetailInfoFragment info = null;
        // The info fragment is picked by type from the activity's fragments; if several match, the
        // last one found is used.
        for (Fragment fragment : detail.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MuseumDetailInfoFragment) {
                info = (MuseumDetailInfoFragment) fragment;
            }
        }
        assertNotNull(info);
        // An empty related list is passed first, so the visibility checked below results from
        // showMuseumDetail with the partial detail.
        info.showRelatedObjects(new ArrayList<>());
        info.showMuseumDetail(museum);
        // The content view must stay visible even though the detail has no opening hours.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.museum_detail_content).getVisibility());
    }

    /** As the museum lists open a museum: with the fields their rows carry. */
    public static MuseumDetailActivity open(int id, String name) throws Exception {
        // A plain Activity launches the screen, and its shadow records the intent that
        // ActivityLauncher starts.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the id and name are set, so anything else the screen shows must come from the
        // server.
        MuseumInfo info = new MuseumInfo();
        info.setIId(id);
        info.setSName(name);
        ActivityLauncher.openMuseumDetail(from, info);
        Intent next = shadowOf(from).getNextStartedActivity();
        MuseumDetailActivity detail = Robolectric.buildActivity(MuseumDetailActivity.class, next).setup().get();
        settle(detail);
        return detail;
    }

    static void clickTab(MuseumDetailActivity detail, String title) throws InterruptedException {
        ArrayList<View> found = new ArrayList<>();
        detail.findViewById(R.id.museum_detail_tabs).findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        // The first view whose text matches is clicked; an unknown title leaves the list empty and
        // makes get(0) throw IndexOutOfBoundsException.
        found.get(0).performClick();
        settle(detail);
    }
}
