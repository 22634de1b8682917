/*
 * Holds a float latitude, a float longitude and an integer range for a discovery request, and
 * hands them to the output in writeTo and takes them back from input.a in readFrom. Both methods
 * number the fields the same way: 0 for latitude, 1 for longitude and 2 for range. The two methods
 * must therefore change together, or a round trip would put values into the wrong fields. display,
 * displaySimple and equals visit the fields in that same order.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class GetDiscoveryReq extends g implements Cloneable {

    /**
     * Leaves all three fields at Java's defaults, 0.0f, 0.0f and 0.
     */
    public GetDiscoveryReq() {
    }

    public GetDiscoveryReq(float latitude, float longitude, int range) {
        fLatitude = latitude;
        fLongitude = longitude;
        iRange = range;
    }

    /**
     * Returns the name without the package prefix, while fullClassName gives the package-qualified
     * form; nothing derives one from the other, so both must be edited on a rename.
     */
    public String className() {
        return "qjce.GetDiscoveryReq";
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

    /**
     * Passes each field with its own name to one c_2 built on the given builder and int, in
     * field-number order.
     */
    public void display(StringBuilder builder, int i) {
        c_2 displayer = new c_2(builder, i);
        displayer.a(fLatitude, "fLatitude");
        displayer.a(fLongitude, "fLongitude");
        displayer.a(iRange, "iRange");
    }

    public void displaySimple(StringBuilder builder, int i) {
        c_2 displayer = new c_2(builder, i);
        // Every field except the last is passed with true and the last with false; a new trailing
        // field would take false and iRange would then switch to true.
        displayer.a(fLatitude, true);
        displayer.a(fLongitude, true);
        displayer.a(iRange, false);
    }

    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else {
            GetDiscoveryReq other = (GetDiscoveryReq) obj;
            // True only when all three h.a checks hold, tried in field-number order and stopping
            // at the first that fails.
            return h.a(fLatitude, other.fLatitude) && h.a(fLongitude, other.fLongitude) && h.a(iRange, other.iRange);
        }
    }

    public String fullClassName() {
        return "com.tencent.ar.museum.component.protocol.qjce.GetDiscoveryReq";
    }

    public float getFLatitude() {
        return fLatitude;
    }

    public float getFLongitude() {
        return fLongitude;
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
        fLatitude = input.a(fLatitude, 0, true);
        fLongitude = input.a(fLongitude, 1, true);
        iRange = input.a(iRange, 2, false);
    }

    public void setFLatitude(float latitude) {
        fLatitude = latitude;
    }

    public void setFLongitude(float longitude) {
        fLongitude = longitude;
    }

    public void setIRange(int range) {
        iRange = range;
    }

    /**
     * Writes all three fields every time, since primitives can never be null.
     */
    public void writeTo(f output) {
        output.a(fLatitude, 0);
        output.a(fLongitude, 1);
        output.a(iRange, 2);
    }

    public float fLatitude;
    public float fLongitude;
    public int iRange;
}
