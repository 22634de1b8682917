/*
 * Carries a request of three strings, sPostId, sText and sReferCommentId, which writeTo and
 * readFrom number 0, 1 and 2 in that order. writeTo always writes sPostId but writes the other two
 * only when they are non-null. readFrom reads sPostId with true and the other two with false. The
 * default constructor starts all three as empty strings, while the other constructor keeps
 * whatever it is given, nulls included.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class WriteCommentReq
extends g
implements Cloneable {
    /**
     * Declared alphabetically, but the numbered order used everywhere else is sPostId, sText,
     * sReferCommentId.
     */
    public String sPostId;
    public String sReferCommentId;
    public String sText;

    public WriteCommentReq() {
        this.sPostId = "";
        this.sText = "";
        this.sReferCommentId = "";
    }

    /**
     * Argument order follows the numbers 0, 1 and 2, so sText comes before sReferCommentId.
     */
    public WriteCommentReq(String sPostId, String sText, String sReferCommentId) {
        this.sPostId = sPostId;
        this.sText = sText;
        this.sReferCommentId = sReferCommentId;
    }

    public String className() {
        return "qjce.WriteCommentReq";
    }

    @Override
    public Object clone() {
        Object object = null;
        try {
            object = super.clone();
        }
        catch (CloneNotSupportedException cloneNotSupportedException) {
            assert (false);
        }
        return object;
    }

    @Override
    public void display(StringBuilder stringBuilder, int level) {
        c_2 displayer = new c_2(stringBuilder, level);
        displayer.a(this.sPostId, "sPostId");
        displayer.a(this.sText, "sText");
        displayer.a(this.sReferCommentId, "sReferCommentId");
    }

    @Override
    public void displaySimple(StringBuilder stringBuilder, int level) {
        c_2 displayer = new c_2(stringBuilder, level);
        displayer.a(this.sPostId, true);
        displayer.a(this.sText, true);
        // sReferCommentId is the last field, so it is the only one given false.
        displayer.a(this.sReferCommentId, false);
    }

    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        WriteCommentReq writeCommentReq = (WriteCommentReq)object;
        // Returns true only when h.a holds for all three strings, checked in number order.
        if (h.a(this.sPostId, writeCommentReq.sPostId) && h.a(this.sText, writeCommentReq.sText) && h.a(this.sReferCommentId, writeCommentReq.sReferCommentId)) {
            return true;
        }
        return false;
    }

    public String fullClassName() {
        return "com.tencent.ar.museum.component.protocol.qjce.WriteCommentReq";
    }

    public String getSPostId() {
        return this.sPostId;
    }

    public String getSReferCommentId() {
        return this.sReferCommentId;
    }

    public String getSText() {
        return this.sText;
    }

    @Override
    public int hashCode() {
        try {
            Exception exception = new Exception("Need define key first!");
            throw exception;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return 0;
        }
    }

    @Override
    public void readFrom(e_2 input) {
        // sPostId is read with true and the other two with false. This is the same split as in
        // writeTo, whose null checks guard only those two.
        this.sPostId = input.b(0, true);
        this.sText = input.b(1, false);
        this.sReferCommentId = input.b(2, false);
    }

    public void setSPostId(String sPostId) {
        this.sPostId = sPostId;
    }

    public void setSReferCommentId(String sReferCommentId) {
        this.sReferCommentId = sReferCommentId;
    }

    public void setSText(String sText) {
        this.sText = sText;
    }

    @Override
    public void writeTo(f output) {
        // Written with no null check, unlike the two fields after it.
        output.a(this.sPostId, 0);
        if (this.sText != null) {
            output.a(this.sText, 1);
        }
        if (this.sReferCommentId != null) {
            output.a(this.sReferCommentId, 2);
        }
    }
}
