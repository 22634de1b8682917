/*
 * Carries two strings, sPostId and sCommentId. writeTo sends each one under field number 0 or 1,
 * but only when it is non-null. readFrom reads both numbers back with false in the same order.
 * equals compares the two fields through h, and the display methods render them in that order.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class DelCommentReq extends g implements Cloneable {
    public String sCommentId;
    public String sPostId;

    public DelCommentReq() {
        this.sPostId = "";
        this.sCommentId = "";
    }

    /**
     * Both fields are reset to empty strings and then overwritten, so a null argument is stored as
     * null and that field is skipped by writeTo.
     */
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
        c_2 displayer = new c_2(sb, i);
        displayer.a(this.sPostId, "sPostId");
        displayer.a(this.sCommentId, "sCommentId");
    }

    @Override
    public final void displaySimple(StringBuilder sb, int i) {
        c_2 displayer = new c_2(sb, i);
        // Passes true for sPostId and false for sCommentId, the last field.
        displayer.a(this.sPostId, true);
        displayer.a(this.sCommentId, false);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        DelCommentReq delCommentReq = (DelCommentReq) obj;
        if (h.a(this.sPostId, delCommentReq.sPostId) && h.a(this.sCommentId, delCommentReq.sCommentId)) {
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
    public final void readFrom(e_2 inputStream) {
        // Both fields are read with false, matching writeTo, which can leave out either one.
        this.sPostId = inputStream.b(0, false);
        this.sCommentId = inputStream.b(1, false);
    }

    public final void setSCommentId(String sCommentId) {
        this.sCommentId = sCommentId;
    }

    public final void setSPostId(String sPostId) {
        this.sPostId = sPostId;
    }

    @Override
    public final void writeTo(f outputStream) {
        // The field is copied to a local first, so the value that passes the null check is the
        // same one handed to the stream.
        String postId = this.sPostId;
        if (postId != null) {
            outputStream.a(postId, 0);
        }
        String commentId = this.sCommentId;
        if (commentId != null) {
            outputStream.a(commentId, 1);
        }
    }
}
