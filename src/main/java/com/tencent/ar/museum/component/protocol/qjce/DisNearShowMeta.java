/*
 * Holds eight values for one entry, four ints and four strings, and moves them to and from the
 * writer and reader objects given to writeTo and readFrom under numbers 0 to 7. Ints sit at 0, 3,
 * 5 and 7 and are always written; strings sit at 1, 2, 4 and 6 and are written only when non-null.
 * display and displaySimple send the fields in declaration order to a c_2 over the caller's
 * StringBuilder, and equals compares them pairwise.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class DisNearShowMeta extends g implements Cloneable {

    public int iShowId = 0;
    /**
     * Like the other strings, this one starts empty rather than null, so writeTo includes it
     * unless a caller sets it to null.
     */
    public String sPicUrl = "";
    public String sTitle = "";
    public int iDistance = 0;
    public String sShowTime = "";
    public int iCollectorId = 0;
    public String sCollectorName = "";
    /**
     * Stored as an int and moved with the int calls under number 7, the last number.
     */
    public int iShowStartTimeStamp = 0;

    public DisNearShowMeta() {

    }

    /**
     * Stores arguments without checks; null strings are kept and later skipped by writeTo.
     */
    public DisNearShowMeta(int iShowId, String sPicUrl, String sTitle, int iDistance, String sShowTime, int iCollectorId, String sCollectorName, int iShowStartTimeStamp) {
        this.iShowId = iShowId;
        this.sPicUrl = sPicUrl;
        this.sTitle = sTitle;
        this.iDistance = iDistance;
        this.sShowTime = sShowTime;
        this.iCollectorId = iCollectorId;
        this.sCollectorName = sCollectorName;
        this.iShowStartTimeStamp = iShowStartTimeStamp;
    }

    public String className() {
        return "qjce.DisNearShowMeta";
    }

    public String fullClassName() {
        return "com.tencent.ar.museum.component.protocol.qjce.DisNearShowMeta";
    }

    /**
     * Example: with sShowTime and sCollectorName null, the writer receives numbers 0, 1, 2, 3, 5
     * and 7.
     */
    public void writeTo(f out) {
        out.a(this.iShowId, 0);
        if (this.sPicUrl != null) {
            out.a(this.sPicUrl, 1);
        }
        if (this.sTitle != null) {
            out.a(this.sTitle, 2);
        }
        out.a(this.iDistance, 3);
        if (this.sShowTime != null) {
            out.a(this.sShowTime, 4);
        }
        out.a(this.iCollectorId, 5);
        if (this.sCollectorName != null) {
            out.a(this.sCollectorName, 6);
        }
        out.a(this.iShowStartTimeStamp, 7);
    }

    public void display(StringBuilder sb, int level) {
        c_2 lt = new c_2(sb, level);
        lt.a(this.iShowId, "iShowId");
        lt.a(this.sPicUrl, "sPicUrl");
        lt.a(this.sTitle, "sTitle");
        lt.a(this.iDistance, "iDistance");
        lt.a(this.sShowTime, "sShowTime");
        lt.a(this.iCollectorId, "iCollectorId");
        lt.a(this.sCollectorName, "sCollectorName");
        lt.a(this.iShowStartTimeStamp, "iShowStartTimeStamp");

    }

    /**
     * Every field passes true except iShowStartTimeStamp, the last, which passes false.
     */
    public void displaySimple(StringBuilder sb, int level) {
        c_2 lt = new c_2(sb, level);
        lt.a(this.iShowId, true);
        lt.a(this.sPicUrl, true);
        lt.a(this.sTitle, true);
        lt.a(this.iDistance, true);
        lt.a(this.sShowTime, true);
        lt.a(this.iCollectorId, true);
        lt.a(this.sCollectorName, true);
        lt.a(this.iShowStartTimeStamp, false);
    }

    /**
     * Null yields false; other arguments are cast to DisNearShowMeta and compared field by field
     * with h.a.
     */
    public boolean equals(Object o) {
        if (o == null)
            return false;
        DisNearShowMeta t = (DisNearShowMeta) o;
        return (h.a(this.iShowId, t.iShowId) && h.a(this.sPicUrl, t.sPicUrl) &&
                h.a(this.sTitle, t.sTitle) && h.a(this.iDistance, t.iDistance) && h.a(this.sShowTime, t.sShowTime) && h.a(this.iCollectorId, t.iCollectorId) && h.a(this.sCollectorName, t.sCollectorName) && h.a(this.iShowStartTimeStamp, t.iShowStartTimeStamp));
    }

    /**
     * Prints a stack trace and returns 0 on every call.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * Gives null if super.clone throws CloneNotSupportedException while assertions are disabled.
     */
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false; // impossible
        }
        return o;
    }

    public int getIShowId() {
        return iShowId;
    }

    public void setIShowId(int iShowId) {
        this.iShowId = iShowId;
    }

    public String getSPicUrl() {
        return sPicUrl;
    }

    public void setSPicUrl(String sPicUrl) {
        this.sPicUrl = sPicUrl;
    }

    public String getSTitle() {
        return sTitle;
    }

    public void setSTitle(String sTitle) {
        this.sTitle = sTitle;
    }

    public int getIDistance() {
        return iDistance;
    }

    public void setIDistance(int iDistance) {
        this.iDistance = iDistance;
    }

    public String getSShowTime() {
        return sShowTime;
    }

    public void setSShowTime(String sShowTime) {
        this.sShowTime = sShowTime;
    }

    public int getICollectorId() {
        return iCollectorId;
    }

    public void setICollectorId(int iCollectorId) {
        this.iCollectorId = iCollectorId;
    }

    public String getSCollectorName() {
        return sCollectorName;
    }

    public void setSCollectorName(String sCollectorName) {
        this.sCollectorName = sCollectorName;
    }

    public int getIShowStartTimeStamp() {
        return iShowStartTimeStamp;
    }

    public void setIShowStartTimeStamp(int iShowStartTimeStamp) {
        this.iShowStartTimeStamp = iShowStartTimeStamp;
    }

    /**
     * Reads numbers 0 to 7 in writeTo's order. Each int read is handed the field's current value,
     * each string read goes through in.b, and all reads pass false.
     */
    public void readFrom(e_2 in) {
        this.iShowId = in.a(this.iShowId, 0, false);
        this.sPicUrl = in.b(1, false);
        this.sTitle = in.b(2, false);
        this.iDistance = in.a(this.iDistance, 3, false);
        this.sShowTime = in.b(4, false);
        this.iCollectorId = in.a(this.iCollectorId, 5, false);
        this.sCollectorName = in.b(6, false);
        this.iShowStartTimeStamp = in.a(this.iShowStartTimeStamp, 7, false);
    }

}
