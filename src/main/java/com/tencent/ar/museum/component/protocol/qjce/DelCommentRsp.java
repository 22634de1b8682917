/*
 * Carries an int result code, eRet, and a comment id string. writeTo sends eRet under field 0 on
 * every call and sends sCommentId under field 1 only when it is non-null. readFrom reads both
 * numbers back with false, passing the current eRet as the first argument for the int. equals
 * compares both fields through h.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class DelCommentRsp extends g implements Cloneable {
    static int cache_eRet = 0;
    public int eRet;
    public String sCommentId;

    public DelCommentRsp() {
        this.eRet = 0;
        this.sCommentId = "";
    }

    /**
     * eRet and sCommentId are reset to 0 and empty and then replaced by the arguments; a null
     * sCommentId is kept and not written.
     */
    public DelCommentRsp(int eRet, String sCommentId) {
        this.eRet = 0;
        this.sCommentId = "";
        this.eRet = eRet;
        this.sCommentId = sCommentId;
    }

    public final String className() {
        return "qjce.DelCommentRsp";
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
        displayer.a(this.eRet, "eRet");
        displayer.a(this.sCommentId, "sCommentId");
    }

    @Override
    public final void displaySimple(StringBuilder sb, int i) {
        c_2 displayer = new c_2(sb, i);
        // Passes true for eRet and false for sCommentId, the last field.
        displayer.a(this.eRet, true);
        displayer.a(this.sCommentId, false);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        DelCommentRsp delCommentRsp = (DelCommentRsp) obj;
        if (h.a(this.eRet, delCommentRsp.eRet) && h.a(this.sCommentId, delCommentRsp.sCommentId)) {
            return true;
        }
        return false;
    }

    public final String fullClassName() {
        return "com.tencent.ar.museum.component.protocol.qjce.DelCommentRsp";
    }

    public final int getERet() {
        return this.eRet;
    }

    public final String getSCommentId() {
        return this.sCommentId;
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
        // On an instance from the no-arg constructor, the current eRet passed here is 0.
        this.eRet = inputStream.a(this.eRet, 0, false);
        this.sCommentId = inputStream.b(1, false);
    }

    public final void setERet(int eRet) {
        this.eRet = eRet;
    }

    public final void setSCommentId(String sCommentId) {
        this.sCommentId = sCommentId;
    }

    @Override
    public final void writeTo(f outputStream) {
        outputStream.a(this.eRet, 0);
        // Read into a local so the null check and the write see the same reference; a null id
        // means field 1 is absent from the output.
        String commentId = this.sCommentId;
        if (commentId != null) {
            outputStream.a(commentId, 1);
        }
    }
}
