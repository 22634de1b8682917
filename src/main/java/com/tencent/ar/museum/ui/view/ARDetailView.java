/*
 * Shows one exhibit's detail page and routes the user's taps on it to a presenter or to other
 * screens. The presenter pushes results back in through showARDetail, showComments, setCommentNum
 * and the on…Result callbacks. Those callbacks fill in the views found in initViews and store the
 * exhibit in a shared field that later clicks read. Likes, comments, replies and deletes go to the
 * presenter, or to a login dialog when no user is logged in. Lifecycle pause/resume events and
 * EventBus login messages, received while the view is attached, decide which toasts appear and
 * when the avatar reloads.
 */
package com.tencent.ar.museum.ui.view;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.tencent.ar.museum.R;
import com.tencent.ar.museum.voice.contract.ARDetailContract;
import com.tencent.ar.museum.util.Preconditions;
import com.tencent.ar.museum.util.BeaconAction;
import com.tencent.ar.museum.base.RootView;
import com.tencent.ar.museum.component.log.Logger;
import com.tencent.ar.museum.component.login.LoginProxy;
import com.tencent.ar.museum.component.login.util.TicketPrefs;
import com.tencent.ar.museum.component.message.Message2;
import com.tencent.ar.museum.component.network.NetworkDetector;
import com.tencent.ar.museum.component.protocol.qjce.CommentInfo;
import com.tencent.ar.museum.component.protocol.qjce.ReferCommentInfo;
import com.tencent.ar.museum.model.content.PageRange;
import com.tencent.ar.museum.model.bean.ARDetail;
import com.tencent.ar.museum.ui.adapter.CommentAdapter;
import com.tencent.ar.museum.ui.activities.ARDetailActivity;
import com.tencent.ar.museum.ui.activities.CommentListActivity;
import com.tencent.ar.museum.ui.activities.FullImageActivity;
import com.tencent.ar.museum.ui.activities.ModelShowActivity;
import com.tencent.ar.museum.ui.fragment.RelatedInfoFragment;
import com.tencent.ar.museum.ui.widget.AudioPlayerView;
import com.tencent.ar.museum.ui.widget.CommentDialog;
import com.tencent.ar.museum.ui.widget.ExpandableTextView;
import com.tencent.ar.museum.ui.widget.InfoListView;
import com.tencent.ar.museum.ui.widget.MyToast;
import com.tencent.ar.museum.ui.widget.glide.AspectFitBitmapTarget;
import com.tencent.ar.museum.ui.widget.glide.AspectRatioTransformation;
import com.tencent.ar.museum.ui.widget.glide.CircularBitmapTarget;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Detail page of an AR exhibit: shows its description, likes, comments and related content.
 */
public class ARDetailView extends RootView<ARDetailContract.ARDetailPresenter> implements View.OnClickListener, LifecycleObserver,
        ARDetailContract.ARDetailContractView{
    /**
     * Request code used each time CommentListActivity is started from this view; it is static and
     * public, so any code can change it for every instance.
     */
    public static int commentRequestCode = 0;

    /**
     * Stays null until showARDetail runs, which is why the main-picture, like and show-all click
     * branches check it first and the share branch shows an error instead.
     */
    private ARDetail detail;
    /**
     * Either "museumName | exhibitionName" or null, computed in showARDetail and passed unchanged
     * to every ShareDialog and to the comment list screen.
     */
    private String exhibitionInfo;

    private NestedScrollView contentRoot;
    private ExpandableTextView detailText;
    private ExpandableTextView authorAccountText;
    private ImageView mainPic;
    private View shadowRect;
    private ImageView likeIcon;
    private TextView likeNum;
    private View picTips;

    private TextView previewTitle;
    private TextView previewAuthor;
    private TextView previewDate;

    private LinearLayout inscriptionLayout;
    private TextView inscription;
    private LinearLayout prefaceLayout;
    private TextView preface;

    private TextView showAllComment; // 查看全部评论
    private TextView writeCommentHint; // 写评论提示
    private TextView visitedNum; // 游览人数
    private RecyclerView commentRecycler;
    private TextView emptyView;
    private InfoListView infoList;

    private ImageView myCommentAvatar;

    /**
     * Unsent comment text kept across dialog instances, so closing and reopening the input dialog
     * restores it; it is cleared only after a successful send.
     */
    private String commentDraft = "";

    /**
     * Reused output buffer for getLocationOnScreen, so the scroll listener allocates nothing on
     * each scroll event; index 1 holds the screen y coordinate.
     */
    private int[] location = new int[2];

    private CommentAdapter commentAdapter;
    private ARDetailActivity activity;
    /**
     * True between the host lifecycle's ON_PAUSE and ON_RESUME; read only by handleUIEvent.
     */
    private boolean paused;

    public ARDetailView(Context context) {
        this(context, null);
    }

    public ARDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ARDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void getLayout() {
        inflate(mContext, R.layout.activity_ardetail_view, this);
    }

    @Override
    protected void initViews() {
        // The cast means this view can only live inside an ARDetailActivity; any other host
        // context throws ClassCastException here.
        activity = (ARDetailActivity) mContext;

        contentRoot = findViewById(R.id.content_root);
        detailText = findViewById(R.id.expand_text_view);
        authorAccountText = findViewById(R.id.author_account_expand_text_view);
        mainPic = findViewById(R.id.iv_main_pic);

        shadowRect = findViewById(R.id.view_shadow_rect);

        likeIcon = findViewById(R.id.iv_like);
        likeNum = findViewById(R.id.tv_like_num);

        picTips = findViewById(R.id.iv_pic_tips);

        previewTitle = findViewById(R.id.tv_preview_title);
        previewAuthor = findViewById(R.id.tv_preview_author);
        previewDate = findViewById(R.id.tv_preview_date);

        // 铭文
        inscriptionLayout = findViewById(R.id.lrly_inscription);
        inscription = findViewById(R.id.tv_inscription);
        // 后记
        prefaceLayout = findViewById(R.id.preface_view_root);
        preface = findViewById(R.id.tv_preface);

        emptyView = findViewById(R.id.empty_view);
        showAllComment = findViewById(R.id.tv_show_all_comment);
        myCommentAvatar = findViewById(R.id.iv_my_comment_avatar);
        visitedNum = findViewById(R.id.tv_visited_num);
        // 写评论hint
        writeCommentHint = findViewById(R.id.tv_write_comment_hint);

        // 和评论用户列表
        commentRecycler = findViewById(R.id.comment_recycler);
        commentRecycler.setLayoutManager(new LinearLayoutManager(mContext));

        infoList = findViewById(R.id.info_list);
    }

    @Override
    protected void initListeners() {
        // Fills the avatar right away if a user is already logged in; a later login event reloads
        // it through handleUIEvent.
        loadMyCommentAvatar();
        mainPic.setOnClickListener(this);
        likeIcon.setOnClickListener(this);
        showAllComment.setOnClickListener(this);
        findViewById(R.id.lrly_write_comment).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
        // The listener is attached to the tree observer of the scroll container, so it fires on
        // every scroll step and must stay cheap.
        contentRoot.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // toggle the activity's title views once the exhibit title scrolls near the top
                previewTitle.getLocationOnScreen(location);
                // At a screen y of 100 px or less the toolbar title is shown, otherwise hidden;
                // for example, y = 80 shows it and y = 140 hides it. The two branches cover every
                // value.
                if (location[1] <= 100) {
                    activity.setToolbarTitleVisible(true);
                } else if (location[1] > 100) {
                    activity.setToolbarTitleVisible(false);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_main_pic:
                if(detail != null) {
                    // A non-empty 3D archive URL takes priority over the HD image. The full-image
                    // viewer opens only when no 3D URL exists, and a picture with neither does
                    // nothing.
                    if(!TextUtils.isEmpty(detail.s3dZipUrl)) {
                        // Only the 3D path checks connectivity; when offline it shows a dark toast
                        // instead of launching the model screen.
                        if (!NetworkDetector.isNetworkAvailable()) {
                            MyToast toast = MyToast.create(mContext);
                            toast.text = mContext.getString(R.string.network_unable);
                            toast.theme = MyToast.KIND_DARK;
                            toast.show();
                        } else {
                            // Any exception thrown while building or starting the model screen is
                            // printed and swallowed, so the tap cannot crash the page.
                            try {
                                Intent intent = new Intent(mContext, ModelShowActivity.class);
                                intent.putExtra("ar_detail", detail);
                                mContext.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if(!TextUtils.isEmpty(detail.picHDUrl)) {
                        // Sends the HD URL to the analytics call, then starts the full-image
                        // screen with the id, the HD URL and the preview URL as extras.
                        BeaconAction.showFullImageThumbnail("" + detail.picHDUrl);
                        Intent intent = new Intent(mContext, FullImageActivity.class);
                        intent.putExtra("ImgId", detail.id);
                        intent.putExtra("FullImgUrl", detail.picHDUrl);
                        intent.putExtra("PreviewImgUrl", detail.picPreviewUrl);
                        // Launched for a result with request code 0. The zoom transition is
                        // applied right after the start call so it affects this launch.
                        activity.startActivityForResult(intent, 0);
                        activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
                    }
                }
                break;
            case R.id.iv_like: // 点赞
                if (detail != null) {
                    // A locally known like is rejected with a toast and no request is sent. The
                    // presenter is called only when the loaded detail says the exhibit is not yet
                    // liked.
                    if(detail.liked) {
                        MyToast toast = MyToast.create(mContext);
                        toast.text = getResources().getString(R.string.like_failed_already_like);
                        toast.theme = MyToast.KIND_DARK;
                        toast.show();
                    } else {
                        BeaconAction.paintingLike(detail.id+"");
                        presenter.like();
                    }
                }
                break;
            case R.id.iv_share: { // 分享
                // This branch returns instead of breaking, because the share dialog cannot be
                // built without a loaded detail.
                if (detail == null) {
                    showError("数据加载完后再分享哦");
                    return;
                }
                // Mode 0 with writable set is the exhibit share; the comment share in showComments
                // uses mode 1 with writable cleared.
                ShareDialog shareDialog = new ShareDialog(activity, detail, exhibitionInfo)
                        .setMode(0);
                shareDialog.writable = true;
                shareDialog.show();
            }
                break;
            case R.id.lrly_write_comment: // 写评论
                // Writing a comment needs a logged-in user; otherwise the login dialog opens and
                // no comment dialog is created.
                if (LoginProxy.getInstance().isLoggedIn()) {
                    showCommentDialog(null);
                } else {
                    TicketPrefs.showLoginDialog(activity);
                }
                break;
            case R.id.tv_show_all_comment: // 查看全部评论
                if (detail != null) {
                    BeaconAction.commentShowAll(detail.id + "");
                    startCommentList(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The flag set here is what suppresses the login toasts in handleUIEvent while the page is
     * not in front.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        paused = true;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        paused = false;
    }

    /**
     * Loads the profile icon, centre-cropped, into a circular target on the avatar view; when no
     * one is logged in the avatar view is left as it is.
     */
    public void loadMyCommentAvatar()
    {
        if (LoginProxy.getInstance().isLoggedIn()) {
            Glide.with(mContext)
                    .load(TicketPrefs.getProfileInfo().iconUrl).asBitmap().centerCrop()
                    .into(new CircularBitmapTarget(myCommentAvatar));
        }
    }

    /**
     * 弹出评论输入框
     */
    private void showCommentDialog(ReferCommentInfo comment) {
        // A new dialog is built on every call. The reply target passed in is captured by the
        // listener below, and it is null for a top-level comment.
        final CommentDialog commentDialog = new CommentDialog(mContext);    // 记录评论
        commentDialog.expandMaxLength();
        commentDialog.listener = new CommentDialog.CommentSubmitListener() {
            @Override
            public void onSubmit(boolean submit, String draftComment) {
                // The draft is stored whether or not the user pressed send, so dismissing the
                // dialog keeps the text; an empty draft puts the default hint back.
                commentDraft = draftComment;
                if (!TextUtils.isEmpty(commentDraft)) {
                    writeCommentHint.setText(commentDraft);
                    if (submit) {
                        // Sends the dialog's current input rather than the draft argument. The
                        // analytics call reads detail.id, so it assumes the detail is loaded.
                        presenter.sendComment(commentDialog.getInput(),
                                comment);
                        BeaconAction.commentWrite("" + detail.id);
                    }
                } else {
                    writeCommentHint.setText(getResources().getString(R.string.edit_comment_hint));
                }
            }
        };
        commentDialog.setHint(getResources().getString(R.string.edit_comment_hint));
        // Restores the saved draft only when it is non-empty; otherwise the dialog opens blank
        // with just the hint.
        if (!"".equals(commentDraft)) {
            commentDialog.setInput(commentDraft);
        }
        commentDialog.show();
    }

    /**
     * Needs a presenter with non-null AR info for the post id. justWroteComment is passed as the
     * mShowToast extra, true only after a successful send.
     */
    private void startCommentList(boolean justWroteComment) {
        Intent intent = new Intent(activity, CommentListActivity.class);
        intent.putExtra("postid", presenter.getArInfo().getsPostId());
        intent.putExtra("mPaintDetail", detail);
        intent.putExtra("mExhibitionInfo", exhibitionInfo);
        intent.putExtra("mShowToast", justWroteComment);
        // Uses the shared static request code, so results from the comment list arrive at the
        // activity under that code.
        activity.startActivityForResult(intent, commentRequestCode);
    }

    @Override
    public void showEmptyView() {
        // Hides the whole scrolling content and shows the empty placeholder; nothing switches them
        // back in this view.
        contentRoot.setVisibility(View.GONE);
        emptyView.setVisibility(VISIBLE);
    }

    @Override
    public void showARDetail(ARDetail data) {
        Logger.info("ARDetailView", "showARDetail:" + data);
        this.detail = data;
        // For example, exhibitionId 7 with names "City Museum" and "Bronzes" gives "City Museum |
        // Bronzes"; an id of 0 or less gives null.
        exhibitionInfo = detail.exhibitionId > 0 ? detail.museumName + " | " + detail.exhibitionName : null;
        authorAccountText.setText(detail.preface);
        detailText.setText(detail.detail);
        // Both texts present: the preface text is never collapsed and the detail text collapses to
        // 3 lines. Empty preface: its view is hidden. Preface but no detail: no collapse limit is
        // set here.
        if (!TextUtils.isEmpty(detail.preface)) {
            if(!TextUtils.isEmpty(detail.detail)) {
                authorAccountText.setCollapsedLines(Integer.MAX_VALUE);
                detailText.setCollapsedLines(3);
            }
        } else {
            authorAccountText.setVisibility(View.GONE);
        }

        // The tip overlay on the picture appears only when a 3D archive URL exists, which is the
        // same condition the click handler uses to open the model screen.
        picTips.setVisibility(TextUtils.isEmpty(detail.s3dZipUrl)
                ? GONE : VISIBLE);

        previewTitle.setText(detail.name);
        if (TextUtils.isEmpty(detail.author)) {
            previewAuthor.setVisibility(View.GONE);
        } else {
            previewAuthor.setVisibility(View.VISIBLE);
            previewAuthor.setText(detail.author);
        }

        // The date is read from data, the same object just stored in detail.
        previewDate.setText(data.date);

        // Counts of 1000 or more are shortened; for example, 2350 is shown as "2.4K" (see
        // formatCount).
        likeNum.setText(formatCount(detail.likedNum));

        activity.setTitle(detail.name);

        // The like icon is one drawable switched by image level; the two integer resources select
        // the liked and normal states.
        if (data.liked) {
            likeIcon.setImageLevel(getResources().getInteger(R.integer.level_like));
        } else {
            likeIcon.setImageLevel(getResources().getInteger(R.integer.level_normal));
        }

        if (TextUtils.isEmpty(detail.inscription)) {
            inscriptionLayout.setVisibility(View.GONE);
        } else {
            inscriptionLayout.setVisibility(View.VISIBLE);
            inscription.setText(detail.inscription);
        }

        if (TextUtils.isEmpty(detail.postScript)) {
            prefaceLayout.setVisibility(View.GONE);
        } else {
            prefaceLayout.setVisibility(View.VISIBLE);
            preface.setText(detail.postScript);
        }

        infoList.setData(detail.infoItems);

        // A viewed count of 0 clears the text instead of showing a zero count.
        if (detail.viewedNum != 0) {
            visitedNum.setText(getResources().getString(R.string.visited_view_num, detail.viewedNum));
        } else {
            visitedNum.setText("");
        }

        // With no audio URL the player is hidden. Otherwise it is shown and set up with the URL
        // and duration.
        if (TextUtils.isEmpty(detail.audioUrl)) {
            findViewById(R.id.audio_play_view).setVisibility(GONE);
        } else {
            AudioPlayerView player = findViewById(R.id.audio_play_view);
            player.setVisibility(VISIBLE);
            // Registers the player with the activity lifecycle so it receives the host's lifecycle
            // events; this happens on every showARDetail call that has audio.
            activity.getLifecycle().addObserver(player);
            player.setup(detail.audioUrl, detail.audioDuration);
        }

        // load image
        Glide.with(mContext)
                .load(detail.picPreviewUrl)
                .asBitmap()
                .transform(new BitmapTransformation[]{new AspectRatioTransformation(mContext)})
                .into(new AspectFitBitmapTarget(mainPic, shadowRect));

        // Asks the related-info fragment in the activity's container to load content for this
        // exhibit's id and type; the fragment must already be attached or the call hits null.
        RelatedInfoFragment relatedInfoFragment = (RelatedInfoFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.related_info_container);
        relatedInfoFragment.getRelatedInfo(new PageRange(detail.id, detail.type));
    }

    @Override
    public void showComments(List<CommentInfo> comments) {
        // The count comes from the list size only while the show-all label is not visible. Once
        // setCommentNum has made it visible with a positive total, later lists do not overwrite
        // that total.
        if (showAllComment.getVisibility() != View.VISIBLE) {
            setCommentNum(comments.size());
        }
        // Each comment is cloned so the adapter holds its own objects, separate from the list the
        // caller passed in.
        List<CommentInfo> commentListCopy = new ArrayList<>();
        for (int i = 0; i < comments.size(); i++) {
            CommentInfo commentInfo = comments.get(i);
            CommentInfo commentInfoCopy  = (CommentInfo) commentInfo.clone();
            commentListCopy.add(commentInfoCopy);
        }
        // The adapter and its action listener are created once, on the first list; later calls
        // only replace its data.
        if (commentAdapter == null) {
            commentAdapter = new CommentAdapter(mContext, presenter.getArInfo().getsPostId(), new CommentAdapter.CommentActionListener() {
                @Override
                public void onReplyClick(ReferCommentInfo referComment) {
                    if (LoginProxy.getInstance().isLoggedIn()) {
                        showCommentDialog(referComment);
                    } else {
                        // The casts mirror the one in initViews: the host context must be an
                        // Activity for the login dialog.
                        TicketPrefs.showLoginDialog((Activity) mContext);
                    }
                }

                @Override
                public void onCommentDelete(CommentInfo comment) {
                    if (LoginProxy.getInstance().isLoggedIn()) {
                        presenter.deleteComment(comment.getSCommentId());
                        BeaconAction.commentDelete("" + detail.id);
                    } else {
                        TicketPrefs.showLoginDialog((Activity) mContext);
                    }
                }

                @Override
                public void onLikeClick(CommentInfo commentInfo) {
                    if (LoginProxy.getInstance().isLoggedIn()) {
                        presenter.likeComment(commentInfo.sCommentId);
                    } else {
                        TicketPrefs.showLoginDialog((Activity) mContext);
                    }
                }

                @Override
                public void onCommentShare(CommentInfo comment) {
                    // A comment share reuses the exhibit's detail and exhibition text, sets the
                    // comment text and author nickname, and uses mode 1 with writable cleared.
                    ShareDialog shareDialog = new ShareDialog(activity, detail, exhibitionInfo);
                    shareDialog.shareText = comment.getSText();    // 分享评论内容
                    ShareDialog commentShareDialog = shareDialog.setMode(1)  // 设置分享类型为评论
                            .setUserText(comment.getStPostUser().getSNickname());    // 设置并显示评论相关用户名
                    commentShareDialog.writable = false;
                    commentShareDialog.show();
                }
            });
            commentRecycler.setAdapter(commentAdapter);
            // Nested scrolling is turned off so the list scrolls with the outer scroll container,
            // and it is not focusable so it does not pull focus.
            commentRecycler.setNestedScrollingEnabled(false);
            commentRecycler.setFocusable(false);
        }
        commentAdapter.setData(commentListCopy);
    }

    @Override
    public void showError(String message) {
        MyToast toast = MyToast.create(activity);
        toast.text = message;
        toast.theme = MyToast.KIND_DARK;
        toast.layoutMode = MyToast.KIND_COMPACT;
        toast.show();
    }

    @Override
    public void onLikeResult(int errCode) {
        // Code -401 gives the same already-liked message as the local check in onClick; any other
        // non-zero code gives a generic like-failed toast, and 0 shows nothing.
        if (errCode == -401) {
            MyToast toast = MyToast.create(mContext);
            toast.text = getResources().getString(R.string.like_failed_already_like);
            toast.theme = MyToast.KIND_DARK;
            toast.show();
        } else if (errCode != 0) {
            MyToast toast = MyToast.create(mContext);
            toast.text = getResources().getString(R.string.like_failed);
            toast.theme = MyToast.KIND_DARK;
            toast.show();
        }
        // The comment rows are redrawn after every like result, success or failure, once the
        // adapter exists.
        if (commentAdapter != null) {
            commentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateLikeState(int errCode, int currentLikeNum) {
        // Only a zero code changes the icon and count; the count shown is the one passed in,
        // formatted the same way as in showARDetail.
        if (errCode == 0) {
            likeIcon.setImageLevel(getResources().getInteger(R.integer.level_like));
            likeNum.setText(formatCount(currentLikeNum));
        }
    }

    @Override
    public void onWriteCommentResult(int errCode) {
        // On success the draft and hint are reset before the comment list opens with its toast
        // flag set.
        if (errCode == 0) {
            commentDraft = "";
            writeCommentHint.setText(getResources().getString(R.string.edit_comment_hint));
            startCommentList(true);
        } else if (errCode == -303) {
            MyToast toast = MyToast.create(activity);
            toast.text = getResources().getString(R.string.comment_often);
            toast.theme = MyToast.KIND_DARK;
            toast.show();
        } else if (errCode == -304) {
            MyToast toast = MyToast.create(activity);
            toast.text = getResources().getString(R.string.comment_often);
            toast.theme = MyToast.KIND_DARK;
            toast.show();
        } else {
            MyToast toast = MyToast.create(activity);
            toast.text = getResources().getString(R.string.write_comment_failed);
            toast.theme = MyToast.KIND_DARK;
            toast.show();
        }
    }

    @Override
    public void onDeleteCommentResult(int errCode) {
        if (errCode == 0) {
            MyToast toast = MyToast.create(mContext);
            toast.text = getResources().getString(R.string.comment_delete_succeed);
            toast.theme = MyToast.KIND_DEFAULT;
            toast.show();
        } else {
            MyToast toast = MyToast.create(mContext);
            toast.text = getResources().getString(R.string.comment_delete_failed);
            toast.theme = MyToast.KIND_DARK;
            toast.show();
        }
    }

    /**
     * Below 1000 the plain number is returned. Otherwise it is divided by 1000 and shown to one
     * decimal place, so 999 gives "999", 1500 gives "1.5K" and 12345 gives "12.3K".
     */
    private static String formatCount(int count) {
        if (count < 1000) {
            return String.valueOf(count);
        }
        float countInK = count / 1000f;
        // Uses the default locale, so the decimal separator follows the device; for example, a
        // German locale turns 1500 into "1,5K".
        String countInKStr = String.format(Locale.getDefault(), "%.1f", countInK);
        return countInKStr + "K";
    }

    @Override
    public void setCommentNum(int commentNum) {
        // A zero or negative count makes the label INVISIBLE, which keeps its space in the layout;
        // the text is still set with the given count.
        if (commentNum <= 0) {
            showAllComment.setVisibility(View.INVISIBLE);
        } else {
            showAllComment.setVisibility(View.VISIBLE);
        }
        showAllComment.setText(mContext.getString(R.string.comment_show_all, commentNum));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleUIEvent(Message2 msg) {
        // Runs on the main thread through EventBus, and only while the view is attached. Case 1024
        // is marked in the code as login success, and 1018, 1025 and 1029 share the failure
        // branch.
        switch (msg.what) {
            case 1024: // login succeeded
                if (!paused) {
                    MyToast toast = MyToast.create(mContext);
                    toast.text = "登录成功";
                    toast.show();
                }
                // The avatar and comment rows are refreshed even while paused; only the toast is
                // skipped.
                loadMyCommentAvatar();
                if (commentAdapter != null) {
                    commentAdapter.notifyDataSetChanged();
                }
                break;
            case 1018:
            case 1025:
            case 1029: // login failed
                // While paused no failure toast appears, and nothing else happens for these codes.
                if (!paused) {
                    showError("登录失败，请重试");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setPresenter(ARDetailContract.ARDetailPresenter presenter) {
        // Stored after a null check. The click, comment and adapter paths use presenter without
        // checking, so it must be set before those can run.
        this.presenter = Preconditions.requireNonNull(presenter);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to the window, so login messages reach handleUIEvent only while the
        // view is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        // Unregistering before super stops any event delivery while the view is being detached,
        // and it pairs each attach with exactly one detach.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }
}
