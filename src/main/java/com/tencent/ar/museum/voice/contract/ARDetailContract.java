package com.tencent.ar.museum.voice.contract;

import android.support.annotation.Nullable;

import com.tencent.ar.museum.base.MvpView;
import com.tencent.ar.museum.base.Settable;
import com.tencent.ar.museum.component.protocol.qjce.CommentInfo;
import com.tencent.ar.museum.component.protocol.qjce.ReferCommentInfo;
import com.tencent.ar.museum.model.bean.ARDetail;
import com.tencent.ar.museum.model.bean.ARInfo;

import java.util.List;

/**
 * Unlike most contracts here, the presenter is typed with its view through
 * Settable<ARDetailContractView>.
 */
public interface ARDetailContract {
    public interface ARDetailContractView extends MvpView<ARDetailPresenter> {

        void showComments(List<CommentInfo> commentInfo);

        void showLike(int likeStatus);

        /**
         * Both the like status and the count come in one call, so the view can update them
         * together.
         */
        void showLikeCount(int likeStatus, int likeCount);

        void showARDetail(ARDetail arDetail);

        void setCommentNum(int size);

        void showFollow(int followStatus);

        void showLoading();

        void showError(int statusCode);
    }


    public interface ARDetailPresenter extends Settable<ARDetailContractView> {
        void loadComments();

        void loadDetail(String arId);

        void follow(String userId);

        void like();
        void share();

        /**
         * referComment may be null, per the annotation.
         */
        void sendComment(String commentContent, @Nullable ReferCommentInfo referComment);

        ARInfo getArInfo();
    }
}
