/*
 * Lists the comments of one post, mixing two shared CommentInfo marker objects into the same data
 * list as section headers for hot and newest comments. Markers are recognised by reference, get
 * view type 1 and bind to a hint row; every other item binds as a comment row with avatar,
 * nickname, relative time, text, like count, a liked state read from the local
 * CommentThumbsUpTable, and any quoted reply. Tapping a row builds a CommentMenu popup with reply,
 * copy, share and, for the signed-in user's own comments, delete. Every user action is passed to
 * the CommentActionListener given at construction, and newCommentCount, set from outside, controls
 * the divider under the newest header.
 */
package com.tencent.ar.museum.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.ar.museum.R;
import com.tencent.ar.museum.component.login.LoginProxy;
import com.tencent.ar.museum.component.login.util.TicketPrefs;
import com.tencent.ar.museum.component.protocol.qjce.CommentInfo;
import com.tencent.ar.museum.component.protocol.qjce.ReferCommentInfo;
import com.tencent.ar.museum.model.database2.CommentThumbsUpTable;
import com.tencent.ar.museum.ui.view.CommentMenu;
import com.tencent.ar.museum.ui.widget.easyrecyclerview.adapter.EasyViewHolder;
import com.tencent.ar.museum.ui.widget.glide.CircularBitmapTarget;
import com.tencent.ar.museum.util.BeaconAction;
import com.tencent.ar.museum.util.CommonUtil;

import java.util.Objects;

public final class CommentAdapter extends DiffDataAdapter {
    /**
     * Scopes the per-row liked lookup to this post.
     */
    private final String postId;
    final CommentActionListener listener;
    private CommentThumbsUpTable commentDb;
    /**
     * When above zero, the newest header shows its divider; headers are rebound on each diff, so a
     * new value shows after the next update.
     */
    public int newCommentCount;

    /**
     * The markers are compared with ==, so callers must insert these exact instances; a copy with
     * the same id would be bound as a comment and fail on its missing fields.
     */
    public static final CommentInfo hotMarker = new CommentInfo(), newestMarker = new CommentInfo();

    static {
        // Fixed ids let isItemSame match each marker with itself across updates, so headers keep
        // their identity in the diff.
        hotMarker.setSCommentId("_HOT");
        newestMarker.setSCommentId("_ALL");
    }

    public CommentAdapter(Context context, String postId, CommentActionListener listener) {
        super(context);
        this.postId = postId;
        this.listener = listener;
        commentDb = new CommentThumbsUpTable();
    }

    @Override
    public int getViewType(int position) {
        final Object item = data.get(position);
        if (item == hotMarker || item == newestMarker) {
            return 1;
        }
        return 0;
    }

    @Override
    public EasyViewHolder createHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new HintViewHolder(parent);
        }
        return new CommentViewHolder(parent);
    }

    @Override
    protected boolean isItemSame(Object oldItem, Object newItem) {
        final CommentInfo oldComment = (CommentInfo) oldItem;
        final CommentInfo newComment = (CommentInfo) newItem;
        // Rows are the same item when their comment ids match; markers match through their fixed
        // ids.
        return Objects.equals(oldComment.sCommentId, newComment.sCommentId);
    }

    @Override
    protected boolean isContentSame(Object oldItem, Object newItem) {
        final CommentInfo oldComment = (CommentInfo) oldItem;
        final CommentInfo newComment = (CommentInfo) newItem;
        // A comment is unchanged only when text and like count match; markers always count as
        // changed, so headers are rebound on every diff and pick up the current newCommentCount.
        return Objects.equals(oldComment.sText, newComment.sText) &&
                Objects.equals(oldComment.iPraiseNum, newComment.iPraiseNum) &&
                oldComment != hotMarker && oldComment != newestMarker;
    }

    public interface CommentActionListener {
        /**
         * 回复按钮点击后的动作
         * @param referCommentInfo 要回复评论的信息
         */
        void onReplyClick(ReferCommentInfo referCommentInfo);

        /**
         * 点赞按钮点击后的动作
         * @param commentInfo 点了赞的评论信息
         */
        void onLikeClick(CommentInfo commentInfo);
        void onCommentShare(CommentInfo commentInfo);
        /*删除评论*/
        void onCommentDelete(CommentInfo commentInfo);
    }

    public final class CommentViewHolder extends EasyViewHolder {
        public View rootView;
        public ImageView avatarView;
        public TextView nicknameView;
        public TextView timeView;
        public View likeLayout;
        public TextView likeCountView;
        public ImageView likeIconView;
        public TextView contentView;
        public ViewGroup referLayout;
        public TextView referContentView;

        public CommentViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_comment);
            rootView = findViewById(R.id.comment_item_root);
            avatarView = (ImageView) findViewById(R.id.user_icon);
            nicknameView = (TextView) findViewById(R.id.user_name);
            timeView = (TextView) findViewById(R.id.date_time);
            likeLayout = findViewById(R.id.like_layout);
            likeCountView = (TextView) findViewById(R.id.like_count);
            likeIconView = (ImageView) findViewById(R.id.like_thumb);
            contentView = (TextView) findViewById(R.id.content);
            referLayout = (ViewGroup) findViewById(R.id.refer_comment);
            referContentView = (TextView) findViewById(R.id.refer_content);
        }

        @Override
        public void bind(Object data) {
            final CommentInfo info = (CommentInfo) data;
            super.bind(info);
            // The avatar is loaded as a bitmap, centre-cropped, and drawn round through
            // CircularBitmapTarget.
            Glide
                    .with(context)
                    .load(info.getStPostUser().sFaceIcon)
                    .asBitmap()
                    .centerCrop()
                    .into(new CircularBitmapTarget(avatarView));
            nicknameView.setText(info.getStPostUser().getSNickname());
            timeView.setText(CommonUtil.formatRelativeTime(context, info.getITime()));
            contentView.setText(info.getSText());
            // A count of zero or less clears the text instead of showing "0".
            likeCountView.setText(info.getIPraiseNum() <= 0 ?
                    null : String.valueOf(info.getIPraiseNum()));

            // 查询出这条评论我是否点过赞
            Cursor cursor = CommentThumbsUpTable.getDbHelper().getReadableDb().query(CommentThumbsUpTable.TABLE_NAME, null,
                    "post_id=? and comment_id=? and user_id=? ",
                    new String[]{postId, info.sCommentId, CommentThumbsUpTable.getCurrentUserId()}, null);
            // The row counts as liked when the local table holds any record for this post, this
            // comment and the current user; a null cursor counts as not liked. The query runs on
            // every bind, on the binding thread.
            Boolean isPraised = false;
            if (cursor != null) {
                isPraised = cursor.getCount() > 0;
                cursor.close();
            }
            // The like icon is switched by drawable level, using level numbers kept in integer
            // resources.
            if (isPraised) {
                likeIconView.setImageLevel(context.getResources().getInteger(R.integer.level_like));
            } else {
                likeIconView.setImageLevel(context.getResources().getInteger(R.integer.level_normal));
            }

            likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the listener is told here; the icon keeps its level until a later bind
                    // reads the table again.
                    listener.onLikeClick(info);
                }
            });

            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty rectangle at the view's origin, with immediate set, asks the
                    // parents to scroll the row's top into view at once, before the popup anchors
                    // to it.
                    view.requestRectangleOnScreen(new Rect(0, 0, 0, 0), true);
                    final CommentMenu menu = CommentMenu.create(rootView);
                    menu.copyText = info.getSText();

                    // A comment is the user's own when the id for the current login type matches
                    // the poster id: the WeChat profile unionId for WeChat login, or the stored
                    // user id when isMobileQLogin is true.
                    boolean isMyComment = (LoginProxy.getInstance().isWeChatLogin() && TicketPrefs.getProfileInfo().unionId.equals(info.getStPostUser().getSUserId())) || (LoginProxy.getInstance().isMobileQLogin() && TicketPrefs.getUserId().equals(info.getStPostUser().getSUserId()));

                    if (isMyComment) {
                        // Only own comments get a delete callback, which later decides whether the
                        // delete entry gets a click listener.
                        menu.mode = CommentMenu.MODE_BELOW;

                        menu.deleteCallback = new CommentMenu.DeleteCallback() {
                            @Override
                            public void onDelete() {
                                listener.onCommentDelete(info);
                                BeaconAction.commentDelete("" + info.getSCommentId());
                            }
                        };
                    } else {
                        menu.mode = CommentMenu.MODE_ABOVE;
                    }

                    //回复
                    menu.replyListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Reply and share both close the popup before passing the comment on.
                            menu.popupWindow.dismiss();
                            ReferCommentInfo referCommentInfo = new ReferCommentInfo(info.getSCommentId(), info.getStPostUser(), info.getSText());
                            listener.onReplyClick(referCommentInfo);
                        }
                    };

                    //分享
                    menu.shareListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            menu.popupWindow.dismiss();
                            listener.onCommentShare(info);
                        }
                    };

                    // Inflated with no parent, so the popup's size comes from the PopupWindow
                    // constructor below, not from the layout's root params.
                    menu.contentView = LayoutInflater.from(menu.anchorView.getContext()).inflate(R.layout.layout_comment_popup, null);
                    LinearLayout deleteLayout = (LinearLayout) menu.contentView.findViewById(R.id.layout_delete);
                    LinearLayout replyLayout = (LinearLayout) menu.contentView.findViewById(R.id.layout_reply);
                    LinearLayout copyLayout = (LinearLayout) menu.contentView.findViewById(R.id.layout_copy);
                    LinearLayout shareLayout = (LinearLayout) menu.contentView.findViewById(R.id.layout_share);
                    // 自己的评论多一个删除按钮，弹窗更宽
                    if (menu.mode == CommentMenu.MODE_ABOVE) {
                        // The width is a whole number of entries: with itemWidth 60 px the popup
                        // is 180 px wide without delete and 240 px with it.
                        menu.popupWindow = new PopupWindow(menu.contentView, menu.itemWidth * 3, menu.popupHeight);
                        deleteLayout.setVisibility(View.GONE);
                    } else {
                        menu.popupWindow = new PopupWindow(menu.contentView, menu.itemWidth * 4, menu.popupHeight);
                        deleteLayout.setVisibility(View.VISIBLE);
                    }
                    menu.contentView.setBackground(menu.anchorView.getResources().getDrawable(R.drawable.bg_popup));
                    menu.popupWindow.setOnDismissListener(new CommentMenu.DismissListener(menu));
                    // Each entry gets a click listener only when its action is set; copy gets one
                    // only when the comment text is not empty.
                    if (menu.deleteCallback != null) {
                        deleteLayout.setOnClickListener(new CommentMenu.DeleteClickListener(menu));
                    }
                    if (menu.replyListener != null) {
                        replyLayout.setOnClickListener(menu.replyListener);
                    }
                    if (!TextUtils.isEmpty(menu.copyText)) {
                        copyLayout.setOnClickListener(new CommentMenu.CopyClickListener(menu));
                    }
                    if (menu.shareListener != null) {
                        shareLayout.setOnClickListener(menu.shareListener);
                    }
                    menu.popupWindow.setFocusable(true);
                    menu.popupWindow.setOutsideTouchable(true);
                    // A background drawable is set, together with focusable and outside-touchable,
                    // so a tap outside the popup closes it.
                    menu.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    menu.popupWindow.update();
                    // The popup is centred on the row horizontally and pulled up over the row:
                    // with a 1080 px row, itemWidth 60 and three entries, x = (1080 - 180) / 2 =
                    // 450; with a 200 px row, popupHeight 100 and an offset of 105 px, y = -(200 +
                    // 100 - 105) = -195, so its top sits 5 px below the row's top. Both modes use
                    // the same vertical offset and differ only in width.
                    int offset = (int) menu.anchorView.getResources().getDimension(R.dimen.dp_35);
                    if (menu.mode == CommentMenu.MODE_ABOVE) {
                        menu.popupWindow.showAsDropDown(menu.anchorView,
                                (menu.anchorView.getWidth() - menu.itemWidth * 3) / 2,
                                -(menu.anchorView.getHeight() + menu.popupHeight - offset));
                    } else {
                        menu.popupWindow.showAsDropDown(menu.anchorView,
                                (menu.anchorView.getWidth() - menu.itemWidth * 4) / 2,
                                -(menu.anchorView.getHeight() + menu.popupHeight - offset));
                    }
                }
            });

            ReferCommentInfo stReferCommentInfo = info.getStReferCommentInfo();
            // The quoted reply is shown only when present and its text is not empty.
            if (stReferCommentInfo != null && !"".equals(stReferCommentInfo.getSText())) {
                referLayout.setVisibility(View.VISIBLE);
                String referString = stReferCommentInfo.getStPostUser().getSNickname() + ": " + stReferCommentInfo.getSText();
                SpannableString ss = new SpannableString(referString);
                int start = 0;
                //设置昵称部分的颜色
                int end = stReferCommentInfo.getStPostUser().getSNickname().length() + 1;
                ss.setSpan(new ForegroundColorSpan(0xffd6a046), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                referContentView.setText(ss);
            } else {
                // Hiding here matters because holders are reused; otherwise a recycled row could
                // keep a previous comment's quote.
                referLayout.setVisibility(View.GONE);
            }
        }
    }

    public final class HintViewHolder extends EasyViewHolder {
        public TextView titleView;
        public View dividerView;

        public HintViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_comment_hint);
            dividerView = findViewById(R.id.iv_split);
            titleView = (TextView) findViewById(R.id.tv_lable_comment);
        }

        @Override
        public void bind(Object data) {
            final CommentInfo info = (CommentInfo) data;
            super.bind(info);
            // The hot header always hides the divider; the newest header shows it only while
            // newCommentCount is above zero; any other object leaves the views untouched.
            if (info == hotMarker) {
                titleView.setText(R.string.comment_head_hot);
            } else if (info == newestMarker) {
                titleView.setText(R.string.comment_head_newest);
                if (newCommentCount > 0) {
                    dividerView.setVisibility(View.VISIBLE);
                    return;
                }
            } else {
                return;
            }

            dividerView.setVisibility(View.GONE);
        }
    }
}
