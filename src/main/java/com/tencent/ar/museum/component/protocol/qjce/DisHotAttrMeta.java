/*
 * Holds five ints and four strings for one entry and moves them to and from the writer and reader
 * objects passed to writeTo and readFrom. writeTo hands each field to out together with a fixed
 * number from 0 to 8, and readFrom pulls the same numbers back into the same fields, so the two
 * numberings must stay aligned. display and displaySimple feed the same fields, in declaration
 * order, to a c_2 built over the caller's StringBuilder. equals compares all nine fields one by
 * one.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class DisHotAttrMeta extends g implements Cloneable {

    static int cache_ePushType = 0;
    public int iPraise = 0;
    public int iBrowse = 0;
    public int iObjectId = 0;
    public int iObjectType = 0;
    /**
     * String fields start as empty strings, so a default-built object writes all four of them;
     * writeTo omits one only when a constructor argument or setter has made it null.
     */
    public String sName = "";
    public String sPicUrl = "";
    public int ePushType = 0;
    public String sCreator = "";
    public String sDate = "";

    public DisHotAttrMeta() {

    }

    /**
     * Stores each argument as given, without checks; a null string passed here is later left out
     * by writeTo, so nothing is written under its number.
     */
    public DisHotAttrMeta(int iPraise, int iBrowse, int iObjectId, int iObjectType, String sName, String sPicUrl, int ePushType, String sCreator, String sDate) {
        this.iPraise = iPraise;
        this.iBrowse = iBrowse;
        this.iObjectId = iObjectId;
        this.iObjectType = iObjectType;
        this.sName = sName;
        this.sPicUrl = sPicUrl;
        this.ePushType = ePushType;
        this.sCreator = sCreator;
        this.sDate = sDate;
    }

    public String className() {
        return "qjce.DisHotAttrMeta";
    }

    public String fullClassName() {
        return "com.tencent.ar.museum.component.protocol.qjce.DisHotAttrMeta";
    }

    /**
     * Int fields are always written, and each string only when it is non-null. Example: with
     * sPicUrl set to null, the writer receives numbers 0 to 4 and 6 to 8, and nothing under 5.
     */
    public void writeTo(f out) {
        out.a(this.iPraise, 0);
        out.a(this.iBrowse, 1);
        out.a(this.iObjectId, 2);
        out.a(this.iObjectType, 3);
        if (this.sName != null) {
            out.a(this.sName, 4);
        }
        if (this.sPicUrl != null) {
            out.a(this.sPicUrl, 5);
        }
        out.a(this.ePushType, 6);
        if (this.sCreator != null) {
            out.a(this.sCreator, 7);
        }
        if (this.sDate != null) {
            out.a(this.sDate, 8);
        }
    }

    /**
     * Each call on lt pairs a value with its field name, in the same order that writeTo uses.
     */
    public void display(StringBuilder sb, int level) {
        c_2 lt = new c_2(sb, level);
        lt.a(this.iPraise, "iPraise");
        lt.a(this.iBrowse, "iBrowse");
        lt.a(this.iObjectId, "iObjectId");
        lt.a(this.iObjectType, "iObjectType");
        lt.a(this.sName, "sName");
        lt.a(this.sPicUrl, "sPicUrl");
        lt.a(this.ePushType, "ePushType");
        lt.a(this.sCreator, "sCreator");
        lt.a(this.sDate, "sDate");

    }

    /**
     * The boolean passed is true for every field except the last, sDate, which gets false; keep
     * false on whichever field ends up last when adding or reordering fields.
     */
    public void displaySimple(StringBuilder sb, int level) {
        c_2 lt = new c_2(sb, level);
        lt.a(this.iPraise, true);
        lt.a(this.iBrowse, true);
        lt.a(this.iObjectId, true);
        lt.a(this.iObjectType, true);
        lt.a(this.sName, true);
        lt.a(this.sPicUrl, true);
        lt.a(this.ePushType, true);
        lt.a(this.sCreator, true);
        lt.a(this.sDate, false);
    }

    /**
     * Returns false for null; any other argument is cast to DisHotAttrMeta before the nine
     * pairwise checks through h.a, and the && chain stops at the first mismatch.
     */
    public boolean equals(Object o) {
        if (o == null)
            return false;
        DisHotAttrMeta t = (DisHotAttrMeta) o;
        return (h.a(this.iPraise, t.iPraise) && h.a(this.iBrowse, t.iBrowse) && h.a(this.iObjectId, t.iObjectId) &&
                h.a(this.iObjectType, t.iObjectType) && h.a(this.sName, t.sName) && h.a(this.sPicUrl, t.sPicUrl) &&
                h.a(this.ePushType, t.ePushType) && h.a(this.sCreator, t.sCreator) && h.a(this.sDate, t.sDate));
    }

    /**
     * Every call builds and catches an exception, prints its stack trace and returns 0, so all
     * instances report the same hash value.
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
     * If super.clone throws CloneNotSupportedException, o stays null and null is returned when
     * assertions are disabled; with assertions enabled the assert fails instead.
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

    public int getIPraise() {
        return iPraise;
    }

    public void setIPraise(int iPraise) {
        this.iPraise = iPraise;
    }

    public int getIBrowse() {
        return iBrowse;
    }

    public void setIBrowse(int iBrowse) {
        this.iBrowse = iBrowse;
    }

    public int getIObjectId() {
        return iObjectId;
    }

    public void setIObjectId(int iObjectId) {
        this.iObjectId = iObjectId;
    }

    public int getIObjectType() {
        return iObjectType;
    }

    public void setIObjectType(int iObjectType) {
        this.iObjectType = iObjectType;
    }

    public String getSName() {
        return sName;
    }

    public void setSName(String sName) {
        this.sName = sName;
    }

    public String getSPicUrl() {
        return sPicUrl;
    }

    public void setSPicUrl(String sPicUrl) {
        this.sPicUrl = sPicUrl;
    }

    public int getEPushType() {
        return ePushType;
    }

    public void setEPushType(int ePushType) {
        this.ePushType = ePushType;
    }

    public String getSCreator() {
        return sCreator;
    }

    public void setSCreator(String sCreator) {
        this.sCreator = sCreator;
    }

    public String getSDate() {
        return sDate;
    }

    public void setSDate(String sDate) {
        this.sDate = sDate;
    }

    /**
     * Reads back the numbers writeTo uses, in the same order from 0 to 8. Ints go through in.a
     * with the field's current value as the first argument, strings go through in.b, and every
     * read passes false.
     */
    public void readFrom(e_2 in) {
        this.iPraise = in.a(this.iPraise, 0, false);
        this.iBrowse = in.a(this.iBrowse, 1, false);
        this.iObjectId = in.a(this.iObjectId, 2, false);
        this.iObjectType = in.a(this.iObjectType, 3, false);
        this.sName = in.b(4, false);
        this.sPicUrl = in.b(5, false);
        this.ePushType = in.a(this.ePushType, 6, false);
        this.sCreator = in.b(7, false);
        this.sDate = in.b(8, false);
    }
}
