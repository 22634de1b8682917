/*
 * Holds the same three values as GetHomeRecommendReq (double latitude, double longitude and
 * integer range) with identical numbering, 0, 1 and 2, in writeTo and readFrom, but reports its
 * own names through className and fullClassName. Both constructors first set every field to zero.
 * The three-argument constructor then overwrites the zeros, so its end state matches plain
 * assignment of the arguments.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class GetHomeRecommendV2Req extends g implements Cloneable {

    /**
     * The explicit zeros are the same as Java's defaults.
     */
    public GetHomeRecommendV2Req() {
        dLatitude = 0.0D;
        dLongitude = 0.0D;
        iRange = 0;
    }

    public GetHomeRecommendV2Req(double latitude, double longitude, int range) {
        dLatitude = 0.0D;
        dLongitude = 0.0D;
        iRange = 0;
        dLatitude = latitude;
        dLongitude = longitude;
        iRange = range;
    }

    /**
     * The short and full names must both change on a rename, since nothing derives one from the
     * other.
     */
    public String className() {
        return "qjce.GetHomeRecommendV2Req";
    }

    public Object clone() {
        Object obj = null;
        try {
            obj = super.clone();
        } catch (CloneNotSupportedException cloneNotSupportedException) {
            assert false;
        }
        return obj;
    }

    public void display(StringBuilder builder, int i) {
        c_2 displayer = new c_2(builder, i);
        displayer.a(dLatitude, "dLatitude");
        displayer.a(dLongitude, "dLongitude");
        displayer.a(iRange, "iRange");
    }

    public void displaySimple(StringBuilder builder, int i) {
        c_2 displayer = new c_2(builder, i);
        // Coordinates get true; iRange, the last field, gets false.
        displayer.a(dLatitude, true);
        displayer.a(dLongitude, true);
        displayer.a(iRange, false);
    }

    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else {
            GetHomeRecommendV2Req other = (GetHomeRecommendV2Req) obj;
            return h.a(dLatitude, other.dLatitude) && h.a(dLongitude, other.dLongitude) && h.a(iRange, other.iRange);
        }
    }

    public String fullClassName() {
        return "com.tencent.ar.museum.component.protocol.qjce.GetHomeRecommendV2Req";
    }

    public double getDLatitude() {
        return dLatitude;
    }

    public double getDLongitude() {
        return dLongitude;
    }

    public int getIRange() {
        return iRange;
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0;
    }

    public void readFrom(e_2 input) {
        // Coordinates pass true and iRange passes false as the third argument, the same split as
        // GetHomeRecommendReq.
        dLatitude = input.a(dLatitude, 0, true);
        dLongitude = input.a(dLongitude, 1, true);
        iRange = input.a(iRange, 2, false);
    }

    public void setDLatitude(double latitude) {
        dLatitude = latitude;
    }

    public void setDLongitude(double longitude) {
        dLongitude = longitude;
    }

    public void setIRange(int range) {
        iRange = range;
    }

    public void writeTo(f output) {
        // Writes all three fields every time, with doubles for the coordinates under numbers 0 and
        // 1.
        output.a(dLatitude, 0);
        output.a(dLongitude, 1);
        output.a(iRange, 2);
    }

    public double dLatitude;
    public double dLongitude;
    public int iRange;
}
