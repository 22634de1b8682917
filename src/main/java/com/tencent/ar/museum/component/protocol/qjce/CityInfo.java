/*
 * Holds one city entry and serializes it under tags 0 to 4. writeTo emits iId and iCityCode on
 * every call and the three name strings only when they are non-null, and readFrom reads the same
 * tags back. display, displaySimple and equals go through the five fields in that tag order, and
 * the getters and setters act on the public fields directly.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class CityInfo extends g implements Cloneable {
    /**
     * iCityCode is declared first but is tag 4, the last one written; iId is tag 0.
     */
    public int iCityCode = 0;
    public int iId = 0;
    public String sFullName = "";
    public String sName = "";
    public String sPinyin = "";

    public CityInfo() {
    }

    /**
     * Parameters follow tag order, iId through iCityCode, and are kept as given, nulls included.
     */
    public CityInfo(int iId, String sName, String sFullName, String sPinyin, int iCityCode) {
        this.iId = iId;
        this.sName = sName;
        this.sFullName = sFullName;
        this.sPinyin = sPinyin;
        this.iCityCode = iCityCode;
    }

    public final String className() {
        return "qjce.CityInfo";
    }

    /**
     * Returns null when super.clone throws and assertions are disabled; with assertions enabled it
     * throws AssertionError.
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
        displayer.a(this.iId, "iId");
        displayer.a(this.sName, "sName");
        displayer.a(this.sFullName, "sFullName");
        displayer.a(this.sPinyin, "sPinyin");
        displayer.a(this.iCityCode, "iCityCode");
    }

    /**
     * iCityCode, last in order, is the only field that passes false.
     */
    public final void displaySimple(StringBuilder builder, int indent) {
        c_2 displayer = new c_2(builder, indent);
        displayer.a(this.iId, true);
        displayer.a(this.sName, true);
        displayer.a(this.sFullName, true);
        displayer.a(this.sPinyin, true);
        displayer.a(this.iCityCode, false);
    }

    /**
     * A null argument gives false. Otherwise the five fields go through h.a in tag order until one
     * returns false.
     */
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        CityInfo cityInfo = (CityInfo) obj;
        return h.a(this.iId, cityInfo.iId) && h.a(this.sName, cityInfo.sName) && h.a(this.sFullName, cityInfo.sFullName) && h.a(this.sPinyin, cityInfo.sPinyin) && h.a(this.iCityCode, cityInfo.iCityCode);
    }

    public final String fullClassName() {
        return "com.tencent.ar.museum.component.protocol.qjce.CityInfo";
    }

    public final int getICityCode() {
        return this.iCityCode;
    }

    public final int getIId() {
        return this.iId;
    }

    public final String getSFullName() {
        return this.sFullName;
    }

    public final String getSName() {
        return this.sName;
    }

    public final String getSPinyin() {
        return this.sPinyin;
    }

    /**
     * Each call prints a stack trace from its own caught exception and returns 0.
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
     * Both ints pass their present value with the tag, and the three strings pass only the tag.
     */
    public final void readFrom(e_2 input) {
        this.iId = input.a(this.iId, 0, false);
        this.sName = input.b(1, false);
        this.sFullName = input.b(2, false);
        this.sPinyin = input.b(3, false);
        this.iCityCode = input.a(this.iCityCode, 4, false);
    }

    public final void setICityCode(int iCityCode) {
        this.iCityCode = iCityCode;
    }

    public final void setIId(int iId) {
        this.iId = iId;
    }

    public final void setSFullName(String sFullName) {
        this.sFullName = sFullName;
    }

    public final void setSName(String sName) {
        this.sName = sName;
    }

    public final void setSPinyin(String sPinyin) {
        this.sPinyin = sPinyin;
    }

    /**
     * Example: with sName and sPinyin null and sFullName set, only tags 0, 2 and 4 are written.
     */
    public final void writeTo(f output) {
        output.a(this.iId, 0);
        if (this.sName != null) {
            output.a(this.sName, 1);
        }
        if (this.sFullName != null) {
            output.a(this.sFullName, 2);
        }
        if (this.sPinyin != null) {
            output.a(this.sPinyin, 3);
        }
        output.a(this.iCityCode, 4);
    }
}
