/*
 * Wraps one int, iPlaceholder, with the same layout as the museum city-list request. Tag 0 carries
 * the field both in writeTo to f and in readFrom from e_2. display and displaySimple pass it to a
 * c_2 on the given StringBuilder and level, and hashCode returns 0 for every instance.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class GetCityListForShowReq extends g implements Cloneable {
    public int iPlaceholder;

    public GetCityListForShowReq() {
        this.iPlaceholder = 0;
    }

    public GetCityListForShowReq(int iPlaceholder) {
        // The default 0 is written before the argument, so the argument wins.
        this.iPlaceholder = 0;
        this.iPlaceholder = iPlaceholder;
    }

    public final String className() {
        return "qjce.GetCityListForShowReq";
    }

    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
            return null;
        }
    }

    public final void display(StringBuilder sb, int level) {
        c_2 displayer = new c_2(sb, level);
        displayer.a(this.iPlaceholder, "iPlaceholder");
    }

    public final void displaySimple(StringBuilder sb, int level) {
        new c_2(sb, level).a(this.iPlaceholder, false);
    }

    public final boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        // A non-null argument of another class makes this cast throw ClassCastException rather
        // than return false.
        return h.a(this.iPlaceholder, ((GetCityListForShowReq) o).iPlaceholder);
    }

    public final String fullClassName() {
        return "com.tencent.ar.museum.component.protocol.qjce.GetCityListForShowReq";
    }

    public final int getIPlaceholder() {
        return this.iPlaceholder;
    }

    public final int hashCode() {
        try {
            // Throwing and catching here means each call prints a stack trace and then returns 0.
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    public final void readFrom(e_2 is) {
        this.iPlaceholder = is.a(this.iPlaceholder, 0, false);
    }

    public final void setIPlaceholder(int iPlaceholder) {
        this.iPlaceholder = iPlaceholder;
    }

    public final void writeTo(f os) {
        os.a(this.iPlaceholder, 0);
    }
}
