package com.tencent.ar.museum.voice.contract;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.tencent.ar.museum.base.MvpView;
import com.tencent.ar.museum.base.Settable;
import com.tencent.ar.museum.component.protocol.qjce.CommentInfo;
import com.tencent.ar.museum.component.protocol.qjce.ReferCommentInfo;

import java.util.List;

/**
 * Comment list screen. The int arguments of the view methods are positions in the shown list.
 */
public interface CommentContract {
    public interface CommentListView extends MvpView<CommentListPresenterApi> {
        void showCommentCount(int commentCount);

        void showComments(List<CommentInfo> hotComments, List<CommentInfo> comments);

        void removeComment(int position);

        /**
         * commentInfo must not be null, per the annotation.
         */
        void showCommentAt(int position, @NonNull CommentInfo commentInfo);

        void updateLikeCount(int position);
    }

    public interface CommentListPresenterApi extends Settable {
        void loadMore();

        void loadComments(String id);

        void likeComment(String commentInfo);

        /**
         * referCommentInfo may be null, per the annotation.
         */
        void replyComment(String id, @Nullable ReferCommentInfo referCommentInfo);
    }
}
