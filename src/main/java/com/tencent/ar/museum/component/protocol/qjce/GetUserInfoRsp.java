/*
 * Moves a five-field response through the qjce encoding: eRet 0, sPortraitUrl 1, sNickName 2,
 * lBitmap 3 and sUnionId 4. writeTo passes the first four to the f output unconditionally and
 * sUnionId only when it is non-null. readFrom reads the same numbers back from an e_2 input,
 * passing true for numbers 1 and 2 and false for the rest. display and displaySimple print the
 * fields in that order through c_2, equals checks each with h.a, and hashCode returns a constant.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class GetUserInfoRsp extends g implements Cloneable {
    static int cache_eRet = 0;
    public int eRet;
    /**
     * Written and read under number 3 through the long overloads of output.a and input.a.
     */
    public long lBitmap;
    public String sNickName;
    public String sPortraitUrl;
    public String sUnionId;

    /**
     * Strings start empty rather than null, so writeTo's unchecked writes of numbers 1 and 2 get a
     * non-null value on a fresh object.
     */
    public GetUserInfoRsp() {
        this.eRet = 0;
        this.sPortraitUrl = "";
        this.sNickName = "";
        this.lBitmap = 0;
        this.sUnionId = "";
    }

    /**
     * Defaults are replaced by every argument as given, so a null string passes straight through
     * to writeTo.
     */
    public GetUserInfoRsp(int eRet, String sPortraitUrl, String sNickName, long lBitmap, String sUnionId) {
        this.eRet = 0;
        this.sPortraitUrl = "";
        this.sNickName = "";
        this.lBitmap = 0;
        this.sUnionId = "";
        this.eRet = eRet;
        this.sPortraitUrl = sPortraitUrl;
        this.sNickName = sNickName;
        this.lBitmap = lBitmap;
        this.sUnionId = sUnionId;
    }

    public final String className() {
        return "qjce.GetUserInfoRsp";
    }

    /**
     * If super.clone throws CloneNotSupportedException, the result is AssertionError with
     * assertions on and null with them off.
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
        formatter.a(this.eRet, "eRet");
        formatter.a(this.sPortraitUrl, "sPortraitUrl");
        formatter.a(this.sNickName, "sNickName");
        formatter.a(this.lBitmap, "lBitmap");
        formatter.a(this.sUnionId, "sUnionId");
    }

    /**
     * Passes true after each field but sUnionId, the last, which gets false; a new field added at
     * the end must take over the false.
     */
    public final void displaySimple(StringBuilder stringBuilder, int level) {
        c_2 formatter = new c_2(stringBuilder, level);
        formatter.a(this.eRet, true);
        formatter.a(this.sPortraitUrl, true);
        formatter.a(this.sNickName, true);
        formatter.a(this.lBitmap, true);
        formatter.a(this.sUnionId, false);
    }

    /**
     * A non-null argument of another class makes the cast throw ClassCastException.
     */
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        GetUserInfoRsp getUserInfoRsp = (GetUserInfoRsp) obj;
        return h.a(this.eRet, getUserInfoRsp.eRet) && h.a(this.sPortraitUrl, getUserInfoRsp.sPortraitUrl) && h.a(this.sNickName, getUserInfoRsp.sNickName) && h.a(this.lBitmap, getUserInfoRsp.lBitmap) && h.a(this.sUnionId, getUserInfoRsp.sUnionId);
    }

    public final String fullClassName() {
        return "com.tencent.ar.museum.component.protocol.qjce.GetUserInfoRsp";
    }

    public final int getERet() {
        return this.eRet;
    }

    public final long getLBitmap() {
        return this.lBitmap;
    }

    public final String getSNickName() {
        return this.sNickName;
    }

    public final String getSPortraitUrl() {
        return this.sPortraitUrl;
    }

    public final String getSUnionId() {
        return this.sUnionId;
    }

    /**
     * Every call prints a stack trace and returns 0.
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
     * Numbers match writeTo. The two strings that writeTo writes without a check, numbers 1 and 2,
     * are also the two read with true.
     */
    public final void readFrom(e_2 input) {
        this.eRet = input.a(this.eRet, 0, false);
        this.sPortraitUrl = input.b(1, true);
        this.sNickName = input.b(2, true);
        // The current lBitmap is passed as the first argument of the long overload.
        this.lBitmap = input.a(this.lBitmap, 3, false);
        this.sUnionId = input.b(4, false);
    }

    public final void setERet(int eRet) {
        this.eRet = eRet;
    }

    public final void setLBitmap(long lBitmap) {
        this.lBitmap = lBitmap;
    }

    public final void setSNickName(String sNickName) {
        this.sNickName = sNickName;
    }

    public final void setSPortraitUrl(String sPortraitUrl) {
        this.sPortraitUrl = sPortraitUrl;
    }

    public final void setSUnionId(String sUnionId) {
        this.sUnionId = sUnionId;
    }

    /**
     * eRet, both strings and lBitmap are always written, and sUnionId only when it is non-null.
     */
    public final void writeTo(f output) {
        output.a(this.eRet, 0);
        output.a(this.sPortraitUrl, 1);
        output.a(this.sNickName, 2);
        output.a(this.lBitmap, 3);
        if (this.sUnionId != null) {
            output.a(this.sUnionId, 4);
        }
    }
}
