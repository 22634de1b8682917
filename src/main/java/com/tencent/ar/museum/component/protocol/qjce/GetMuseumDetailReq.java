/*
 * Carries a single int id for a museum detail request and moves it to and from a tagged stream
 * under tag 0. equals and both display methods use only that field.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class GetMuseumDetailReq extends g implements Cloneable {
    public int iId;

    public GetMuseumDetailReq() {
        this.iId = 0;
    }

    public GetMuseumDetailReq(int iId) {
        this.iId = 0;
        this.iId = iId;
    }

    public final String className() {
        return "qjce.GetMuseumDetailReq";
    }

    @Override
    public final Object clone() {
        try {
            // The null return is reached only if super.clone throws CloneNotSupportedException and
            // assertions are disabled. With assertions enabled, assert false throws
            // AssertionError.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
            return null;
        }
    }

    @Override
    public final void display(StringBuilder sb, int level) {
        new c_2(sb, level).a(this.iId, "iId");
    }

    @Override
    public final void displaySimple(StringBuilder sb, int level) {
        new c_2(sb, level).a(this.iId, false);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        return h.a(this.iId, ((GetMuseumDetailReq) obj).iId);
    }

    public final String fullClassName() {
        return "com.tencent.ar.museum.component.protocol.qjce.GetMuseumDetailReq";
    }

    public final int getIId() {
        return this.iId;
    }

    @Override
    public final int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public final void readFrom(e_2 input) {
        // The current iId goes in with tag 0 and the int returned by input.a replaces it. writeTo
        // uses the same tag 0, which keeps the pair symmetric.
        this.iId = input.a(this.iId, 0, false);
    }

    public final void setIId(int iId) {
        this.iId = iId;
    }

    @Override
    public final void writeTo(f output) {
        output.a(this.iId, 0);
    }
}
