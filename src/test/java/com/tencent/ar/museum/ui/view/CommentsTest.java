/*
 * Tests exhibit comments on ARDetailActivity and CommentListActivity against the server run by
 * TestServer. The tests cover listing, paging, writing, replying, the write dialog's focus, input
 * checks, likes and deletion. `setUp` gives each test a fresh comment model, database helper and
 * signed-out login. `openDetail` builds a detail page for a type and id and waits for its comment
 * count. `onServer` reads the server's list directly and synchronously, so UI results can be
 * compared with it. `row`, `publish`, `lastToast` and `menuItem` find and drive the rendered rows,
 * the write dialog, the toast and the row's popup menu.
 */
package com.tencent.ar.museum.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.TestServer;
import com.tencent.ar.museum.component.login.LoginProxy;
import com.tencent.ar.museum.component.login.auth.MobileQTicket;
import com.tencent.ar.museum.component.login.util.TicketPrefs;
import com.tencent.ar.museum.component.network.NetworkDetector;
import com.tencent.ar.museum.component.protocol.qjce.CommentInfo;
import com.tencent.ar.museum.component.protocol.qjce.GetCommentListReq;
import com.tencent.ar.museum.component.retrofit.service.JceService;
import com.tencent.ar.museum.component.retrofit.service.JceServiceHolder;
import com.tencent.ar.museum.model.bean.ARInfo;
import com.tencent.ar.museum.model.content.CommentsModel;
import com.tencent.ar.museum.model.database.ArMuseumDbHelper;
import com.tencent.ar.museum.ui.activities.ARDetailActivity;
import com.tencent.ar.museum.ui.activities.CommentListActivity;
import com.tencent.ar.museum.ui.adapter.CommentAdapter;
import com.tencent.ar.museum.ui.widget.easyrecyclerview.EasyRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Comments of an exhibit, from its detail page and the all-comments page, against the server
 * replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestServer.start(app);
        NetworkDetector.refresh();
        // The detail's audio guide: any source plays as six seconds of sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(6000, 0));
        // Fresh singletons: the comment model, the database helper (each test has its own files)
        // and the login, which starts signed out.
        TestServer.reset(CommentsModel.class);
        TestServer.reset(ArMuseumDbHelper.class);
        TestServer.reset(LoginProxy.class);
    }

    /**
     * Polls up to 200 rounds of 50 ms, about ten seconds. After success it idles once more, so
     * work queued by the last change runs before the caller asserts. `waitFor(() -> true)`
     * therefore just drains the looper once.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; !done.call(); i++) {
            assertTrue("timed out", i < 200);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** QQ account 10001 of the server data, signed in the way LoginProxy keeps a ticket. */
    private static void signIn() throws Exception {
        // Sets the identity directly and waits until the profile fetched for it has a nickname,
        // which shows the sign-in took effect.
        LoginProxy.getInstance().setIdentity(new MobileQTicket("10001", null, null, null, "skey", 10001));
        waitFor(() -> !TicketPrefs.getProfileInfo().nickName.isEmpty());
    }

    private ARDetailActivity openDetail(int type, int id) throws Exception {
        ARInfo info = new ARInfo();
        info.setPicId(id);
        info.setiClass(type);
        Intent intent = new Intent(app, ARDetailActivity.class).putExtra("ar_info", info);
        ARDetailActivity detail = Robolectric.buildActivity(ARDetailActivity.class, intent).setup().get();
        TextView all = detail.findViewById(R.id.tv_show_all_comment);
        // The show-all text is empty until the comment count arrives, so a non-empty text means
        // the page has loaded from the server.
        waitFor(() -> all.getText().length() > 0);
        return detail;
    }

    private static CommentListActivity openAll(Activity detail) {
        // Takes the start queued by the detail page, checks that it is the all-comments page and
        // builds that page with the same intent.
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(CommentListActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(CommentListActivity.class, next).setup().get();
    }

    /** The post's comments as the server lists them, newest first. */
    private static List<CommentInfo> onServer(String postId) {
        JceService service = JceServiceHolder.getRetrofit().create(JceService.class);
        // `execute()` runs the request synchronously on the test thread, so the result reflects
        // the server at this moment.
        return service.getCommentList(new GetCommentListReq((short) 100, null, postId)).execute().rsp.vComment;
    }

    /**
     * Reads the adapter's data, not its views, so rows that are scrolled off screen are included.
     */
    private static List<String> texts(CommentAdapter adapter) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            texts.add(((CommentInfo) adapter.getItem(i)).sText);
        }
        return texts;
    }

    /**
     * Depth-first search for the first comment row whose content text matches. It returns null
     * when no such row is bound, for example when it is scrolled out of the RecyclerView, which is
     * why the reply test scrolls before looking.
     */
    private static View row(View root, String text) {
        if (root.getId() == R.id.comment_item_root
                && ((TextView) root.findViewById(R.id.content)).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = row(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types into the open comment dialog and taps publish. */
    private static void publish(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails fast if the write dialog was not opened, for example when the user is not signed
        // in.
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_write_comment)).setText(text);
        dialog.findViewById(R.id.btn_public).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns null when no toast has been shown yet, otherwise the text of the app's custom
        // toast layout.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_my_toast_text)).getText().toString();
    }

    private static View menuItem(int id) {
        // Reads the most recent popup window, which is the menu opened by tapping a comment row.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    @Test
    public void detailListsTheServersCommentsWithTheCount() throws Exception {
        ARDetailActivity detail = openDetail(30001, 1);
        int count = onServer("post-30001-1").size();
        TextView all = detail.findViewById(R.id.tv_show_all_comment);
        CommentAdapter list = (CommentAdapter) ((RecyclerView) detail.findViewById(R.id.comment_recycler)).getAdapter();
        // the count, the hot comments and the newest come in three answers
        waitFor(() -> all.getText().toString().equals("Show all " + count + " comments") && list.getCount() >= 3);
        // The two praised comments lead, then the newest.
        assertEquals(3, list.getCount());
        assertEquals("笔墨雄浑，百看不厌", ((CommentInfo) list.getItem(0)).sText);
        assertEquals("山石的皴法太细致了", ((CommentInfo) list.getItem(1)).sText);
        // The third item must be the newest comment, the same one the server lists first.
        assertEquals(onServer("post-30001-1").get(0).sText, ((CommentInfo) list.getItem(2)).sText);
    }

    @Test
    public void allCommentsPageToTheEnd() throws Exception {
        ARDetailActivity detail = openDetail(30001, 2);
        int count = onServer("post-30001-2").size();
        // More than ten comments force at least one further page load.
        assertTrue("more than one page", count > 10);
        detail.findViewById(R.id.tv_show_all_comment).performClick();
        CommentListActivity all = openAll(detail);
        TextView title = all.findViewById(R.id.toolbar_title);
        EasyRecyclerView list = all.findViewById(R.id.comment_recycler);
        CommentAdapter adapter = (CommentAdapter) list.getRecyclerView().getAdapter();
        // Each round scrolls to the last item to trigger the next page, drains the looper and
        // gives the background load 100 ms. It stops after 20 rounds or once every comment plus
        // the marker is present.
        for (int i = 0; i < 20 && adapter.getCount() < count + 1; i++) {
            list.getRecyclerView().scrollToPosition(adapter.getItemCount() - 1);
            waitFor(() -> true);
            Thread.sleep(100);
        }
        // The newest marker, then every comment, newest first.
        assertEquals(count + 1, adapter.getCount());
        // The oldest comment ends the list. With 12 comments, for example, the adapter holds 13
        // items, and index 12 must match server index 11.
        assertEquals(onServer("post-30001-2").get(count - 1).sCommentId, ((CommentInfo) adapter.getItem(count)).sCommentId);
        assertEquals(count + " comments", title.getText().toString());
    }

    @Test
    public void writtenCommentShowsAtOnceAndAReplyNamesTheReferredUser() throws Exception {
        signIn();
        ARDetailActivity detail = openDetail(30001, 1);
        detail.findViewById(R.id.lrly_write_comment).performClick();
        publish("墨色层次分明");
        // After the write the app opens all comments, with the new comment first.
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        // The server lists the new comment first once the app has moved to all comments.
        assertEquals("墨色层次分明", onServer("post-30001-1").get(0).sText);
        CommentListActivity all = openAll(detail);
        assertEquals("Comment sent", lastToast());
        EasyRecyclerView list = all.findViewById(R.id.comment_recycler);
        CommentAdapter adapter = (CommentAdapter) list.getRecyclerView().getAdapter();
        waitFor(() -> texts(adapter).contains("墨色层次分明"));

        row(all.getWindow().getDecorView(), "笔墨雄浑，百看不厌").performClick();
        // Tapping a row opens its popup menu, and the reply item opens the write dialog aimed at
        // that comment.
        menuItem(R.id.layout_reply).performClick();
        publish("同意");
        waitFor(() -> texts(adapter).contains("同意"));
        CommentInfo reply = onServer("post-30001-1").get(0);
        assertEquals("同意", reply.sText);
        // The reply refers to the praised comment, so the server gives that comment's author as
        // the referred user.
        assertEquals("爱丽丝", reply.stReferCommentInfo.stPostUser.sNickname);
        // Scrolls the reply into view so its row is bound and `row` can find it.
        list.getRecyclerView().scrollToPosition(texts(adapter).indexOf("同意"));
        waitFor(() -> row(all.getWindow().getDecorView(), "同意") != null);
        TextView refer = row(all.getWindow().getDecorView(), "同意").findViewById(R.id.refer_content);
        assertEquals("爱丽丝: 笔墨雄浑，百看不厌", refer.getText().toString());
    }

    @Test
    public void writeDialogFocusesTheInputShortlyAfterOpening() throws Exception {
        signIn();
        ARDetailActivity detail = openDetail(30001, 1);
        detail.findViewById(R.id.lrly_write_comment).performClick();
        EditText input = ShadowDialog.getLatestDialog().findViewById(R.id.et_write_comment);
        // The focus is asked for 200 ms after the dialog shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(input.hasFocus());
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue("the keyboard shows", shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void writingNeedsASignedInUserAndText() throws Exception {
        ARDetailActivity detail = openDetail(30001, 1);
        detail.findViewById(R.id.lrly_write_comment).performClick();
        // Signed out, the write tap shows the sign-in dialog instead of the write dialog.
        assertNotNull("the sign-in dialog", ShadowDialog.getLatestDialog().findViewById(R.id.login_wx));

        signIn();
        assertEquals("the page in front tells of the sign-in", "登录成功", lastToast());
        detail.findViewById(R.id.lrly_write_comment).performClick();
        publish("");
        // Twenty rounds of draining and 50 ms sleeps give any send started by the empty publish
        // time to come back before the checks.
        for (int i = 0; i < 20; i++) {
            waitFor(() -> true);
            Thread.sleep(50);
        }
        // Sent, the server would refuse it and the page would say so.
        assertNotEquals("Could not send the comment", lastToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void likeCountsOnceAndDeleteRemovesTheComment() throws Exception {
        signIn();
        // This post starts with no comments, so the test's comment is the server's first and,
        // after deletion, the list is empty.
        ARDetailActivity detail = openDetail(30001, 3);
        detail.findViewById(R.id.lrly_write_comment).performClick();
        publish("稍后删除");
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        CommentListActivity all = openAll(detail);
        View root = all.getWindow().getDecorView();
        CommentAdapter adapter = (CommentAdapter) ((EasyRecyclerView) all.findViewById(R.id.comment_recycler)).getRecyclerView().getAdapter();
        waitFor(() -> row(root, "稍后删除") != null);

        row(root, "稍后删除").findViewById(R.id.like_layout).performClick();
        // One tap raises the server's count to 1, and the row's count then shows 1.
        waitFor(() -> onServer("post-30001-3").get(0).iPraiseNum == 1);
        waitFor(() -> "1".equals(((TextView) row(root, "稍后删除").findViewById(R.id.like_count)).getText().toString()));
        row(root, "稍后删除").findViewById(R.id.like_layout).performClick();
        // A second tap is answered by a toast, and neither the server count nor the thumb's
        // drawable level changes.
        waitFor(() -> "You already liked this".equals(lastToast()));
        assertEquals(1, onServer("post-30001-3").get(0).iPraiseNum);
        assertEquals(1, ((android.widget.ImageView) row(root, "稍后删除").findViewById(R.id.like_thumb)).getDrawable().getLevel());

        row(root, "稍后删除").performClick();
        // Deleting goes through the row's popup menu and then a confirmation dialog whose positive
        // button performs it.
        menuItem(R.id.layout_delete).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !texts(adapter).contains("稍后删除"));
        assertEquals("Comment deleted", lastToast());
        assertTrue(onServer("post-30001-3").isEmpty());
    }
}
