/*
 * Carries three response fields, an int status and two strings, through the overridden writeTo,
 * readFrom, display and displaySimple. writeTo and readFrom use tags 0, 1 and 2 in matching order,
 * and both display methods print the same fields in the same order.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class WriteCommentRsp extends g implements Cloneable {
    static int cache_eRet = 0;
    public int eRet = 0;
    public String sCommentId = "";
    public String sErrMsg = "";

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
    public final boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        WriteCommentRsp rsp = (WriteCommentRsp) o;
        // Each field is compared through its own h.a call, and all three must match.
        if (h.a(this.eRet, rsp.eRet) && h.a(this.sCommentId, rsp.sCommentId) && h.a(this.sErrMsg, rsp.sErrMsg)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Every call prints a stack trace and returns 0, so all instances hash alike.
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public final void writeTo(f out) {
        out.a(this.eRet, 0);
        // A null string is skipped, so its tag is absent from the output; eRet at tag 0 is always
        // written.
        if (this.sCommentId != null) {
            out.a(this.sCommentId, 1);
        }
        if (this.sErrMsg != null) {
            out.a(this.sErrMsg, 2);
        }
    }

    @Override
    public final void readFrom(e_2 in) {
        // Reads back by the same tags that writeTo uses, so the tag numbers must stay in step
        // across both methods; each call passes false.
        this.eRet = in.a(this.eRet, 0, false);
        this.sCommentId = in.b(1, false);
        this.sErrMsg = in.b(2, false);
    }

    @Override
    public final void display(StringBuilder sb, int i) {
        c_2 displayer = new c_2(sb, i);
        displayer.a(this.eRet, "eRet");
        displayer.a(this.sCommentId, "sCommentId");
        displayer.a(this.sErrMsg, "sErrMsg");
    }

    @Override
    public final void displaySimple(StringBuilder sb, int i) {
        c_2 displayer = new c_2(sb, i);
        displayer.a(this.eRet, true);
        displayer.a(this.sCommentId, true);
        displayer.a(this.sErrMsg, false);
    }

    public final String fullClassName() {
        return "com.tencent.ar.museum.component.protocol.qjce.WriteCommentRsp";
    }

    public final String className() {
        return "qjce.WriteCommentRsp";
    }

    /**
     * Stores the strings as given, including null, which writeTo then omits.
     */
    public WriteCommentRsp(int eRet, String sCommentId, String sErrMsg) {
        this.eRet = eRet;
        this.sCommentId = sCommentId;
        this.sErrMsg = sErrMsg;
    }

    public WriteCommentRsp() {
    }

    public final int getERet() {
        return this.eRet;
    }

    public final void setERet(int eRet) {
        this.eRet = eRet;
    }

    public final String getSCommentId() {
        return this.sCommentId;
    }

    public final void setSCommentId(String sCommentId) {
        this.sCommentId = sCommentId;
    }

    public final String getSErrMsg() {
        return this.sErrMsg;
    }

    public final void setSErrMsg(String sErrMsg) {
        this.sErrMsg = sErrMsg;
    }
}
