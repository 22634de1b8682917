/*
 * Carries two strings, sPortraitUrl under number 0 and sNickName under number 1, through the qjce
 * encoding. writeTo passes both to the f output with no null check. readFrom reads both back from
 * an e_2 input and passes true for each, where the other classes here pass false. display and
 * displaySimple print them in that order through c_2, equals checks both with h.a, and hashCode
 * returns a constant.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class GetUserInfoReq extends g implements Cloneable {
    public String sNickName;
    public String sPortraitUrl;

    /**
     * Both fields start as empty strings, so a default object has no null field for writeTo to
     * hand on.
     */
    public GetUserInfoReq() {
        this.sPortraitUrl = "";
        this.sNickName = "";
    }

    /**
     * Arguments are stored as given, null included, and writeTo passes them on without a null
     * check.
     */
    public GetUserInfoReq(String sPortraitUrl, String sNickName) {
        this.sPortraitUrl = "";
        this.sNickName = "";
        this.sPortraitUrl = sPortraitUrl;
        this.sNickName = sNickName;
    }

    public final String className() {
        return "qjce.GetUserInfoReq";
    }

    /**
     * A CloneNotSupportedException from super.clone leads to AssertionError with assertions on and
     * to null with them off.
     */
    public final Object clone() {
        Object obj = null;
        try {
            obj = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return obj;
    }

    public final void display(StringBuilder stringBuilder, int level) {
        c_2 formatter = new c_2(stringBuilder, level);
        formatter.a(this.sPortraitUrl, "sPortraitUrl");
        formatter.a(this.sNickName, "sNickName");
    }

    public final void displaySimple(StringBuilder stringBuilder, int level) {
        c_2 formatter = new c_2(stringBuilder, level);
        formatter.a(this.sPortraitUrl, true);
        formatter.a(this.sNickName, false);
    }

    /**
     * A non-null argument of another class makes the cast throw ClassCastException.
     */
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        GetUserInfoReq getUserInfoReq = (GetUserInfoReq) obj;
        return h.a(this.sPortraitUrl, getUserInfoReq.sPortraitUrl) && h.a(this.sNickName, getUserInfoReq.sNickName);
    }

    public final String fullClassName() {
        return "com.tencent.ar.museum.component.protocol.qjce.GetUserInfoReq";
    }

    public final String getSNickName() {
        return this.sNickName;
    }

    public final String getSPortraitUrl() {
        return this.sPortraitUrl;
    }

    /**
     * Always prints a stack trace and returns 0.
     */
    public final int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception exception) {
            exception.printStackTrace();
            return 0;
        }
    }

    /**
     * Numbers 0 and 1 match writeTo; both calls pass true as the second argument.
     */
    public final void readFrom(e_2 input) {
        this.sPortraitUrl = input.b(0, true);
        this.sNickName = input.b(1, true);
    }

    public final void setSNickName(String sNickName) {
        this.sNickName = sNickName;
    }

    public final void setSPortraitUrl(String sPortraitUrl) {
        this.sPortraitUrl = sPortraitUrl;
    }

    /**
     * Both strings are written unconditionally, unlike the null-checked string fields of the
     * sibling response classes, so a null set through the constructor or a setter is passed to
     * output.a as is.
     */
    public final void writeTo(f output) {
        output.a(this.sPortraitUrl, 0);
        output.a(this.sNickName, 1);
    }
}
