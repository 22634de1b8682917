/*
 * Holds one comment's data as public, mutable fields, filled from a protocol CommentInfo by the
 * static factory below.
 */
package com.tencent.ar.museum.model.bean;

import com.tencent.ar.museum.component.protocol.qjce.CommentInfo;
import com.tencent.ar.museum.component.protocol.qjce.CommentUserInfo;
import com.tencent.ar.museum.component.protocol.qjce.ReferCommentInfo;

public class Comment {
    public String sCommentId = "";
    public String sText = "";
    public CommentUserInfo stPostUser = null;
    public int iTime = 0;
    public int iPraiseNum = 0;
    public ReferCommentInfo stReferCommentInfo = null;
    public boolean liked;

    /**
     * Copies six fields from info by plain assignment, so stPostUser and stReferCommentInfo are
     * the same objects that info holds. liked is never read from info and stays false. A null info
     * throws NullPointerException.
     */
    public static Comment from(CommentInfo info){
        Comment comment = new Comment();
        comment.sCommentId = info.sCommentId;
        comment.sText = info.sText;
        comment.stPostUser = info.stPostUser;
        comment.iTime = info.iTime;
        comment.iPraiseNum = info.iPraiseNum;
        comment.stReferCommentInfo = info.stReferCommentInfo;
        return comment;

    }
}
