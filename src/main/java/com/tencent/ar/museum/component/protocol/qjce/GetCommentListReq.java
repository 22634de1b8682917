/*
 * Carries a short page size, a byte array vContextData and a String sPostId under tags 0, 1 and 2.
 * writeTo always sends iPageSize and sends the other two only when they are non-null. readFrom
 * uses is.a for the short but is.c and is.b for the array and the string. equals needs all three
 * fields to pass h.a.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class GetCommentListReq extends g implements Cloneable {
    static byte[] cache_vContextData;
    public short iPageSize;
    public byte[] vContextData;
    public String sPostId;

    static {
        cache_vContextData = new byte[1];
        byte zero = 0;
        cache_vContextData[zero] = zero;
    }

    public GetCommentListReq() {
        this.iPageSize = 0;
        this.vContextData = null;
        // sPostId starts as a non-null empty String while vContextData starts null, so a default
        // object writes tags 0 and 2 but not tag 1.
        this.sPostId = "";
    }

    public GetCommentListReq(short iPageSize, byte[] vContextData, String sPostId) {
        // The defaults are set before the arguments and then replaced by them, so a null sPostId
        // passed here stays null and is later skipped by writeTo.
        this.iPageSize = 0;
        this.vContextData = null;
        this.sPostId = "";
        this.iPageSize = iPageSize;
        this.vContextData = vContextData;
        this.sPostId = sPostId;
    }

    public final String className() {
        return "qjce.GetCommentListReq";
    }

    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
            return null;
        }
    }

    public final void display(StringBuilder sb, int level) {
        c_2 displayer = new c_2(sb, level);
        displayer.a(this.iPageSize, "iPageSize");
        displayer.a(this.vContextData, "vContextData");
        displayer.a(this.sPostId, "sPostId");
    }

    public final void displaySimple(StringBuilder sb, int level) {
        c_2 displayer = new c_2(sb, level);
        // The first two fields get true and the last gets false, the same ordering rule as the
        // other displaySimple methods.
        displayer.a(this.iPageSize, true);
        displayer.a(this.vContextData, true);
        displayer.a(this.sPostId, false);
    }

    public final boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        GetCommentListReq other = (GetCommentListReq) o;
        // A non-GetCommentListReq argument makes the cast throw ClassCastException; otherwise the
        // three fields are checked in order until one fails.
        return (h.a(this.iPageSize, other.iPageSize)) && (h.a(this.vContextData, other.vContextData)) && (h.a(this.sPostId, other.sPostId));
    }

    public final String fullClassName() {
        return "com.tencent.ar.museum.component.protocol.qjce.GetCommentListReq";
    }

    public final short getIPageSize() {
        return this.iPageSize;
    }

    public final String getSPostId() {
        return this.sPostId;
    }

    /**
     * Returns the array held by this object itself, so changes made through it show up in later
     * writeTo and equals calls.
     */
    public final byte[] getVContextData() {
        return this.vContextData;
    }

    public final int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    public final void readFrom(e_2 is) {
        this.iPageSize = is.a(this.iPageSize, 0, false);
        // Unlike the short, the array and the string are read through is.c and is.b with no
        // current value or template passed in.
        this.vContextData = (byte[]) is.c(1, false);
        this.sPostId = is.b(2, false);
    }

    public final void setIPageSize(short iPageSize) {
        this.iPageSize = iPageSize;
    }

    public final void setSPostId(String sPostId) {
        this.sPostId = sPostId;
    }

    public final void setVContextData(byte[] vContextData) {
        this.vContextData = vContextData;
    }

    public final void writeTo(f os) {
        os.a(this.iPageSize, 0);
        // Only fields that can be null are guarded; iPageSize is a primitive and is always
        // written.
        if (this.vContextData != null) {
            os.a(this.vContextData, 1);
        }
        if (this.sPostId != null) {
            os.a(this.sPostId, 2);
        }
    }
}
