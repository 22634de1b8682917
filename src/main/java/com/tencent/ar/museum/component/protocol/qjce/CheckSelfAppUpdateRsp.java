/*
 * Holds an app update check reply and moves it through a tagged stream. writeTo emits twelve
 * fields under tags 0 to 11, readFrom reads them back under the same tags, and display,
 * displaySimple and equals visit them in that same order. The five numeric and boolean fields
 * (eRet, bUpdate, iChannel, iSize and iNotifyInterval) are written on every call, while each
 * string is written only when it is non-null. Which string tags appear in a written record
 * therefore depends on which string fields hold null. The getters and setters read and replace the
 * public fields directly.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class CheckSelfAppUpdateRsp extends g implements Cloneable {
    static int cache_eRet = 0;
    /**
     * Declaration order differs from tag order: eRet is tag 0 and bUpdate is tag 1, while
     * sPackageName, declared last, is tag 2.
     */
    public int eRet = 0;
    public int iSize = 0;
    public String sUpdateTime = "";
    public int iNotifyInterval = 0;
    public boolean bUpdate = false;
    public String sDescriptionUrl = "";
    public String sVersionCode = "";
    public String sDownloadUrl = "";
    public String sVersionName = "";
    public int iChannel = 0;
    public String sMD5 = "";
    public String sPackageName = "";

    public CheckSelfAppUpdateRsp() {
    }

    /**
     * Parameters follow tag order 0 to 11, from eRet to iNotifyInterval. Each is stored unchanged,
     * null strings included.
     */
    public CheckSelfAppUpdateRsp(int eRet, boolean bUpdate, String sPackageName, String sVersionName, String sVersionCode, int iChannel, String sDescriptionUrl, String sDownloadUrl, String sMD5, int iSize, String sUpdateTime, int iNotifyInterval) {
        this.eRet = eRet;
        this.bUpdate = bUpdate;
        this.sPackageName = sPackageName;
        this.sVersionName = sVersionName;
        this.sVersionCode = sVersionCode;
        this.iChannel = iChannel;
        this.sDescriptionUrl = sDescriptionUrl;
        this.sDownloadUrl = sDownloadUrl;
        this.sMD5 = sMD5;
        this.iSize = iSize;
        this.sUpdateTime = sUpdateTime;
        this.iNotifyInterval = iNotifyInterval;
    }

    public final String className() {
        return "qjce.CheckSelfAppUpdateRsp";
    }

    /**
     * When super.clone throws, the method returns null if assertions are disabled; with assertions
     * enabled, assert false throws AssertionError first.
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
        displayer.a(this.eRet, "eRet");
        displayer.a(this.bUpdate, "bUpdate");
        displayer.a(this.sPackageName, "sPackageName");
        displayer.a(this.sVersionName, "sVersionName");
        displayer.a(this.sVersionCode, "sVersionCode");
        displayer.a(this.iChannel, "iChannel");
        displayer.a(this.sDescriptionUrl, "sDescriptionUrl");
        displayer.a(this.sDownloadUrl, "sDownloadUrl");
        displayer.a(this.sMD5, "sMD5");
        displayer.a(this.iSize, "iSize");
        displayer.a(this.sUpdateTime, "sUpdateTime");
        displayer.a(this.iNotifyInterval, "iNotifyInterval");
    }

    /**
     * Eleven fields pass true, and the last, iNotifyInterval, passes false. The order is the same
     * as display, but without field names.
     */
    public final void displaySimple(StringBuilder builder, int indent) {
        c_2 displayer = new c_2(builder, indent);
        displayer.a(this.eRet, true);
        displayer.a(this.bUpdate, true);
        displayer.a(this.sPackageName, true);
        displayer.a(this.sVersionName, true);
        displayer.a(this.sVersionCode, true);
        displayer.a(this.iChannel, true);
        displayer.a(this.sDescriptionUrl, true);
        displayer.a(this.sDownloadUrl, true);
        displayer.a(this.sMD5, true);
        displayer.a(this.iSize, true);
        displayer.a(this.sUpdateTime, true);
        displayer.a(this.iNotifyInterval, false);
    }

    /**
     * A null argument yields false. Otherwise all twelve fields, bUpdate included, go through h.a
     * in tag order, and && stops at the first false result.
     */
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        CheckSelfAppUpdateRsp checkSelfAppUpdateRsp = (CheckSelfAppUpdateRsp) obj;
        return h.a(this.eRet, checkSelfAppUpdateRsp.eRet) && h.a(this.bUpdate, checkSelfAppUpdateRsp.bUpdate) && h.a(this.sPackageName, checkSelfAppUpdateRsp.sPackageName) && h.a(this.sVersionName, checkSelfAppUpdateRsp.sVersionName) && h.a(this.sVersionCode, checkSelfAppUpdateRsp.sVersionCode) && h.a(this.iChannel, checkSelfAppUpdateRsp.iChannel) && h.a(this.sDescriptionUrl, checkSelfAppUpdateRsp.sDescriptionUrl) && h.a(this.sDownloadUrl, checkSelfAppUpdateRsp.sDownloadUrl) && h.a(this.sMD5, checkSelfAppUpdateRsp.sMD5) && h.a(this.iSize, checkSelfAppUpdateRsp.iSize) && h.a(this.sUpdateTime, checkSelfAppUpdateRsp.sUpdateTime) && h.a(this.iNotifyInterval, checkSelfAppUpdateRsp.iNotifyInterval);
    }

    public final String fullClassName() {
        return "com.tencent.ar.museum.component.protocol.qjce.CheckSelfAppUpdateRsp";
    }

    public final boolean getBUpdate() {
        return this.bUpdate;
    }

    public final int getERet() {
        return this.eRet;
    }

    public final int getIChannel() {
        return this.iChannel;
    }

    public final int getINotifyInterval() {
        return this.iNotifyInterval;
    }

    public final int getISize() {
        return this.iSize;
    }

    public final String getSDescriptionUrl() {
        return this.sDescriptionUrl;
    }

    public final String getSDownloadUrl() {
        return this.sDownloadUrl;
    }

    public final String getSMD5() {
        return this.sMD5;
    }

    public final String getSPackageName() {
        return this.sPackageName;
    }

    public final String getSUpdateTime() {
        return this.sUpdateTime;
    }

    public final String getSVersionCode() {
        return this.sVersionCode;
    }

    public final String getSVersionName() {
        return this.sVersionName;
    }

    /**
     * The exception is thrown and caught right away, so each call prints a stack trace and every
     * instance hashes to 0.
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
     * bUpdate and the int fields pass their current value, and the strings use b. Each tag number
     * here must equal the one writeTo uses for that field.
     */
    public final void readFrom(e_2 input) {
        this.eRet = input.a(this.eRet, 0, false);
        this.bUpdate = input.a(this.bUpdate, 1, false);
        this.sPackageName = input.b(2, false);
        this.sVersionName = input.b(3, false);
        this.sVersionCode = input.b(4, false);
        this.iChannel = input.a(this.iChannel, 5, false);
        this.sDescriptionUrl = input.b(6, false);
        this.sDownloadUrl = input.b(7, false);
        this.sMD5 = input.b(8, false);
        this.iSize = input.a(this.iSize, 9, false);
        this.sUpdateTime = input.b(10, false);
        this.iNotifyInterval = input.a(this.iNotifyInterval, 11, false);
    }

    public final void setBUpdate(boolean bUpdate) {
        this.bUpdate = bUpdate;
    }

    public final void setERet(int eRet) {
        this.eRet = eRet;
    }

    public final void setIChannel(int iChannel) {
        this.iChannel = iChannel;
    }

    public final void setINotifyInterval(int iNotifyInterval) {
        this.iNotifyInterval = iNotifyInterval;
    }

    public final void setISize(int iSize) {
        this.iSize = iSize;
    }

    public final void setSDescriptionUrl(String sDescriptionUrl) {
        this.sDescriptionUrl = sDescriptionUrl;
    }

    public final void setSDownloadUrl(String sDownloadUrl) {
        this.sDownloadUrl = sDownloadUrl;
    }

    public final void setSMD5(String sMD5) {
        this.sMD5 = sMD5;
    }

    public final void setSPackageName(String sPackageName) {
        this.sPackageName = sPackageName;
    }

    public final void setSUpdateTime(String sUpdateTime) {
        this.sUpdateTime = sUpdateTime;
    }

    public final void setSVersionCode(String sVersionCode) {
        this.sVersionCode = sVersionCode;
    }

    public final void setSVersionName(String sVersionName) {
        this.sVersionName = sVersionName;
    }

    /**
     * Example: a reply with bUpdate false and every string null still writes tags 0, 1, 5, 9 and
     * 11, the five non-string fields.
     */
    public final void writeTo(f output) {
        output.a(this.eRet, 0);
        // bUpdate is written even when it is false, so tag 1 is present on every write.
        output.a(this.bUpdate, 1);
        if (this.sPackageName != null) {
            output.a(this.sPackageName, 2);
        }
        if (this.sVersionName != null) {
            output.a(this.sVersionName, 3);
        }
        if (this.sVersionCode != null) {
            output.a(this.sVersionCode, 4);
        }
        // iChannel at tag 5 sits between string tags and is written whether or not the strings
        // around it are null.
        output.a(this.iChannel, 5);
        if (this.sDescriptionUrl != null) {
            output.a(this.sDescriptionUrl, 6);
        }
        if (this.sDownloadUrl != null) {
            output.a(this.sDownloadUrl, 7);
        }
        if (this.sMD5 != null) {
            output.a(this.sMD5, 8);
        }
        // iSize at tag 9 and iNotifyInterval at tag 11 are written unconditionally. Tag 10 between
        // them is skipped when sUpdateTime is null.
        output.a(this.iSize, 9);
        if (this.sUpdateTime != null) {
            output.a(this.sUpdateTime, 10);
        }
        output.a(this.iNotifyInterval, 11);
    }
}
