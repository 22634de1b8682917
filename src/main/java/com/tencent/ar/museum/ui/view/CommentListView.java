/*
 * Shows all comments of one post, with hot comments first and newest after, plus a bar for writing
 * a new comment next to the user's avatar. setup must be called with the post id and detail before
 * the presenter delivers data. It creates the adapter that showComments and onLikeResult use and
 * that routes the delete, like, reply and share actions. User actions go to the presenter through
 * sendComment, deleteComment, likeComment and loadMore. Results come back as toasts through
 * onCommentResult, onDeleteResult and onLikeResult. Text typed in a comment dialog stays in
 * draftText across dialogs until a send succeeds, and login events from EventBus refresh the
 * avatar and the list.
 */
package com.tencent.ar.museum.ui.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.ar.museum.R;
import com.tencent.ar.museum.base.RootView;
import com.tencent.ar.museum.component.login.LoginProxy;
import com.tencent.ar.museum.component.login.util.TicketPrefs;
import com.tencent.ar.museum.component.message.Message2;
import com.tencent.ar.museum.component.protocol.qjce.CommentInfo;
import com.tencent.ar.museum.component.protocol.qjce.ReferCommentInfo;
import com.tencent.ar.museum.model.bean.ARDetail;
import com.tencent.ar.museum.voice.contract.CommentContract;
import com.tencent.ar.museum.ui.adapter.CommentAdapter;
import com.tencent.ar.museum.ui.widget.CommentDialog;
import com.tencent.ar.museum.ui.widget.MyToast;
import com.tencent.ar.museum.ui.widget.easyrecyclerview.EasyRecyclerView;
import com.tencent.ar.museum.ui.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;
import com.tencent.ar.museum.ui.widget.glide.CircularBitmapTarget;
import com.tencent.ar.museum.util.BeaconAction;
import com.tencent.ar.museum.util.Preconditions;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 总评论列表页
 */
public class CommentListView extends RootView<CommentContract.CommentListPresenterApi>
        implements CommentContract.CommentListView {
    private final String tag = "CommentListView";

    /**
     * Read only by handleUIEvent. When it is false, login events produce a toast.
     */
    public boolean isLogin;
    private String postId;
    /**
     * Set by setup. Used for the share dialog and for the id reported when a comment is published.
     */
    ARDetail detail;
    private int commentCount;
    private String exhibitionInfo;
    /**
     * Last text entered in either comment dialog, kept after the dialog closes so reopening it
     * pre-fills the text. Reset to "" only by a successful send, and "" means there is no draft.
     */
    String draftText = "";

    private EasyRecyclerView commentRecycler;
    private CommentAdapter commentAdapter;
    private TextView commentCountView;
    private LinearLayout writeCommentLayout;

    private View rootView;

    private ImageView myAvatarView;
    TextView writeCommentHint;

    public CommentListView(Context context) {
        super(context);
    }

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected final void initViews() {
        commentRecycler = (EasyRecyclerView) findViewById(R.id.comment_recycler);
        commentCountView = (TextView) findViewById(R.id.toolbar_title);
        writeCommentLayout = (LinearLayout) findViewById(R.id.lrly_write_comment);
        myAvatarView = (ImageView) findViewById(R.id.iv_my_comment_avatar);
        writeCommentHint = (TextView) findViewById(R.id.tv_write_comment_hint);
    }

    @Override
    public final void setCommentAmount(int commentCount) {
        this.commentCount = commentCount;
        // Formats the count into the comment_amount string and shows it as the toolbar title.
        commentCountView.setText(getResources().getString(R.string.comment_amount, this.commentCount));
    }

    @Override
    public final void onCommentResult(int result, @NonNull CommentInfo info) {
        // The result code chooses the toast. Only 0 clears the draft, so after any failure the
        // text is still there for a retry.
        switch (result) {
            case 0: {
                BeaconAction.commentWrite(info.getSCommentId() + "");
                MyToast toast = MyToast.create(getContext());
                toast.text = getResources().getString(R.string.write_comment_success);
                toast.icon = getResources().getDrawable(R.drawable.ic_success);
                toast.show();
                draftText = "";
                writeCommentHint.setText(getResources().getString(R.string.edit_comment_hint));
                // Scrolls to the top of the list, where the new comment is expected to appear.
                commentRecycler.getRecyclerView().scrollToPosition(0);
                break;
            }
            // -303 and -304 show the same comment_often toast.
            case -303: {
                MyToast toast = MyToast.create(getContext());
                toast.text = getResources().getString(R.string.comment_often);
                toast.theme = MyToast.KIND_DARK;
                toast.show();
                break;
            }
            case -304: {
                MyToast toast = MyToast.create(getContext());
                toast.text = getResources().getString(R.string.comment_often);
                toast.theme = MyToast.KIND_DARK;
                toast.show();
                break;
            }
            // These three codes share the session-expired toast.
            case -301:
            case -107:
            case -105: {
                MyToast toast = MyToast.create(getContext());
                toast.text = getResources().getString(R.string.login_session_expired);
                toast.theme = MyToast.KIND_DARK;
                toast.show();
                break;
            }
            // Any other code shows the generic failure toast.
            default: {
                MyToast toast = MyToast.create(getContext());
                toast.text = getResources().getString(R.string.write_comment_failed);
                toast.theme = MyToast.KIND_DARK;
                toast.show();
            }
        }
    }


    @Override
    public final void showError(String msg) {
        // The message is shown as given, in a compact dark toast, and the list is left as it is.
        MyToast toast = MyToast.create(getContext());
        toast.text = msg;
        toast.theme = MyToast.KIND_DARK;
        toast.layoutMode = MyToast.KIND_COMPACT;
        toast.show();
    }

    @Override
    public final void showComments(List<CommentInfo> newestList, List<CommentInfo> hottestList) {
        // setup() must already have created commentAdapter, and both lists must be non-null.
        // newCommentCount counts only hot comments, not the marker entries.
        commentAdapter.newCommentCount = hottestList.size();
        // Example: 2 hot and 3 newest comments give 7 rows: hotMarker, hot1, hot2, newestMarker,
        // new1, new2, new3. With no hot comments the hot marker is left out and the list starts
        // with newestMarker.
        List<CommentInfo> commentList = new ArrayList<>();

        if (hottestList.size() > 0) {
            commentList.add(CommentAdapter.hotMarker);
            commentList.addAll(hottestList);
        }

        // The newest marker is always added, even when newestList is empty.
        commentList.add(CommentAdapter.newestMarker);
        commentList.addAll(newestList);

        commentAdapter.setData(commentList);

    }

    @Override
    protected final void initListeners() {
        // The avatar is loaded once here and again when a login event arrives.
        loadMyCommentAvatar();

        writeCommentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writing needs a login. Without one, the login dialog is shown and no comment
                // dialog opens.
                if (!LoginProxy.getInstance().isLoggedIn()) {
                    TicketPrefs.showLoginDialog((Activity) getContext());
                } else {
                    final CommentDialog dialog = new CommentDialog(getContext());
                    dialog.expandMaxLength();
                    dialog.listener = new CommentDialog.CommentSubmitListener() {
                        @Override
                        public void onSubmit(boolean publish, String input) {
                            // Input is stored even when the dialog closes without publishing, so
                            // the bar's hint shows the draft. Empty input resets the hint and
                            // never reaches the presenter.
                            draftText = input;
                            if (TextUtils.isEmpty(draftText)) {
                                writeCommentHint.setText(getResources().getString(R.string.edit_comment_hint));
                            } else {
                                writeCommentHint.setText(draftText);
                                if (publish) {
                                    // A null refer makes this a top-level comment. The analytics
                                    // call reads detail.id, so setup must have set detail.
                                    presenter.sendComment(dialog.getInput(), null);
                                    BeaconAction.commentWrite(detail.id + "");
                                }
                            }
                        }
                    };
                    dialog.setHint(getResources().getString(R.string.edit_comment_hint));
                    // Pre-fills the dialog with any saved draft.
                    if (!"".equals(draftText)) {
                        dialog.setInput(draftText);
                    }
                    dialog.show();
                }
            }
        });
    }


    @Override
    public final void onDeleteResult(int result) {
        // 0 means the delete succeeded. Any other value shows the failure toast.
        if (0 == result) {
            MyToast toast = MyToast.create(getContext());
            toast.text = getResources().getString(R.string.comment_delete_succeed);
            toast.theme = MyToast.KIND_DEFAULT;
            toast.show();

        } else {
            MyToast toast = MyToast.create(getContext());
            toast.text = getResources().getString(R.string.comment_delete_failed);
            toast.theme = MyToast.KIND_DARK;
            toast.show();
        }
    }

    @Override
    public final void onLikeResult(int result) {
        // -401 gets its own already-liked toast. Any other non-zero code gets the generic like
        // failure toast, and 0 shows nothing.
        if (result == -401) {
            MyToast toast = MyToast.create(getContext());
            toast.text = getResources().getString(R.string.like_failed_already_like);
            toast.theme = MyToast.KIND_DARK;
            toast.show();
        } else if (result != 0) {
            MyToast toast = MyToast.create(getContext());
            toast.text = getResources().getString(R.string.like_failed);
            toast.theme = MyToast.KIND_DARK;
            toast.show();
        }

        // Runs for every result, including success, so the rows redraw their like state.
        commentAdapter.notifyDataSetChanged();
    }

    @Override
    protected void getLayout() {
        // Keeps the view returned by inflate.
        rootView = inflate(getContext(), R.layout.activity_comment_list_view, this);
    }

    /**
     * Delivered on the main thread, so toasts and adapter updates are safe to run here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleUIEvent(Message2 msg) {
        switch (msg.what) {
            // 1018, 1025 and 1029 all lead to the same login failure toast.
            case 1018:
            case 1025:
            case 1029:
                if (!isLogin) {
                    MyToast toast = MyToast.create(getContext());
                    toast.text = "登录失败，请重试";
                    toast.theme = MyToast.KIND_DARK;
                    toast.show();
                }
                break;

            case 1024:
                if (!isLogin) {
                    MyToast toast = MyToast.create(getContext());
                    toast.text = "登录成功";
                    toast.show();
                }
                // Reloads the avatar because the login state may have changed. The adapter is
                // null-checked because this event can arrive before setup has run.
                loadMyCommentAvatar();
                if (commentAdapter != null) {
                    commentAdapter.notifyDataSetChanged();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void setPresenter(CommentContract.CommentListPresenterApi presenter) {
        this.presenter = Preconditions.requireNonNull(presenter);
    }

    public void loadMyCommentAvatar() {
        // Logged in: the profile icon URL is loaded by Glide as a centre-cropped bitmap into a
        // circular target. Otherwise the default avatar is shown.
        if (LoginProxy.getInstance().isLoggedIn()) {
            Glide.with(getContext()).load(TicketPrefs.getProfileInfo().iconUrl).asBitmap().centerCrop().into(new CircularBitmapTarget(myAvatarView));
        } else {
            myAvatarView.setImageResource(R.drawable.default_avatar);
        }
    }

    public void setup(String postId, ARDetail detail, String exhibitionInfo) {
        this.postId = postId;
        this.detail = detail;
        this.exhibitionInfo = exhibitionInfo;
        // The adapter gets the post id and routes row actions back to this view. The delete, like
        // and reply actions each need a login and show the login dialog otherwise.
        commentAdapter = new CommentAdapter(getContext(), this.postId, new CommentAdapter.CommentActionListener() {
            @Override
            public void onCommentDelete(CommentInfo info) {
                if (LoginProxy.getInstance().isLoggedIn()) {
                    presenter.deleteComment(info.sCommentId);
                } else {
                    TicketPrefs.showLoginDialog((Activity) getContext());
                }
            }

            @Override
            public void onLikeClick(CommentInfo info) {
                if (LoginProxy.getInstance().isLoggedIn()) {
                    presenter.likeComment(info.sCommentId);
                } else {
                    TicketPrefs.showLoginDialog((Activity) getContext());
                }
            }

            @Override
            public void onReplyClick(final ReferCommentInfo info) {
                if (LoginProxy.getInstance().isLoggedIn()) {
                    final CommentDialog dialog = new CommentDialog(getContext());
                    dialog.expandMaxLength();
                    dialog.listener = new CommentDialog.CommentSubmitListener() {
                        @Override
                        public void onSubmit(boolean publish, String input) {
                            draftText = input;
                            if (TextUtils.isEmpty(draftText)) {
                                writeCommentHint.setText(getResources().getString(R.string.edit_comment_hint));
                            } else {
                                writeCommentHint.setText(draftText);
                                if (publish) {
                                    // Passing the referenced comment makes the presenter send this
                                    // as a reply to that comment.
                                    presenter.sendComment(dialog.getInput(), info);
                                    BeaconAction.commentWrite(CommentListView.this.detail.id + "");
                                }
                            }
                        }
                    };
                    dialog.setHint(getResources().getString(R.string.edit_comment_hint));
                    if (!"".equals(draftText)) {
                        dialog.setInput(draftText);
                    }
                    dialog.show();
                } else {
                    TicketPrefs.showLoginDialog((Activity) getContext());
                }
            }

            @Override
            public void onCommentShare(CommentInfo info) {
                // Shares the comment's text in mode 1 with the poster's nickname as the user text.
                // writable is set to false on the dialog, which setMode and setUserText return.
                ShareDialog dialog = new ShareDialog((Activity) getContext(), CommentListView.this.detail,
                        CommentListView.this.exhibitionInfo);
                dialog.shareText = info.sText;
                ShareDialog textDialog = dialog.setMode(1).setUserText(info.getStPostUser().getSNickname());
                textDialog.writable = false;
                textDialog.show();
            }
        });

        commentRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        commentRecycler.setAdapter(commentAdapter);
        // The more footer asks the presenter for the next page each time it is shown. A tap on it
        // does nothing.
        commentAdapter.setMore(R.layout.layout_more, new BaseRecyclerAdapter.OnMoreListener() {
            @Override
            public void onMoreShow() {
                presenter.loadMore();
            }

            @Override
            public void onMoreClick() {

            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with unregister in onDetachedFromWindow. EventBus rejects a second registration
        // of the same subscriber, so each attach must be matched by a detach.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        // Unregisters before the superclass detach, so no events reach a detached view.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }
}
