/*
 * Holds a double-precision latitude and longitude plus an integer range for a home-recommendation
 * request, numbered 0, 1 and 2 in both writeTo and readFrom. The coordinates are doubles, whereas
 * GetDiscoveryReq uses floats, so the two request types pass values of different types under the
 * same numbers. display, displaySimple and equals walk the fields in that same order.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class GetHomeRecommendReq extends g implements Cloneable {

    /**
     * Leaves dLatitude and dLongitude at 0.0 and iRange at 0.
     */
    public GetHomeRecommendReq() {
    }

    /**
     * Assigns the arguments directly, with no range or sign check on the coordinates or iRange.
     */
    public GetHomeRecommendReq(double latitude, double longitude, int range) {
        dLatitude = latitude;
        dLongitude = longitude;
        iRange = range;
    }

    public String className() {
        return "qjce.GetHomeRecommendReq";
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
        // Both coordinates get true; iRange, as the last field, gets false.
        displayer.a(dLatitude, true);
        displayer.a(dLongitude, true);
        displayer.a(iRange, false);
    }

    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else {
            GetHomeRecommendReq other = (GetHomeRecommendReq) obj;
            return h.a(dLatitude, other.dLatitude) && h.a(dLongitude, other.dLongitude) && h.a(iRange, other.iRange);
        }
    }

    public String fullClassName() {
        return "com.tencent.ar.museum.component.protocol.qjce.GetHomeRecommendReq";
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
        // Each field starts from its current value; the coordinates pass true as the third
        // argument and iRange passes false.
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
        // All three fields are always written, in number order.
        output.a(dLatitude, 0);
        output.a(dLongitude, 1);
        output.a(iRange, 2);
    }

    public double dLatitude;
    public double dLongitude;
    public int iRange;
}
