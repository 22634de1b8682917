package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Delete request carrying the post id at tag 0 and the comment id at tag 1. Both are optional on
 * the wire.
 */
public final class DelCommentReq extends JceStruct implements Cloneable {
    public String sCommentId;
    public String sPostId;

    public DelCommentReq() {
        this.sPostId = "";
        this.sCommentId = "";
    }

    public DelCommentReq(String sPostId, String sCommentId) {
        this.sPostId = "";
        this.sCommentId = "";
        this.sPostId = sPostId;
        this.sCommentId = sCommentId;
    }

    public final String className() {
        return "qjce.DelCommentReq";
    }

    @Override
    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
            return null;
        }
    }

    @Override
    public final void display(StringBuilder sb, int i) {
        JceDisplayer displayer = new JceDisplayer(sb, i);
        displayer.display(this.sPostId, "sPostId");
        displayer.display(this.sCommentId, "sCommentId");
    }

    @Override
    public final void displaySimple(StringBuilder sb, int i) {
        JceDisplayer displayer = new JceDisplayer(sb, i);
        // Only sCommentId, the last field, passes false, so no separator trails the output.
        displayer.displaySimple(this.sPostId, true);
        displayer.displaySimple(this.sCommentId, false);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        DelCommentReq delCommentReq = (DelCommentReq) obj;
        if (JceUtil.equals(this.sPostId, delCommentReq.sPostId) && JceUtil.equals(this.sCommentId, delCommentReq.sCommentId)) {
            return true;
        }
        return false;
    }

    public final String fullClassName() {
        return "com.tencent.ar.museum.component.protocol.qjce.DelCommentReq";
    }

    public final String getSCommentId() {
        return this.sCommentId;
    }

    public final String getSPostId() {
        return this.sPostId;
    }

    // No key fields are defined for this struct, so hashing is not supported.
    @Override
    public final int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public final void readFrom(JceInputStream inputStream) {
        // Both reads are optional, so a stream carrying neither tag still decodes into this
        // object.
        this.sPostId = inputStream.readString(0, false);
        this.sCommentId = inputStream.readString(1, false);
    }

    public final void setSCommentId(String sCommentId) {
        this.sCommentId = sCommentId;
    }

    public final void setSPostId(String sPostId) {
        this.sPostId = sPostId;
    }

    @Override
    public final void writeTo(JceOutputStream outputStream) {
        // Null ids are left out instead of written. An empty string, by contrast, is still sent as
        // a present tag.
        String postId = this.sPostId;
        if (postId != null) {
            outputStream.write(postId, 0);
        }
        String commentId = this.sCommentId;
        if (commentId != null) {
            outputStream.write(commentId, 1);
        }
    }
}
