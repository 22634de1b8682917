/*
 * Carries the fields of an app update check request and serializes them by numeric tag. writeTo
 * emits tags 0 to 5 in the order the constructor takes its arguments, and readFrom refills the
 * same fields from those tags. The fields are declared in a different order from their tags, so
 * the tag numbers in writeTo and readFrom are what keep the two sides matched. equals, display and
 * displaySimple walk the six fields in tag order, and the getters and setters touch only the
 * public fields.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class CheckSelfAppUpdateReq extends g implements Cloneable {
    /**
     * Declaration order differs from tag order: sBeaconUUId is declared first but uses tag 5, the
     * last one, and sPackageName uses tag 0.
     */
    public String sBeaconUUId = "";
    public String sPackageName = "";
    public int iChannel = 0;
    public String sReleaseType = "";
    public String sVersionCode = "";
    public String sVersionName = "";

    public CheckSelfAppUpdateReq() {
    }

    /**
     * Each argument is stored as given. A null string passed here makes writeTo leave out that
     * field's tag later.
     */
    public CheckSelfAppUpdateReq(String sPackageName, String sVersionName, String sVersionCode, int iChannel, String sReleaseType, String sBeaconUUId) {
        this.sPackageName = sPackageName;
        this.sVersionName = sVersionName;
        this.sVersionCode = sVersionCode;
        this.iChannel = iChannel;
        this.sReleaseType = sReleaseType;
        this.sBeaconUUId = sBeaconUUId;
    }

    public final String className() {
        return "qjce.CheckSelfAppUpdateReq";
    }

    /**
     * Returns null instead of a copy when super.clone throws and assertions are off. With
     * assertions on, assert false throws AssertionError instead.
     */
    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
            return null;
        }
    }

    public final void display(StringBuilder builder, int indent) {
        c_2 displayer = new c_2(builder, indent);
        displayer.a(this.sPackageName, "sPackageName");
        displayer.a(this.sVersionName, "sVersionName");
        displayer.a(this.sVersionCode, "sVersionCode");
        displayer.a(this.iChannel, "iChannel");
        displayer.a(this.sReleaseType, "sReleaseType");
        displayer.a(this.sBeaconUUId, "sBeaconUUId");
    }

    /**
     * Only sBeaconUUId, the last field, passes false; the other five pass true.
     */
    public final void displaySimple(StringBuilder builder, int indent) {
        c_2 displayer = new c_2(builder, indent);
        displayer.a(this.sPackageName, true);
        displayer.a(this.sVersionName, true);
        displayer.a(this.sVersionCode, true);
        displayer.a(this.iChannel, true);
        displayer.a(this.sReleaseType, true);
        displayer.a(this.sBeaconUUId, false);
    }

    /**
     * Returns false for null. Otherwise the six fields are passed pairwise to h.a in tag order,
     * and evaluation stops at the first false result.
     */
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        CheckSelfAppUpdateReq checkSelfAppUpdateReq = (CheckSelfAppUpdateReq) obj;
        return h.a(this.sPackageName, checkSelfAppUpdateReq.sPackageName) && h.a(this.sVersionName, checkSelfAppUpdateReq.sVersionName) && h.a(this.sVersionCode, checkSelfAppUpdateReq.sVersionCode) && h.a(this.iChannel, checkSelfAppUpdateReq.iChannel) && h.a(this.sReleaseType, checkSelfAppUpdateReq.sReleaseType) && h.a(this.sBeaconUUId, checkSelfAppUpdateReq.sBeaconUUId);
    }

    public final String fullClassName() {
        return "com.tencent.ar.museum.component.protocol.qjce.CheckSelfAppUpdateReq";
    }

    public final int getIChannel() {
        return this.iChannel;
    }

    public final String getSBeaconUUId() {
        return this.sBeaconUUId;
    }

    public final String getSPackageName() {
        return this.sPackageName;
    }

    public final String getSReleaseType() {
        return this.sReleaseType;
    }

    public final String getSVersionCode() {
        return this.sVersionCode;
    }

    public final String getSVersionName() {
        return this.sVersionName;
    }

    /**
     * Returns 0 on every call, after printing a stack trace for the exception it throws and
     * catches itself.
     */
    public final int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * iChannel passes its present value with tag 3, while the five strings pass only their tag.
     * All six reads pass false as their last argument.
     */
    public final void readFrom(e_2 input) {
        this.sPackageName = input.b(0, false);
        this.sVersionName = input.b(1, false);
        this.sVersionCode = input.b(2, false);
        this.iChannel = input.a(this.iChannel, 3, false);
        this.sReleaseType = input.b(4, false);
        this.sBeaconUUId = input.b(5, false);
    }

    public final void setIChannel(int iChannel) {
        this.iChannel = iChannel;
    }

    public final void setSBeaconUUId(String sBeaconUUId) {
        this.sBeaconUUId = sBeaconUUId;
    }

    public final void setSPackageName(String sPackageName) {
        this.sPackageName = sPackageName;
    }

    public final void setSReleaseType(String sReleaseType) {
        this.sReleaseType = sReleaseType;
    }

    public final void setSVersionCode(String sVersionCode) {
        this.sVersionCode = sVersionCode;
    }

    public final void setSVersionName(String sVersionName) {
        this.sVersionName = sVersionName;
    }

    /**
     * iChannel at tag 3 is written every time, and each string tag is written only if its field is
     * non-null. Example: with every string null, only tag 3 goes out.
     */
    public final void writeTo(f output) {
        if (this.sPackageName != null) {
            output.a(this.sPackageName, 0);
        }
        if (this.sVersionName != null) {
            output.a(this.sVersionName, 1);
        }
        if (this.sVersionCode != null) {
            output.a(this.sVersionCode, 2);
        }
        output.a(this.iChannel, 3);
        if (this.sReleaseType != null) {
            output.a(this.sReleaseType, 4);
        }
        if (this.sBeaconUUId != null) {
            output.a(this.sBeaconUUId, 5);
        }
    }
}
