/*
 * Robolectric test that opens an exhibition, a recommended article and a recommended ad from
 * museum 101's detail screen and checks each page. open consumes the next intent started by the
 * detail activity, asserts its target class and builds that activity. assertPage reads the last
 * URL the page's WebView loaded and compares it with the test server root plus a path. It then
 * fetches that URL over HTTP and looks for the expected title in the HTML.
 */
package com.tencent.ar.museum.ui.activities;

import static com.tencent.ar.museum.ui.activities.CityListsTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.TestServer;
import com.tencent.ar.museum.ui.widget.easyrecyclerview.EasyRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * An exhibition, an article and an ad open their web pages, which the server replacement serves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WebPagesTest {

    @Test
    public void exhibitionArticleAndAdOpenTheirPages() throws Exception {
        TestServer.start(RuntimeEnvironment.getApplication());
        MuseumDetailActivity detail = MuseumDetailActivityTest.open(101, "京华美术馆");
        // The inner RecyclerView of the exhibitions list gives access to its view holders by
        // adapter position.
        RecyclerView exhibitions = ((EasyRecyclerView) detail.findViewById(R.id.exhibition_list_recycler)).getRecyclerView();
        // row 0 is the "showing now" label
        exhibitions.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertPage(open(detail, ExhibitionInfoActivity.class), "/page/exhibition?id=201", "宋元山水特展");

        MuseumDetailActivityTest.clickTab(detail, "About");
        RecyclerView recommended = detail.findViewById(R.id.museum_detail_recommend);
        // Position 0 of the recommendations is the article and position 1 the ad, the order in
        // which the info tab lists them.
        recommended.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Settling after each click lets the click's work finish on the detail screen before the
        // started intent is read.
        settle(detail);
        assertPage(open(detail, ArticleDetailActivity.class), "/page/article?id=1", "走进宋元山水");
        recommended.findViewHolderForAdapterPosition(1).itemView.performClick();
        settle(detail);
        assertPage(open(detail, MuseumRecommendDetailActivity.class), "/files/pages/ad-1.html", "京华美术馆年卡");
    }

    private static Activity open(Activity from, Class<? extends Activity> type) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(type, next).setup().get();
        settle();
        return page;
    }

    /** The page's web view loads the server's page, and the server answers it with the title. */
    private static void assertPage(Activity page, String path, String title) throws Exception {
        String url = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
        // Every "/art" in the base URL is removed, leaving the root that the page paths are
        // appended to.
        String server = TestServer.start(page).getBaseUrl().replace("/art", "");
        assertEquals(server + path, url);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // The page must answer with status 200 before its body is read.
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads to the end of the stream in 4096-byte chunks. The text is decoded only once
            // all the bytes are in, so a multi-byte UTF-8 character in the title is never split
            // across chunks.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            String html = new String(out.toByteArray(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("<title>" + title + "</title>"));
        }
    }
}
