/*
 * Keeps one in-memory comment state for a single post: the ordinary comment list, the hot comment
 * list, the comment count and a paging cursor. Requests go out through the JceService, and each
 * callback updates the shared lists and count, then pushes the whole state to registered
 * listeners. Server pages are merged with two local tables: comments sent from this device and ids
 * deleted from it, plus a table of thumbs-up. When a write, delete or praise answers with ret
 * -302, the action is recorded in pendingAction, login() runs, and a successful login replays it
 * from the stored pending comment or id. A second path, onRequestSuccess and onRequestFailed,
 * dispatches on the response's runtime type and uses the request id fields instead.
 */
package com.tencent.ar.museum.model.content;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.qq.taf.a.g;
import com.tencent.ar.museum.component.login.util.TicketPrefs;
import com.tencent.ar.museum.component.login.LoginProxy;
import com.tencent.ar.museum.component.protocol.qjce.AccountType;
import com.tencent.ar.museum.component.protocol.qjce.CommentInfo;
import com.tencent.ar.museum.component.protocol.qjce.CommentUserInfo;
import com.tencent.ar.museum.component.protocol.qjce.DelCommentReq;
import com.tencent.ar.museum.component.protocol.qjce.DelCommentRsp;
import com.tencent.ar.museum.component.protocol.qjce.GetCommentListReq;
import com.tencent.ar.museum.component.protocol.qjce.GetCommentListRsp;
import com.tencent.ar.museum.component.protocol.qjce.GetHotCommentReq;
import com.tencent.ar.museum.component.protocol.qjce.GetHotCommentRsp;
import com.tencent.ar.museum.component.protocol.qjce.GetPostCommentNumberReq;
import com.tencent.ar.museum.component.protocol.qjce.GetPostCommentNumberRsp;
import com.tencent.ar.museum.component.protocol.qjce.LoginCommentReq;
import com.tencent.ar.museum.component.protocol.qjce.LoginCommentRsp;
import com.tencent.ar.museum.component.protocol.qjce.PraiseCommentReq;
import com.tencent.ar.museum.component.protocol.qjce.PraiseCommentRsp;
import com.tencent.ar.museum.component.protocol.qjce.ReferCommentInfo;
import com.tencent.ar.museum.component.protocol.qjce.WriteCommentReq;
import com.tencent.ar.museum.component.protocol.qjce.WriteCommentRsp;
import com.tencent.ar.museum.component.retrofit.service.JceCallback;
import com.tencent.ar.museum.component.retrofit.service.JceResponse;
import com.tencent.ar.museum.component.retrofit.service.JceService;
import com.tencent.ar.museum.component.retrofit.service.JceServiceHolder;
import com.tencent.ar.museum.model.database2.CommentCacheTable;
import com.tencent.ar.museum.model.database2.CommentThumbsUpTable;
import com.tencent.ar.museum.model.callback.Callback;
import com.tencent.ar.museum.model.callback.WeakCallbackList.Invoker;
import com.tencent.ar.museum.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class CommentsModel extends CachedModuleEngine<CommentsModel.CommentsListener> {
    /**
     * Shared instance bound to one post id. It is replaced rather than reused when another post id
     * is asked for, so listeners added to the earlier instance stay with that instance.
     */
    static private CommentsModel instance = null;
    private JceService service;
    private String postId;

    private List<CommentInfo> comments;
    /**
     * Paging cursor returned by the last list response and sent back with the next
     * GetCommentListReq; loadInitialData sets it to null to request the first page.
     */
    private byte[] contextData;

    /**
     * Starts from the server count and is then adjusted locally, +1 per successful write and -1
     * per successful delete, until the next count response overwrites it.
     */
    private int postCommentCount;
    private List<CommentInfo> hotComments;

    /**
     * Set by loadInitialData so that the first successful list response clears the list before
     * adding, which makes a refresh replace the list instead of appending to it.
     */
    private boolean refreshing;
    /**
     * Copied from iHasNext > 0 on each list response; while false, loadMoreComments sends nothing.
     */
    private boolean hasMore;

    /**
     * Counts extra logins made after a -302 answer and is shared by write, delete and praise.
     * Trace: write gets -302 at 0, login runs, count 1; login gets -302 twice more, count 3; the
     * next -302 fails 3 < 3 and is reported. Success or a final failure resets it to 0.
     */
    private int retryCount = 0;

    /**
     * Request id fields: -1 means no request of that kind is outstanding. They are read only by
     * the onRequestSuccess and onRequestFailed paths.
     */
    private int commentListRequestId = -1;
    private int postCountRequestId = -1;
    private int hotRequestId = -1;
    private int writeRequestId = -1;
    private int deleteRequestId = -1;
    private int praiseRequestId = -1;
    private int loginRequestId = -1;

    /**
     * Arguments of the latest write, delete and praise, kept so that callbacks and a login replay
     * can reuse them. There is one slot per kind, so a second call of the same kind made before
     * the first answers overwrites the slot.
     */
    private CommentInfo pendingComment;
    private String pendingDeleteId;
    private String pendingPraiseId;

    /**
     * Double-checked creation: the outer test skips the lock on repeat calls, and the re-test
     * under the lock stops two threads from both building an instance for the same id.
     * TextUtils.equals counts two nulls as equal, so getInstance("a"), then "b", builds twice,
     * while "b" again returns the same object.
     */
    static public CommentsModel getInstance(String postId) {
        if(instance == null || !TextUtils.equals(instance.postId, postId)) {
            synchronized(CommentsModel.class) {
                if(instance == null || !TextUtils.equals(instance.postId, postId)) {
                    instance = new CommentsModel(postId);
                }
            }
        }

        return instance;
    }

    private CommentsModel(String postId) {
        this.postId = postId;
        // Each instance builds its own service proxy from the shared retrofit holder.
        service = JceServiceHolder.getRetrofit().create(JceService.class);
        // Both cache tables are declared further down the class; mergeComments and the success
        // paths need them from the start.
        commentCache = new CommentCacheTable();
        praiseCache = new CommentThumbsUpTable();
        comments = new ArrayList<>();
        hotComments = new ArrayList<>();
    }

    /**
     * Registers the listener. Each listener receives the current lists and count right away,
     * without waiting for a new response.
     */
    public void notifyListenerOnMain(CommentsListener listener) {
        addListener(listener);
        // Hands over the model's own list objects, not copies, so later changes made here show up
        // in the lists the listener holds.
        listener.onCommentsChanged(comments, hotComments, postCommentCount);
    }

    /**
     * Sends a login request built with default fields. On success it replays whichever action
     * pendingAction names, using the stored pending data. On ret -302 with fewer than three
     * retries it calls itself again. Otherwise it reports ret through the callback that matches
     * the interrupted action, then resets retryCount and pendingAction.
     */
    private void login() {
        LoginCommentReq req = new LoginCommentReq();
        Log.d("CommentsModel", "loginComment: " + req);

        this.service.loginComment(req).enqueue(new JceCallback<LoginCommentRsp>() {
            @Override
            public void onResponse(@NonNull JceResponse<LoginCommentRsp> response) {
                Log.d("CommentsModel", "onResult: " + retryCount + " " + response.rsp);
                if (response.isSuccess()) {
                    // The replayed call resets retryCount on its own outcome, and sets
                    // pendingAction anew if it meets -302 again.
                    switch(pendingAction) {
                        case ACTION_WRITE_COMMENT:
                            sendComment(pendingComment.sText, pendingComment.stReferCommentInfo);
                            break;
                        case ACTION_DELETE_COMMENT:
                            deleteComment(pendingDeleteId);
                            break;
                        case ACTION_PRAISE_COMMENT:
                            praiseComment(pendingPraiseId);
                            break;
                    }
                    // Cleared once the replay has been dispatched, so a later success of an
                    // unrelated login does not repeat the action.
                    pendingAction = ACTION_NONE;
                } else if(response.head.ret == -302 && retryCount < 3) {
                    login();
                    retryCount++;
                } else {
                    notifyListenerOnMain(new Invoker() {
                        @Override
                        public void invoke(Object target) {
                            CommentsListener listener = (CommentsListener) target;
                            switch(pendingAction) {
                                case ACTION_WRITE_COMMENT:
                                    listener.onCommentWritten(response.head.ret, pendingComment);
                                    break;
                                case ACTION_DELETE_COMMENT:
                                    listener.onDeleteResult(response.head.ret);
                                    break;
                                case ACTION_PRAISE_COMMENT:
                                    listener.onPraiseResult(response.head.ret);
                                    break;
                            }
                        }
                    });
                    retryCount = 0;
                    pendingAction = ACTION_NONE;
                }
            }
        });
    }


    /**
     * Dispatches on the response's runtime type. Each branch mirrors the matching enqueue callback
     * below, then sets its request id back to -1.
     */
    @Override
    protected void onRequestSuccess(int requestId, g request, g response) {
        Log.d("CommentsModel", "onRequestSuccessed: " + response.getClass() + "\n" + response);
        if (response instanceof GetCommentListRsp) {
            GetCommentListRsp rsp = (GetCommentListRsp) response;
            // A refresh empties the list only once data has arrived, so a failed refresh keeps the
            // old comments visible.
            if(refreshing) {
                comments.clear();
                refreshing = false;
            }
            contextData = rsp.vContextData;
            hasMore = rsp.iHasNext > 0;
            comments.addAll(rsp.vComment);
            // Runs after the new page is appended, so that locally deleted ids are filtered from
            // it and sent comments missing from it are put in front.
            mergeComments(comments, true);
            notifyListenerOnMain(new Invoker() {
                @Override
                public void invoke(Object listener) {
                    ((CommentsListener) listener).onCommentsChanged(comments, hotComments, postCommentCount);
                }
            });

            commentListRequestId = -1;
        } else if(response instanceof GetHotCommentRsp) {
            GetHotCommentRsp rsp = (GetHotCommentRsp) response;
            hotComments.clear();
            if(rsp.mHotComments.get(postId) != null) {
                hotComments.addAll(rsp.mHotComments.get(postId));
            }
            // Hot comments are only filtered against local deletions; sent comments are not
            // prepended to them.
            mergeComments(hotComments, false);
            notifyListenerOnMain(new Invoker() {
                @Override
                public void invoke(Object listener) {
                    ((CommentsListener) listener).onCommentsChanged(comments, hotComments, postCommentCount);
                }
            });

            hotRequestId = -1;
        } else if(response instanceof GetPostCommentNumberRsp) {
            GetPostCommentNumberRsp rsp = (GetPostCommentNumberRsp) response;
            // A post missing from the count map has no comments, as a post missing from the hot map
            // has no hot comments.
            Integer count = rsp.mPostCommentNum.get(postId);
            postCommentCount = count != null ? count : 0;
            notifyListenerOnMain(new Invoker() {
                @Override
                public void invoke(Object listener) {
                    ((CommentsListener) listener).onCommentsChanged(comments, hotComments, postCommentCount);
                }
            });

            postCountRequestId = -1;
        } else if(response instanceof WriteCommentRsp) {
            WriteCommentRsp rsp = (WriteCommentRsp) response;

            // The server's id replaces the missing one, and the timestamp is reset to the moment
            // of confirmation rather than the moment of sending.
            pendingComment.sCommentId = rsp.sCommentId;
            pendingComment.iTime = CommonUtil.currentTimeSeconds();
            // Index 0 puts the new comment at the head, ahead of every loaded page.
            comments.add(0, pendingComment);
            postCommentCount++;
            notifyListenerOnMain(new Invoker() {
                @Override
                public void invoke(Object listener) {
                    CommentsListener l = (CommentsListener) listener;
                    l.onCommentsChanged(comments, hotComments, postCommentCount);
                    l.onCommentWritten(0, pendingComment);
                }
            });
            // Recording the sent comment lets mergeComments put it back at the head of later pages
            // until the server itself returns it.
            commentCache.saveComment(postId, pendingComment.sCommentId, pendingComment.sText, pendingComment.stReferCommentInfo);
            writeRequestId = -1;
        } else if(response instanceof DelCommentRsp) {
            // Removes only the first match in each list; a comment that is both ordinary and hot
            // disappears from both.
            for (int i = 0; i < comments.size(); i++) {
                if (TextUtils.equals(comments.get(i).sCommentId, pendingDeleteId)) {
                    comments.remove(i);
                    break;
                }
            }

            for(int i = 0; i < hotComments.size(); i++) {
                if(TextUtils.equals(hotComments.get(i).sCommentId, pendingDeleteId)) {
                    hotComments.remove(i);
                    break;
                }
            }
            // Decremented even when no list held the id, so a count of 5 becomes 4 either way.
            postCommentCount--;
            notifyListenerOnMain(new Invoker() {
                @Override
                public void invoke(Object listener) {
                    CommentsListener l = (CommentsListener) listener;
                    l.onCommentsChanged(comments, hotComments, postCommentCount);
                    l.onDeleteResult(0);
                }
            });

            // Records the id as deleted on this device; mergeComments drops it from later server
            // pages.
            commentCache.savePendingComment(postId, pendingDeleteId);
            pendingDeleteId = null;
            deleteRequestId = -1;
        } else if(response instanceof PraiseCommentRsp) {
            // Stores the server's total iPraiseNum on the matching comments rather than adding 1
            // locally.
            PraiseCommentRsp rsp = (PraiseCommentRsp) response;
            for(int i = 0; i < comments.size(); i++) {
                if(TextUtils.equals(comments.get(i).sCommentId, pendingPraiseId)) {
                    comments.get(i).iPraiseNum = rsp.iPraiseNum;
                    break;
                }
            }
            for(int i = 0; i < hotComments.size(); i++) {
                if(TextUtils.equals(hotComments.get(i).sCommentId, pendingPraiseId)) {
                    hotComments.get(i).iPraiseNum = rsp.iPraiseNum;
                    break;
                }
            }
            notifyListenerOnMain(new Invoker() {
                @Override
                public void invoke(Object listener) {
                    CommentsListener l = (CommentsListener) listener;
                    l.onCommentsChanged(comments, hotComments, postCommentCount);
                    l.onPraiseResult(0);
                }
            });

            praiseCache.addThumbsUp(postId, pendingPraiseId);
            pendingPraiseId = null;
            praiseRequestId = -1;
        } else if(response instanceof LoginCommentRsp) {
            // Replays whichever action still has a request id set, testing write, then delete,
            // then praise.
            if(writeRequestId != -1) {
                sendComment(pendingComment.sText, pendingComment.stReferCommentInfo);
            } else if(deleteRequestId != -1) {
                deleteComment(pendingDeleteId);
            } else if(praiseRequestId != -1) {
                praiseComment(pendingPraiseId);
            }
            loginRequestId = -1;
        }
    }

    /**
     * Mirrors the failure branches of the enqueue callbacks, keyed on the runtime type of the
     * response object.
     */
    @Override
    protected void onRequestFailed(int requestId, final int errorCode, g request, g response) {
        Log.e("CommentsModel", "onRequestFailed: " + response.getClass() + "\n" + response);
        // A list failure leaves the lists unchanged and passes errorCode to onLoadFailed.
        if (response instanceof GetCommentListRsp) {
            notifyListenerOnMain(new Invoker() {
                @Override
                public void invoke(Object listener) {
                    ((CommentsListener) listener).onLoadFailed(errorCode);
                }
            });

            postCountRequestId = -1;
        } else if(response instanceof GetHotCommentRsp) {

            // Hot comment and count failures are silent; they only clear the request id.
            hotRequestId = -1;
        } else if(response instanceof GetPostCommentNumberRsp) {

            postCountRequestId = -1;
        } else if(response instanceof WriteCommentRsp) {
            if(errorCode == -302 && retryCount < 3) {
                login();
                retryCount++;
            } else {
                retryCount = 0;
                notifyListenerOnMain(new Invoker() {
                    @Override
                    public void invoke(Object listener) {
                        ((CommentsListener) listener).onCommentWritten(errorCode, pendingComment);
                    }
                });
                writeRequestId = -1;
            }
        } else if(response instanceof DelCommentRsp) {
            if(errorCode == -302 && retryCount < 3) {
                login();
                retryCount++;
            } else {
                retryCount = 0;
                notifyListenerOnMain(new Invoker() {
                    @Override
                    public void invoke(Object listener) {
                        ((CommentsListener) listener).onDeleteResult(errorCode);
                    }
                });
                deleteRequestId = -1;
            }
        } else if(response instanceof PraiseCommentRsp) {
            if(errorCode == -302 && retryCount < 3) {
                login();
                retryCount++;
            } else {
                // A -401 error still records the thumbs-up locally and refreshes listeners before
                // the error code itself is reported.
                if(errorCode == -401) {
                    praiseCache.addThumbsUp(postId, pendingPraiseId);
                    notifyListenerOnMain(new Invoker() {
                        @Override
                        public void invoke(Object listener) {
                            ((CommentsListener) listener).onCommentsChanged(comments, hotComments, postCommentCount);
                        }
                    });
                }
                notifyListenerOnMain(new Invoker() {
                    @Override
                    public void invoke(Object listener) {
                        ((CommentsListener) listener).onPraiseResult(errorCode);
                    }
                });
                pendingPraiseId = null;
                praiseRequestId = -1;
            }
        } else if(response instanceof LoginCommentRsp) {
            if(errorCode == -302 && retryCount < 3) {
                login();
                retryCount++;
            } else {
                notifyListenerOnMain(new Invoker() {
                    @Override
                    public void invoke(Object listener) {
                        CommentsListener l = (CommentsListener) listener;
                        // Reports the failed login to whichever action had a request outstanding,
                        // in write, delete, praise order, and clears only that action's id.
                        if(writeRequestId >= 0) {
                            l.onCommentWritten(errorCode, pendingComment);
                            writeRequestId = -1;
                        } else if(deleteRequestId >= 0) {
                            l.onDeleteResult(errorCode);
                            deleteRequestId = -1;
                        } else if(praiseRequestId >= 0) {
                            l.onPraiseResult(errorCode);
                            praiseRequestId = -1;
                        }
                    }
                });
                loginRequestId = -1;
            }
        }
    }

    private CommentCacheTable commentCache;
    private CommentThumbsUpTable praiseCache;

    // Drops comments deleted locally and, if asked, prepends locally sent comments the list does not contain yet.
    private void mergeComments(@NonNull List<CommentInfo> toMerge, boolean includeSent) {
        Log.d("CommentsModel", "commentToMerge:" + toMerge.size());
        List<String> deletedComments = commentCache.getPendingCommentIds(postId);
        Log.d("CommentsModel", "deletedComments:" + deletedComments.size());
        // On a match, both entries are removed; i-- makes the loop test the element that shifted
        // into slot i, and removing the id means it can drop at most one comment. Example: toMerge
        // [a,b,c] with deleted [b] becomes [a,c], and c is still tested.
        if(deletedComments.size() > 0 && toMerge.size() > 0) {
            for(int i = 0; i < toMerge.size(); i++) {
                for(int j = 0; j < deletedComments.size(); j++) {
                    if(toMerge.get(i).getSCommentId().equals(deletedComments.get(j))) {
                        deletedComments.remove(j);
                        toMerge.remove(i--);
                        break;
                    }
                }
            }
        }

        // Drops from the sent list those already present in toMerge, then prepends the rest in
        // cache order. Example: toMerge [x,y] with sent [y,z] leaves sent [z], and toMerge becomes
        // [z,x,y].
        if(includeSent) {
            List<CommentInfo> sentComments = commentCache.loadComments(postId);
            Log.d("CommentsModel", "sentComments:" + sentComments.size());
            if(sentComments.size() > 0) {
                for(int i = 0; i < toMerge.size(); i++) {
                    for(int j = 0; j < sentComments.size(); j++) {
                        if(toMerge.get(i).getSCommentId().equals(sentComments.get(j).getSCommentId())) {
                            sentComments.remove(j);
                            break;
                        }
                    }
                }
                toMerge.addAll(0, sentComments);
            }
        }
    }

    /**
     * Resets paging state before calling loadMoreComments, which reads hasMore and contextData;
     * refreshing makes that answer replace the list. It then requests hot comments and the count
     * for this one post.
     */
    public void loadInitialData() {
        this.refreshing = true;
        hasMore = true;
        contextData = null;
        loadMoreComments();

        // With an empty post id, loadMoreComments also sends nothing, so no request goes out at
        // all.
        if (!TextUtils.isEmpty(postId)) {
            ArrayList<String> postIds = new ArrayList<String>();
            postIds.add(postId);
            GetHotCommentReq req = new GetHotCommentReq(postIds);
            Log.d("CommentsModel", "loadHotComment: " + req);
            hotRequestId = sendRequest(req);
        }

        if (!TextUtils.isEmpty(postId)) {
            ArrayList<String> postIds = new ArrayList<String>();
            postIds.add(postId);
            GetPostCommentNumberReq req = new GetPostCommentNumberReq(postIds);
            Log.d("CommentsModel", "getCommentNum: " + req);
            postCountRequestId = sendRequest(req);
        }
    }

    /**
     * Builds pendingComment locally before sending, so listeners receive the full comment object
     * on failure too. A successful login can resend it from its stored text and refer info.
     */
    public void sendComment(String text, final @Nullable ReferCommentInfo referInfo) {
        pendingComment = new CommentInfo();
        pendingComment.sText = text;
        TicketPrefs.ProfileInfo profile = TicketPrefs.getProfileInfo();
        // Under WeChat login the author is identified by unionId, otherwise by the stored user id.
        // Nickname and avatar come from the same profile in both cases.
        pendingComment.stPostUser = LoginProxy.getInstance().isWeChatLogin() ?
                new CommentUserInfo(AccountType.ACCOUNT_WECHAT.__value, profile.unionId, profile.nickName, profile.iconUrl) :
                new CommentUserInfo(AccountType.ACCOUNT_QQ.__value, TicketPrefs.getUserId(), profile.nickName, profile.iconUrl);
        pendingComment.stReferCommentInfo = referInfo;
        pendingComment.iTime = CommonUtil.currentTimeSeconds();
        // The reply target is attached only when referInfo is given; otherwise the request carries
        // no refer id.
        WriteCommentReq req = new WriteCommentReq(postId, text, null);
        if (referInfo != null) {
            req.setSReferCommentId(referInfo.getSCommentId());
        }
        Log.d("CommentsModel", "writeComment: " + req);

        // On success, the server id and a fresh timestamp are filled in, the comment goes to the
        // list head, the count rises by one, and the comment is cached as sent.
        service.writeComment(req).enqueue(new JceCallback<WriteCommentRsp>() {
            @Override
            public void onResponse(@NonNull JceResponse<WriteCommentRsp> response) {
                Log.d("CommentsModel", "onResult: " + response.rsp);
                if (response.isSuccess()) {
                    pendingComment.sCommentId = response.rsp.sCommentId;
                    pendingComment.iTime = CommonUtil.currentTimeSeconds();
                    comments.add(0, pendingComment);
                    postCommentCount++;
                    notifyListenerOnMain(new Invoker() {
                        @Override
                        public void invoke(Object listener) {
                            CommentsListener l = (CommentsListener) listener;
                            l.onCommentsChanged(comments, hotComments, postCommentCount);
                            l.onCommentWritten(0, pendingComment);
                        }
                    });
                    commentCache.saveComment(postId, pendingComment.sCommentId, pendingComment.sText, pendingComment.stReferCommentInfo);
                    retryCount = 0;
                } else if(response.head.ret == -302 && retryCount < 3) {
                    // Set before login() so that a successful login knows to resend this comment.
                    pendingAction = ACTION_WRITE_COMMENT;
                    login();
                    retryCount++;
                } else {
                    notifyListenerOnMain(new Invoker() {
                        @Override
                        public void invoke(Object listener) {
                            ((CommentsListener) listener).onCommentWritten(response.head.ret, pendingComment);
                        }
                    });
                    retryCount = 0;
                }
            }

        });
    }

    /**
     * Requests the next page of 10 comments after contextData. It does nothing when the post id is
     * empty or the last page reported no more data.
     */
    public void loadMoreComments() {
        if (!TextUtils.isEmpty(postId) && hasMore) {
            GetCommentListReq req = new GetCommentListReq((short) 10, contextData, postId);
            Log.d("CommentsModel", "loadMoreComment: " + req.getSPostId() + " " + req.getIPageSize());
            service.getCommentList(req).enqueue(new JceCallback<GetCommentListRsp>() {
                @Override
                public void onResponse(JceResponse<GetCommentListRsp> response) {
                    // A failed response leaves the lists, cursor and refreshing flag unchanged and
                    // reports the error through onLoadFailed.
                    if(response.isSuccess()) {
                        GetCommentListRsp rsp = response.rsp;
                        if (refreshing) {
                            comments.clear();
                            refreshing = false;
                        }
                        contextData = rsp.vContextData;
                        hasMore = rsp.iHasNext > 0;
                        int size = rsp.vComment.size();
                        // Each incoming comment replaces any entry with the same id and is
                        // appended, so a comment repeated across pages ends up once at the tail.
                        // Example: [a,b] plus page [b,c] gives [a,b,c].
                        for(int i = 0; i < size; i++) {
                            CommentInfo c = rsp.vComment.get(i);
                            for(int j = 0; j < comments.size(); j++) {
                                if(TextUtils.equals(comments.get(j).sCommentId, c.sCommentId)) {
                                    comments.remove(j);
                                    break;
                                }
                            }
                            comments.add(c);
                        }
                        mergeComments(comments, true);
                        notifyListenerOnMain(new Invoker() {
                            @Override
                            public void invoke(Object listener) {
                                ((CommentsListener) listener).onCommentsChanged(comments, hotComments, postCommentCount);
                            }
                        });
                    } else {
                        notifyListenerOnMain(new Invoker() {
                            @Override
                            public void invoke(Object listener) {
                                ((CommentsListener) listener).onLoadFailed(response.head.ret);
                            }
                        });
                    }
                }

            });
        }
    }

    /**
     * Stores the id first, because the callback, the -302 login replay and the cache write all
     * read pendingDeleteId rather than the argument.
     */
    public void deleteComment(String commentId) {
        pendingDeleteId = commentId;
        DelCommentReq req = new DelCommentReq(postId, commentId);
        Log.d("CommentsModel", "deleteComment: " + req);
        service.deleteComment(req).enqueue(new JceCallback<DelCommentRsp>(){
            @Override
            public void onResponse(@NonNull JceResponse<DelCommentRsp> response) {
                Log.d("CommentsModel", "onResult: " + response.rsp);
                if (response.isSuccess()) {
                    for (int i = 0; i < comments.size(); i++) {
                        if (TextUtils.equals(comments.get(i).sCommentId, pendingDeleteId)) {
                            comments.remove(i);
                            break;
                        }
                    }

                    for (int i = 0; i < hotComments.size(); i++) {
                        if (TextUtils.equals(hotComments.get(i).sCommentId, pendingDeleteId)) {
                            hotComments.remove(i);
                            break;
                        }
                    }
                    postCommentCount--;
                    notifyListenerOnMain(new Invoker() {
                        @Override
                        public void invoke(Object listener) {
                            CommentsListener l = (CommentsListener) listener;
                            l.onCommentsChanged(comments, hotComments, postCommentCount);
                            l.onDeleteResult(0);
                        }
                    });

                    // The local deletion record keeps the comment hidden even if a later page from
                    // the server still contains it.
                    commentCache.savePendingComment(postId, pendingDeleteId);
                    pendingDeleteId = null;
                    retryCount = 0;
                } else if(response.head.ret == -302 && retryCount < 3) {
                    // pendingDeleteId is kept on this path, so a successful login can resend the
                    // same delete.
                    pendingAction = ACTION_DELETE_COMMENT;
                    login();
                    retryCount++;
                } else {
                    notifyListenerOnMain(new Invoker() {
                        @Override
                        public void invoke(Object listener) {
                            ((CommentsListener) listener).onDeleteResult(response.head.ret);
                        }
                    });
                    // A final failure leaves both lists and the count as they were.
                    pendingDeleteId = null;
                    retryCount = 0;
                }
            }
        });
    }

    /**
     * As with delete, the id is stored before sending, so the callback and a login replay can
     * match it against both lists.
     */
    public void praiseComment(String commentId) {
        pendingPraiseId = commentId;
        PraiseCommentReq req = new PraiseCommentReq(postId, commentId);
        Log.d("CommentsModel", "likeComment: " + req);
        service.likeComment(req).enqueue(new JceCallback<PraiseCommentRsp>(){
            @Override
            public void onResponse(@NonNull JceResponse<PraiseCommentRsp> response) {
                if (response.isSuccess()) {
                    Log.d("CommentsModel", "onResult: " + response.rsp);
                    // Only the first comment with the id in each list gets the server's count.
                    for (CommentInfo c : comments) {
                        if (TextUtils.equals(c.sCommentId, pendingPraiseId)) {
                            c.iPraiseNum = response.rsp.iPraiseNum;
                            break;
                        }
                    }
                    for (CommentInfo c : hotComments) {
                        if (TextUtils.equals(c.sCommentId, pendingPraiseId)) {
                            c.iPraiseNum = response.rsp.iPraiseNum;
                            break;
                        }
                    }
                    notifyListenerOnMain(new Invoker() {
                        @Override
                        public void invoke(Object listener) {
                            CommentsListener l = (CommentsListener) listener;
                            l.onCommentsChanged(comments, hotComments, postCommentCount);
                            l.onPraiseResult(0);
                        }
                    });


                    // Adds the comment to the local thumbs-up table after listeners have been told
                    // about the new count.
                    praiseCache.addThumbsUp(postId, pendingPraiseId);
                    pendingPraiseId = null;
                    retryCount = 0;
                } else if (response.head.ret == -302 && retryCount < 3) {
                    pendingAction = ACTION_PRAISE_COMMENT;
                    login();
                    retryCount++;
                } else {
                    // For ret -401 the thumbs-up is recorded and listeners are refreshed, and the
                    // error code is still reported through onPraiseResult.
                    if(response.head.ret == -401) {
                        praiseCache.addThumbsUp(postId, pendingPraiseId);
                        notifyListenerOnMain(new Invoker() {
                            @Override
                            public void invoke(Object listener) {
                                ((CommentsListener) listener).onCommentsChanged(comments, hotComments, postCommentCount);
                            }
                        });
                    }
                    notifyListenerOnMain(new Invoker() {
                        @Override
                        public void invoke(Object listener) {
                            ((CommentsListener) listener).onPraiseResult(response.head.ret);
                        }
                    });
                    pendingPraiseId = null;
                    retryCount = 0;
                }
            }

        });
    }

    // Action to resume once the comment login has succeeded.
    private final static int ACTION_NONE = 0;
    private final static int ACTION_WRITE_COMMENT = 1;
    private final static int ACTION_DELETE_COMMENT = 2;
    private final static int ACTION_PRAISE_COMMENT = 3;

    /**
     * Set only by the write, delete and praise callbacks on -302, and read and reset by login().
     */
    private int pendingAction = ACTION_NONE;

    /**
     * In the shown callers, an error code of 0 means success for write, delete and praise.
     * onCommentsChanged always receives the model's own lists together with the current count.
     */
    public interface CommentsListener extends Callback {
        void onLoadFailed(int errCode);
        void onCommentWritten(int errCode, CommentInfo commentInfo);
        void onCommentsChanged(List<CommentInfo> comments, List<CommentInfo> hotComments, final int count);
        void onDeleteResult(int errorCode);
        void onPraiseResult(int praiseResult);
    }


}
