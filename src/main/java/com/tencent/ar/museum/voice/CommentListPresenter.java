/*
 * Connects the full comment list screen to the comment model for one post id. The constructor
 * looks up that model and registers as its listener. After that, model updates and result
 * callbacks are forwarded to the view, and user actions (load more, send, like, delete) are
 * delegated back to the model. Unlike the detail presenter, it passes both comment lists through
 * untrimmed and keeps the view in its own field.
 */
package com.tencent.ar.museum.voice;

import android.support.annotation.Nullable;
import android.util.Log;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.voice.contract.CommentContract;
import com.tencent.ar.museum.app.ARApplication;
import com.tencent.ar.museum.base.ValueCell;
import com.tencent.ar.museum.component.protocol.qjce.CommentInfo;
import com.tencent.ar.museum.component.protocol.qjce.ReferCommentInfo;
import com.tencent.ar.museum.model.content.CommentsModel;
import com.tencent.ar.museum.util.HandlerUtil;
import com.tencent.ar.museum.util.Preconditions;

import java.util.List;

public final class CommentListPresenter extends ValueCell implements CommentContract.CommentListPresenterApi, CommentsModel.CommentsListener {

    private static String TAG = "CommentListPresenter";

    private CommentsModel commentModel;

    private CommentContract.CommentListView view;
    private String postId;

    public CommentListPresenter(CommentContract.CommentListView view, String postId) {
        // The view is required to be non-null because every callback uses it without a check.
        this.view = Preconditions.requireNonNull(view);
        this.postId = postId;
        // The constructor itself starts no load, so data arrives only through the model's
        // notifications or loadMore.
        commentModel = CommentsModel.getInstance(postId);
        commentModel.notifyListenerOnMain(this);
    }

    @Override
    public void detach() {
        super.detach();

        // Removing the listener stops further model callbacks from reaching the view.
        commentModel.removeListener(this);
    }

    @Override
    public void onCommentsChanged(final List<CommentInfo> comments, final List<CommentInfo> hotComments, final int commentCount) {
        HandlerUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Both lists go to the view as given, with no top-three trimming or deduplication.
                view.showComments(comments, hotComments);
                view.setCommentAmount(commentCount);
            }
        });
    }

    @Override
    public void onLoadFailed(final int errorCode) {
        Log.d(TAG, "onCommentLoadFailed:" + errorCode);
        HandlerUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Here the error mapping runs inside the posted runnable, on the main thread.
                // Codes it does not handle fall back to the generic network message.
                if (!handleErrorCode(errorCode)) {
                    view.showError(ARApplication.getInstance().getResources().getString(R.string.network_unable));
                }
            }
        });
    }


    /**
     * Uses the same mapping as ARDetailPresenter: -800 shows the network message, and -301, -107
     * and -105 show the session message. A return of true means a message was already shown, so
     * the caller's own callback is skipped.
     */
    private boolean handleErrorCode(final int errorCode) {
        boolean shouldInterrupt = true;
        if (errorCode == -800) {
            view.showError(ARApplication.getInstance().getResources().getString(R.string.network_unable));
        } else if (errorCode == -301 || errorCode == -107 || errorCode == -105) {
            view.showError(ARApplication.getInstance().getResources().getString(R.string.login_session_expired));
        } else {
            shouldInterrupt = false;
        }
        return shouldInterrupt;
    }

    @Override
    public void onCommentWritten(final int errorCode, final CommentInfo commentInfo) {
        if (!handleErrorCode(errorCode)) {
            HandlerUtil.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // The view receives the new CommentInfo along with the code.
                    view.onCommentResult(errorCode, commentInfo);
                }
            });
        }
    }

    @Override
    public void loadMore() {
        commentModel.loadMoreComments();
    }

    @Override
    public void onDeleteResult(final int errorCode) {
        if (!handleErrorCode(errorCode)) {
            // The view is called directly on the current thread, not posted.
            view.onDeleteResult(errorCode);
        }
    }

    @Override
    public void onPraiseResult(final int errorCode) {
        if (!handleErrorCode(errorCode)) {
            HandlerUtil.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    view.onLikeResult(errorCode);
                }
            });
        }
    }

    @Override
    public void deleteComment(String commentId) {
        commentModel.deleteComment(commentId);
    }

    @Override
    public void likeComment(final String commentId) {
        commentModel.praiseComment(commentId);
    }

    /**
     * Does nothing, so the view is bound only through the constructor.
     */
    @Override
    public void attach(Object presenter) {

    }

    @Override
    public void sendComment(String comment, @Nullable ReferCommentInfo info) {
        commentModel.sendComment(comment, info);
    }
}
