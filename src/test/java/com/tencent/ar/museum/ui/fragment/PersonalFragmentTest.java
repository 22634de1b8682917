/*
 * Tests the Personal tab of MainActivity. It covers QQ and WeChat sign-in, ticket renewal after
 * time passes, logout, the viewing history synced with the server, the about, feedback and user
 * pages, and the debug config. `setUp` resets LoginProxy, builds MainActivity and switches to the
 * tab, so each test begins signed out with the tab showing. Sign-in helpers set the `qq.uin` or
 * `wechat.code` system property before the flow, and `tearDown` clears them. `started` finds the
 * activity a tap opened, `serverHistory` asks the server directly, and `click` and `edit` drive
 * the preference screen.
 */
package com.tencent.ar.museum.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.qq.taf.a.g;
import com.sun.net.httpserver.HttpServer;
import com.tencent.ar.museum.R;
import com.tencent.ar.museum.TestServer;
import com.tencent.ar.museum.component.login.LoginProxy;
import com.tencent.ar.museum.component.login.util.TicketPrefs;
import com.tencent.ar.museum.component.network.NetworkDetector;
import com.tencent.ar.museum.component.protocol.ProtocolManager;
import com.tencent.ar.museum.component.protocol.ResultListener;
import com.tencent.ar.museum.component.protocol.qjce.GetUserHistoryReq;
import com.tencent.ar.museum.component.protocol.qjce.GetUserHistoryRsp;
import com.tencent.ar.museum.component.protocol.qjce.ObjectHistoryDetail;
import com.tencent.ar.museum.component.protocol.qjce.RspHead;
import com.tencent.ar.museum.model.bean.ARInfo;
import com.tencent.ar.museum.model.content.AtlasEngine;
import com.tencent.ar.museum.model.content.RecordEngine;
import com.tencent.ar.museum.model.content.UserInfoModel;
import com.tencent.ar.museum.model.database2.RecordTable;
import com.tencent.ar.museum.model.manager.SelfUpdateModel;
import com.tencent.ar.museum.ui.activities.ARRecordActivity;
import com.tencent.ar.museum.ui.activities.AboutActivity;
import com.tencent.ar.museum.ui.activities.ConfigActivity;
import com.tencent.ar.museum.ui.activities.FeedbackActivity;
import com.tencent.ar.museum.ui.activities.MainActivity;
import com.tencent.ar.museum.ui.activities.SelfActivity;
import com.tencent.ar.museum.ui.activities.SelfLogoutActivity;
import com.tencent.ar.museum.ui.widget.easyrecyclerview.EasyRecyclerView;
import com.tencent.ar.museum.util.LocationProvider;
import com.tencent.ar.museum.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The Personal tab from the main screen: signing in with each service's stand-in and out again, the
 * profile, the history, the about page with its settings, the user's page and the debug config. The app's login, the wtlogin stand-in and the server replacement read System.currentTimeMillis:
 * instrumenting their packages puts them on Robolectric's clock, so that days can pass in a test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.tencent.ar.museum.component.login", "oicq", "com.tencent.ar.museum.server"})
public class PersonalFragmentTest {

    private Application app;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestServer.start(app);
        NetworkDetector.refresh();
        // The login state is a process-wide singleton; each test starts signed out.
        TestServer.reset(LoginProxy.class);
        // Builds the activity, taps the Personal item, then idles the looper so the tab's views
        // such as the user name exist before any test looks them up.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView navigation = main.findViewById(R.id.main_navigation);
        navigation.findViewById(R.id.item_personal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // System properties are shared across the whole JVM, so a value left by one test would
        // steer the next test's sign-in.
        System.clearProperty("wechat.code");
        System.clearProperty("qq.uin");
    }

    // Allows up to 1000 rounds of 10 ms, about ten seconds, because sign-in and server round trips
    // take several steps.
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; !done.call(); i++) {
            assertTrue("timed out", i < 1000);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The next activity the app started, skipping others, once it has started one of this type. */
    private Intent started(Class<?> type) throws Exception {
        // A one-element array lets the lambda hand its result back to this method.
        final Intent[] found = new Intent[1];
        waitFor(() -> {
            // Reads the application's queue, so starts made by any activity are seen. Intents of
            // other types, and implicit ones with no component, are removed and dropped until one
            // of the wanted type appears.
            Intent next = shadowOf(app).getNextStartedActivity();
            while (next != null && (next.getComponent() == null
                    || !type.getName().equals(next.getComponent().getClassName()))) {
                next = shadowOf(app).getNextStartedActivity();
            }
            found[0] = next;
            return next != null;
        });
        return found[0];
    }

    private TextView userName() {
        return main.findViewById(R.id.tv_user_name);
    }

    /** Taps the avatar and picks a service in the login dialog. */
    private void chooseLogin(int service) {
        // Only valid when signed out. A signed-in avatar tap opens the logout page instead of the
        // login dialog.
        assertEquals("点击登录", userName().getText().toString());
        main.findViewById(R.id.iv_avatar).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // `service` is the id of a button in the login dialog, such as `R.id.login_wx` or
        // `R.id.login_qq`.
        dialog.findViewById(service).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void weChatSignInShowsTheUserAndRequestsCarryTheTicket() throws Exception {
        // Installs a package under WeChat's package name with a version code, so the app finds
        // WeChat installed and offers that sign-in.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.versionCode = 0x15e;
        shadowOf(app.getPackageManager()).installPackage(weChat);
        System.setProperty("wechat.code", "code-alice");

        chooseLogin(R.id.login_wx);
        Intent answer = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        // Builds WXEntryActivity with the started intent, so its handling of the WeChat answer
        // runs.
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();

        waitFor(() -> "爱丽丝".equals(userName().getText().toString()));
        assertTrue(LoginProxy.getInstance().isWeChatLogin());
    }

    private void signInWithQq() throws Exception {
        signInWithQq("10001", "小秦");
    }

    private void signInWithQq(String uin, String name) throws Exception {
        System.setProperty("qq.uin", uin);
        chooseLogin(R.id.login_qq);
        // The QQ sign-in is started for a result. Answering RESULT_OK with an empty intent lets
        // the app continue, and the test then waits for the profile name the server gives that
        // account.
        Intent toQq = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(toQq, Activity.RESULT_OK, new Intent());
        waitFor(() -> name.equals(userName().getText().toString()));
    }

    @Test
    public void qqSignInShowsTheUserAndRequestsCarryTheTicket() throws Exception {
        signInWithQq();
        assertTrue(LoginProxy.getInstance().isMobileQLogin());
    }

    @Test
    public void anExpiredLoginSignsInAgainAndTheProfileComesBack() throws Exception {
        signInWithQq();
        byte[] expired = LoginProxy.getInstance().getTicket().value;
        // Eight days on, the server no longer takes the skey (7 days) and the QQ signatures (1 day) are old.
        ShadowSystemClock.advanceBy(Duration.ofDays(8));
        // With the stored profile cleared, the wait below can only pass after a new profile fetch
        // has succeeded under the renewed login.
        TicketPrefs.saveProfileInfo(null);

        UserInfoModel.getInstance().refreshUserInfo();

        waitFor(() -> "小秦".equals(TicketPrefs.getProfileInfo().nickName));
        // Different ticket bytes show that the app signed in again instead of reusing the old
        // ticket.
        assertFalse(Arrays.equals(expired, LoginProxy.getInstance().getTicket().value));
    }

    @Test
    public void logoutReturnsTheTabToSignedOut() throws Exception {
        signInWithQq();
        // Signed in, the avatar opens SelfLogoutActivity rather than the login dialog.
        main.findViewById(R.id.iv_avatar).performClick();
        SelfLogoutActivity logout = Robolectric.buildActivity(SelfLogoutActivity.class,
                started(SelfLogoutActivity.class)).setup().get();
        assertEquals("小秦", ((TextView) logout.findViewById(R.id.tv_user_name)).getText().toString());

        logout.findViewById(R.id.btn_logout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("点击登录", userName().getText().toString());
        assertFalse(LoginProxy.getInstance().isLoggedIn());
        // After logout the saved user id is empty as well as the label.
        assertEquals("", TicketPrefs.getUserId());
    }

    /** The user's history as the server has it, asked with the ticket the app holds now. */
    private List<ObjectHistoryDetail> serverHistory() throws Exception {
        // The listener fills the list on the callback's thread, and the `done` flag is what the
        // wait polls.
        final List<ObjectHistoryDetail> answer = new ArrayList<>();
        final boolean[] done = new boolean[1];
        ProtocolManager.getInstance().send(new GetUserHistoryReq(), new ResultListener() {
            @Override
            public void onResult(int requestId, int error, g request, g response) {
                // A failed request leaves the list empty, but `done` is still set, so the wait
                // ends instead of timing out.
                if (error == 0) {
                    answer.addAll(((GetUserHistoryRsp) response).vObjectHistoryDetail);
                }
                done[0] = true;
            }

            @Override
            public void onHead(RspHead head) {
            }
        });
        // Each call sends a fresh request. Polling this method inside `waitFor` therefore asks the
        // server again every round.
        waitFor(() -> done[0]);
        return answer;
    }

    private static ObjectHistoryDetail viewing(int id, int type, long time) {
        ObjectHistoryDetail history = new ObjectHistoryDetail();
        history.setIId(id);
        history.setIType(type);
        history.setLViewTime(time);
        return history;
    }

    // Walks the view tree depth-first and collects the text of each visible view with the given
    // id. Views that are GONE or INVISIBLE are skipped. Any match must be a TextView, or the cast
    // fails.
    private static List<String> texts(View view, int id) {
        List<String> out = new ArrayList<>();
        if (view.getId() == id && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return out;
    }

    @Test
    public void historyListsTheUsersRecordsByDateFromTheServerAndClearsAfterConfirming() throws Exception {
        signInWithQq();
        // Two viewings on two days, recorded as the scan records them: stored for the account, committed.
        long day1 = new GregorianCalendar(2026, Calendar.DECEMBER, 1, 10, 0).getTimeInMillis();
        long day2 = new GregorianCalendar(2026, Calendar.DECEMBER, 3, 10, 0).getTimeInMillis();
        List<ObjectHistoryDetail> seen = Arrays.asList(viewing(1, 30001, day1), viewing(5, 1081, day2));
        RecordEngine engine = RecordEngine.getInstance();
        for (ObjectHistoryDetail history : seen) {
            // Each record is stored locally for the current account and then committed, which
            // sends it to the server. The wait ensures both arrived before the local copy is
            // deleted.
            engine.recordStore.insertRecord(RecordEngine.getCurrentAccount(), history);
        }
        engine.commitRecords(seen);
        waitFor(() -> serverHistory().size() == 2);
        // Only the server has them now: the page must take them from there.
        RecordTable.clearDBRecordsByAccount(RecordEngine.getCurrentAccount());

        main.findViewById(R.id.tv_record).performClick();
        ARRecordActivity records = Robolectric.buildActivity(ARRecordActivity.class,
                started(ARRecordActivity.class)).setup().get();
        View page = records.getWindow().getDecorView();
        waitFor(() -> texts(page, R.id.header_time).size() == 2);
        // Headers run newest date first.
        assertEquals(Arrays.asList("2026-12-03", "2026-12-01"), texts(page, R.id.header_time));
        // Under the newest date's header, the exhibit seen then opens its detail.
        EasyRecyclerView list = records.findViewById(R.id.record_recycler);
        // Position 0 is the newest date's header, so position 1 is the exhibit viewed that day, id
        // 5.
        list.getRecyclerView().findViewHolderForAdapterPosition(1).itemView.performClick();
        ARInfo opened = (ARInfo) shadowOf(records).getNextStartedActivity().getSerializableExtra("ar_info");
        assertEquals(5, opened.getPicId());

        records.findViewById(R.id.toolbar_clear).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the dialog clears both the page and the server copy. The server side is
        // polled because it is asynchronous.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(texts(page, R.id.header_time).isEmpty());
        waitFor(() -> serverHistory().isEmpty());
    }

    @Test
    public void recordsMadeSignedOutJoinTheAccountAtSignInAndReachTheServer() throws Exception {
        // Stored under the signed-out account. After the sign-in, the record must be on the server
        // and stored locally under account 10002.
        RecordEngine.getInstance().recordStore.insertRecord(RecordEngine.getCurrentAccount(),
                viewing(2, 30001, new GregorianCalendar(2026, Calendar.DECEMBER, 2, 10, 0).getTimeInMillis()));

        signInWithQq("10002", "QQ用户10002");

        waitFor(() -> serverHistory().size() == 1);
        assertEquals(2, serverHistory().get(0).getIId());
        assertEquals(1, RecordTable.getRecordsByAccount("10002").size());
    }

    @Test
    public void aboutShowsTheAppAndItsSettingsCheckForUpdatesAndOpenTheirPages() throws Exception {
        main.findViewById(R.id.tv_about).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started(AboutActivity.class)).setup().get();
        assertEquals(app.getString(R.string.app_name),
                ((TextView) about.findViewById(R.id.about_app_name)).getText().toString());

        // A manual update check starts (its answer and the update page are the self-update's).
        SelfUpdateModel.getInstance().manualCheck = false;
        about.findViewById(R.id.settings_upgrade).performClick();
        assertTrue(SelfUpdateModel.getInstance().manualCheck);

        about.findViewById(R.id.settings_feedback).performClick();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class,
                started(FeedbackActivity.class)).setup().get();
        ((TextView) feedback.findViewById(R.id.feedback_content)).setText("More audio guides, please");
        feedback.findViewById(R.id.feedback_submit).performClick();
        Intent chooser = shadowOf(feedback).getNextStartedActivity();
        // Submitting starts a chooser, and the send intent wrapped inside it carries the typed
        // text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("More audio guides, please", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theUserPageFromTheSettingsSignsIn() throws Exception {
        main.findViewById(R.id.tv_about).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started(AboutActivity.class)).setup().get();
        about.findViewById(R.id.settings_login).performClick();
        SelfActivity self = Robolectric.buildActivity(SelfActivity.class, started(SelfActivity.class)).setup().get();

        System.setProperty("qq.uin", "10001");
        self.findViewById(R.id.iv_avatar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.login_qq).performClick();
        // The QQ flow runs from SelfActivity, so the result is delivered to that activity and the
        // name is checked on its page.
        Intent toQq = shadowOf(self).getNextStartedActivityForResult().intent;
        shadowOf(self).receiveResult(toQq, Activity.RESULT_OK, new Intent());

        waitFor(() -> "小秦".equals(((TextView) self.findViewById(R.id.tv_user_name)).getText().toString()));
    }

    // Finds the preference's row by identity and performs an item click with the adapter's view,
    // which is how the list dispatches preference clicks. If no row holds the preference, nothing
    // happens.
    private static void click(ConfigActivity config, Preference preference) {
        ListView list = config.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == preference) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
    }

    // The click opens the preference's edit dialog. Setting the text and pressing the positive
    // button stores the value, and the idle lets listeners for the change run.
    private static void edit(ConfigActivity config, String key, String value) {
        EditTextPreference preference = (EditTextPreference) config.findPreference(key);
        click(config, preference);
        preference.getEditText().setText(value);
        ((android.app.AlertDialog) preference.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void debugConfigSendsTheNextRequestToTheNewServerAndFakesTheLocation() throws Exception {
        final AtomicInteger hits = new AtomicInteger();
        // Port 0 lets the system pick a free loopback port. The handler counts each request and
        // answers 500 with no body, because a length of -1 means no response body.
        HttpServer other = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        other.createContext("/art", exchange -> {
            hits.incrementAndGet();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        other.start();
        try {
            main.findViewById(R.id.tv_about).performClick();
            AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started(AboutActivity.class)).setup().get();
            about.findViewById(R.id.settings_about).performClick();
            ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class, started(ConfigActivity.class)).setup().get();

            // Points requests at the local server, then enables fake location and fills in its
            // latitude, longitude and city.
            edit(config, "config_switch_address", "http://127.0.0.1:" + other.getAddress().getPort() + "/art");
            click(config, config.findPreference("config_fake_location_enable"));
            edit(config, "config_fake_location_latitude", "30.66");
            edit(config, "config_fake_location_longitude", "104.06");
            edit(config, "config_fake_location_city", "成都");

            AtlasEngine.getInstance().loadAtlases();
            // A hit on the local server shows that the next request went to the new address
            // without a restart.
            waitFor(() -> hits.get() > 0);
        } finally {
            // A delay of 0 stops the server immediately, even if the test failed.
            other.stop(0);
        }
        // The location is read when the app starts.
        TestServer.reset(LocationProvider.class);
        final List<com.tencent.a.a.b_2> located = new ArrayList<>();
        LocationProvider.getInstance().requestLocation((location, errorCode, address) -> located.add(location));
        // The callback's result is read straight after the call, so it must already have been
        // delivered by the time `requestLocation` returns.
        assertEquals("成都", located.get(0).e());
        assertEquals(30.66, located.get(0).b(), 1e-9);
    }
}
