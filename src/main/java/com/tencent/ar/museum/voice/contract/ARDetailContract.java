/*
 * Contract between an AR detail screen and its presenter. The presenter handles likes, comment
 * writes, comment deletes and comment likes. The view gets each outcome back as an error code
 * through its own callback, along with comment lists and the AR detail itself.
 */
package com.tencent.ar.museum.voice.contract;

import android.support.annotation.Nullable;

import com.tencent.ar.museum.base.MvpView;
import com.tencent.ar.museum.base.Settable;
import com.tencent.ar.museum.component.protocol.qjce.CommentInfo;
import com.tencent.ar.museum.component.protocol.qjce.ReferCommentInfo;
import com.tencent.ar.museum.model.bean.ARDetail;
import com.tencent.ar.museum.model.bean.ARInfo;

import java.util.List;

public interface ARDetailContract {
    public interface ARDetailContractView extends MvpView<ARDetailPresenter> {

        void showComments(List<CommentInfo> commentInfo);

        /**
         * Both the result code and the new like count come in one call, so the view can update
         * them together.
         */
        void updateLikeState(int errCode, int likeCount);

        void showARDetail(ARDetail arDetail);

        /**
         * The comment count is set apart from showComments, so it need not match the size of the
         * shown list.
         */
        void setCommentNum(int size);

        void showEmptyView();

        void onLikeResult(int errCode);

        void onWriteCommentResult(int errCode);

        void onDeleteCommentResult(int errCode);
    }


    public interface ARDetailPresenter extends Settable<ARDetailContractView> {
        void register();

        void unregister();

        void like();

        void deleteComment(String commentId);

        void likeComment(String commentId);

        void sendComment(String commentContent, @Nullable ReferCommentInfo referComment);

        ARInfo getArInfo();
    }
}
