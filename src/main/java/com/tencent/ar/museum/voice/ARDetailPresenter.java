/*
 * Drives an AR item's detail screen. The constructor starts the detail request. onDetailLoaded
 * shows the result, then binds to the comment model for that item's comment post and starts its
 * load. onCommentsChanged reduces each comment update to a short preview of at most three entries.
 * Result callbacks from the models go through handleErrorCode, which shows a fixed message for a
 * few known codes and lets every other code reach the view. register and unregister pair the
 * network and comment listeners, while detach also drops the detail listener and clears the
 * attached flag.
 */
package com.tencent.ar.museum.voice;

import android.support.annotation.Nullable;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.voice.contract.ARDetailContract;
import com.tencent.ar.museum.app.ARApplication;
import com.tencent.ar.museum.base.ValueCell;
import com.tencent.ar.museum.component.connectivity.ConnectivityRegistry;
import com.tencent.ar.museum.component.connectivity.NetworkMonitor;
import com.tencent.ar.museum.component.network.NetworkDetector;
import com.tencent.ar.museum.component.network.NetworkInfo2;
import com.tencent.ar.museum.component.protocol.qjce.CommentInfo;
import com.tencent.ar.museum.component.protocol.qjce.ReferCommentInfo;
import com.tencent.ar.museum.model.bean.ARDetail;
import com.tencent.ar.museum.model.bean.ARInfo;
import com.tencent.ar.museum.model.content.CommentsModel;
import com.tencent.ar.museum.model.content.DetailModel;
import com.tencent.ar.museum.model.database2.CommentThumbsUpTable;
import com.tencent.ar.museum.util.HandlerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Presenter for one AR item's detail screen. The detail loads first; its commentPostId then picks
 * the CommentsModel. commentModel stays null until onDetailLoaded runs, so deleteComment,
 * likeComment and sendComment assume the detail has already arrived.
 */
public final class ARDetailPresenter extends ValueCell<ARDetailContract.ARDetailContractView> implements ARDetailContract.ARDetailPresenter, ConnectivityRegistry.ConnectivityListener, CommentsModel.CommentsListener, DetailModel.DetailCallback {
    private CommentsModel commentModel;
    private DetailModel detailModel;
    /**
     * The item passed to the constructor. onDetailLoaded overwrites its sPostId with the detail's
     * commentPostId, and getArInfo hands out this same object.
     */
    private ARInfo arInfo;
    private CommentThumbsUpTable cacheModel;
    /**
     * Set by attach and cleared by detach. Only the comment update and a failed comment load check
     * it before touching the view.
     */
    boolean attached;

    public ARDetailPresenter(ARDetailContract.ARDetailContractView view, ARInfo arInfo) {
        // The view is assigned directly rather than through attach, so attached stays false until
        // attach is called. The detail request below starts anyway, and onDetailLoaded does not
        // check attached.
        this.value = view;
        this.arInfo = arInfo;
        detailModel = new DetailModel(this);
        cacheModel = new CommentThumbsUpTable();
        // The request is keyed by the item's picture id and class. The outcome returns through the
        // DetailCallback methods, onDetailLoaded among them.
        detailModel.loadData(arInfo.getPicId(), arInfo.getiClass());
    }

    @Override
    public void register() {
        NetworkMonitor.getInstance().addListener(this);
        // The presenter is re-added to the comment model only once the detail has loaded. Before
        // that, onDetailLoaded does the first registration.
        if (commentModel != null) {
            commentModel.notifyListenerOnMain(this);
        }
    }

    @Override
    public final void unregister() {
        // Mirrors register by removing both listeners. Unlike detach, it leaves the detail
        // listener and the attached flag alone.
        NetworkMonitor.getInstance().removeListener(this);
        if (commentModel != null) {
            commentModel.removeListener(this);
        }
    }

    @Override
    public final void detach() {
        super.detach();
        attached = false;
        if (commentModel != null) {
            commentModel.removeListener(this);
        }
        if (detailModel != null) {
            detailModel.removeListener(this);
        }
    }

    @Override
    public final void onDetailLoaded(final ARDetail detail) {
        // A null detail shows the empty view and starts no comment load.
        if (detail != null) {
            HandlerUtil.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    value.showARDetail(detail);
                }
            });
            // The post id is stored on arInfo before the model is looked up, so getArInfo reports
            // the id the comments belong to.
            arInfo.setsPostId(detail.commentPostId);
            commentModel = CommentsModel.getInstance(arInfo.getsPostId());
            // Registering before loadInitialData ensures the first comment update already has this
            // presenter as a listener.
            commentModel.notifyListenerOnMain(this);
            commentModel.loadInitialData();
        } else {
            HandlerUtil.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    value.showEmptyView();
                }
            });
        }
    }

    @Override
    public final void onLoadFailed(final int errorCode) {
        HandlerUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // For its known codes, handleErrorCode shows its own message and returns true. Any
                // other code falls through to the generic network message, so -800 and unlisted
                // codes end with the same text.
                if (attached && !handleErrorCode(errorCode)) {
                    value.showError(ARApplication.getInstance().getResources().getString(R.string.network_unable));
                }
            }
        });
    }

    @Override
    public final void onCommentsChanged(final List<CommentInfo> comments, final List<CommentInfo> hotComments, final int commentCount) {
        // LinkedHashMap keeps insertion order, so hot comments come first. Keying by sCommentId
        // stops a comment that is also hot from appearing twice, and a repeated id only overwrites
        // its entry.
        HashMap<String, CommentInfo> topComments = new LinkedHashMap<>();
        if (hotComments != null) {
            for (final CommentInfo hotComment : hotComments) {
                topComments.put(hotComment.sCommentId, hotComment);
                if (topComments.size() >= 3) {
                    break;
                }
            }
        }
        if (comments != null) {
            // The remaining slots are filled from the regular comments. The size check comes after
            // the insert, so when three hot comments are already present the first new regular one
            // still goes in, giving four entries. For example, hot [h1, h2] with comments [h2, c1,
            // c2] gives h1, h2, c1, while hot [h1, h2, h3] with comments [c1] gives four entries.
            for (final CommentInfo comment : comments) {
                if (!topComments.containsKey(comment.sCommentId)) {
                    topComments.put(comment.sCommentId, comment);
                }
                if (topComments.size() >= 3) {
                    break;
                }
            }
        }
        // The values are copied into a list here so the posted runnable reads this snapshot.
        final List<CommentInfo> topCommentList = new ArrayList<>(topComments.values());
        HandlerUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (attached) {
                    value.setCommentNum(commentCount);
                    // Clamping to three drops the extra regular comment from the four-entry case,
                    // leaving the three hot ones. An empty map yields an empty sublist.
                    final int commentSize = topCommentList.size() > 3 ? 3 : topCommentList.size();
                    value.showComments(topCommentList.subList(0, commentSize));
                }
            }
        });
    }

    /**
     * Returns true when it has already shown a message for the code, which tells callers to skip
     * their own view callback. Every other code, 0 included, returns false. The view is called on
     * the caller's thread.
     */
    private boolean handleErrorCode(final int errorCode) {
        boolean shouldInterrupt = true;
        if (errorCode == -800) {
            value.showError(ARApplication.getInstance().getResources().getString(R.string.network_unable));
        } else if (errorCode == -301 || errorCode == -107 || errorCode == -105) {
            value.showError(ARApplication.getInstance().getResources().getString(R.string.login_session_expired));
        } else {
            shouldInterrupt = false;
        }
        return shouldInterrupt;
    }

    @Override
    public final void onCommentWritten(final int errorCode, final CommentInfo commentInfo) {
        // Only codes that handleErrorCode leaves alone reach the view, so the view sees success
        // and unlisted failures but never -800 or the session codes.
        if (!handleErrorCode(errorCode)) {
            HandlerUtil.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    value.onWriteCommentResult(errorCode);
                }
            });
        }
    }

    @Override
    public final void onPraiseResult(final int errorCode) {
        if (!handleErrorCode(errorCode)) {
            HandlerUtil.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    value.onLikeResult(errorCode);
                }
            });
        }
    }

    @Override
    public final void onLikeChanged(final int errorCode, final boolean isLike, final int likeCount) {
        if (!handleErrorCode(errorCode)) {
            HandlerUtil.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    value.updateLikeState(errorCode, likeCount);
                }
            });
        }
    }

    @Override
    public final void onDeleteResult(final int errorCode) {
        if (!handleErrorCode(errorCode)) {
            // Unlike the other result callbacks here, the view is called on the current thread
            // without posting.
            value.onDeleteCommentResult(errorCode);
        }
    }

    @Override
    public final void like() {
        // Favorites the whole item through the detail model. likeComment, by contrast, praises a
        // single comment through the comment model.
        detailModel.favorite();
    }

    @Override
    public final void deleteComment(String commentId) {
        commentModel.deleteComment(commentId);
    }

    @Override
    public final void likeComment(final String commentId) {
        commentModel.praiseComment(commentId);
    }


    @Override
    public final void attach(ARDetailContract.ARDetailContractView view) {
        // Called through the raw Settable, a non-view argument throws ClassCastException.
        super.attach(view);
        attached = true;
    }

    @Override
    public final void onConnected(NetworkInfo2 networkInfo) {
    }

    @Override
    public final void onDisconnected(NetworkInfo2 networkInfo) {
        // A disconnect event alone does not show the error; NetworkDetector.isNetworkAvailable
        // must also return false.
        if (!NetworkDetector.isNetworkAvailable()) {
            value.showError(ARApplication.getInstance().getResources().getString(R.string.network_unable));
        }
    }

    @Override
    public final void onConnectivityChanged(NetworkInfo2 oldInfo, NetworkInfo2 currentInfo) {
    }

    @Override
    public final void sendComment(String comment, @Nullable ReferCommentInfo info) {
        commentModel.sendComment(comment, info);
    }

    @Override
    public final ARInfo getArInfo() {
        // Returns the object passed to the constructor, with its sPostId replaced once the detail
        // has loaded.
        return arInfo;
    }
}
