/*
 * Contract for a paged comment list with writing, deleting and liking. The presenter starts each
 * action, and the view gets the outcome through a matching result callback.
 */
package com.tencent.ar.museum.voice.contract;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.tencent.ar.museum.base.MvpView;
import com.tencent.ar.museum.base.Settable;
import com.tencent.ar.museum.component.protocol.qjce.CommentInfo;
import com.tencent.ar.museum.component.protocol.qjce.ReferCommentInfo;

import java.util.List;

/**
 * Comment list screen. The int arguments of the view result methods are the server's result
 * codes (0 is success).
 */
public interface CommentContract {
    public interface CommentListView extends MvpView<CommentListPresenterApi> {
        void setCommentAmount(int commentCount);

        /**
         * Normal and hot comments arrive as two lists in one call.
         */
        void showComments(List<CommentInfo> comments, List<CommentInfo> hotComments);

        void onDeleteResult(int result);

        void onCommentResult(int result, @NonNull CommentInfo commentInfo);

        void onLikeResult(int result);
    }

    public interface CommentListPresenterApi extends Settable {
        void loadMore();

        void deleteComment(String commentId);

        void likeComment(String commentId);

        void sendComment(String comment, @Nullable ReferCommentInfo referCommentInfo);
    }
}
