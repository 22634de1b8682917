/*
 * Serializable holder for one page of comments: a hot list, a new list and an opaque context byte
 * array. Each is set and read through plain accessors with no copying and no null checks, so every
 * field is null until its setter runs.
 */
package com.tencent.ar.museum.model.bean;

import com.tencent.ar.museum.component.protocol.qjce.CommentInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class CommentList implements Serializable {

    private ArrayList<CommentInfo> mHotCommentInfo;
    private ArrayList<CommentInfo> mNewCommentInfo;
    /**
     * The getter returns this same array, so a caller that changes its bytes changes what this
     * object holds.
     */
    private byte[] vContextData;


    public byte[] getContextData() {
        return vContextData;
    }

    public ArrayList<CommentInfo> getHotCommentInfo() {
        return mHotCommentInfo;
    }

    public ArrayList<CommentInfo> getNewCommentInfo() {
        return mNewCommentInfo;
    }

    public void setContextData(byte[] contextData) {
        vContextData = contextData;
    }

    public void setHotCommentInfo(ArrayList<CommentInfo> hotCommentInfo) {
        mHotCommentInfo = hotCommentInfo;
    }

    public void setNewCommentInfo(ArrayList<CommentInfo> newCommentInfo) {
        mNewCommentInfo = newCommentInfo;
    }
}
