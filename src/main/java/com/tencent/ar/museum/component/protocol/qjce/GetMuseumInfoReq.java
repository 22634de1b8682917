/*
 * Carries one int id for a museum info request and reads or writes it under tag 0 of a tagged
 * stream. equals compares only that id, and both display methods print only it.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class GetMuseumInfoReq extends g implements Cloneable {
    public int iId;

    public GetMuseumInfoReq() {
        this.iId = 0;
    }

    public GetMuseumInfoReq(int iId) {
        this.iId = 0;
        this.iId = iId;
    }

    public final String className() {
        return "qjce.GetMuseumInfoReq";
    }

    @Override
    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
            return null;
        }
    }

    @Override
    public final void display(StringBuilder sb, int level) {
        // display labels the value with its field name. displaySimple passes false instead of a
        // label, as it does for the last field in every class here, and iId is the only field.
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
        return h.a(this.iId, ((GetMuseumInfoReq) obj).iId);
    }

    public final String fullClassName() {
        return "com.tencent.ar.museum.component.protocol.qjce.GetMuseumInfoReq";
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
        // readFrom and writeTo both use tag 0, so a value written by one comes back in the other
        // under the same field.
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
