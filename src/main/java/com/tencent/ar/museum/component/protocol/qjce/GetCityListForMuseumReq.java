/*
 * Wraps one int, iPlaceholder, for the g message methods. writeTo hands it to f under tag 0, and
 * readFrom assigns it back from e_2 under that same tag. display and displaySimple pass it to a
 * c_2 built on the caller's StringBuilder and level. equals looks only at this field.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class GetCityListForMuseumReq extends g implements Cloneable {
    public int iPlaceholder;

    public GetCityListForMuseumReq() {
        this.iPlaceholder = 0;
    }

    public GetCityListForMuseumReq(int iPlaceholder) {
        // The default 0 is assigned first and then overwritten, so the argument is the value that
        // remains.
        this.iPlaceholder = 0;
        this.iPlaceholder = iPlaceholder;
    }

    public final String className() {
        return "qjce.GetCityListForMuseumReq";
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
        // o must be a GetCityListForMuseumReq; a non-null object of any other type makes this cast
        // throw ClassCastException.
        return h.a(this.iPlaceholder, ((GetCityListForMuseumReq) o).iPlaceholder);
    }

    public final String fullClassName() {
        return "com.tencent.ar.museum.component.protocol.qjce.GetCityListForMuseumReq";
    }

    public final int getIPlaceholder() {
        return this.iPlaceholder;
    }

    public final int hashCode() {
        try {
            // The exception is caught at once, so every call prints a stack trace and every
            // instance hashes to 0.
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
