/*
 * Holds one int, iId, and moves it under tag 0: writeTo passes it out and readFrom reads it back,
 * also passing the current value. equals compares only that field, and the display methods hand it
 * to a c_2 over the caller's StringBuilder.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class GetActivityTourDataReq extends g implements Cloneable
{
    public int iId = 0;

    public GetActivityTourDataReq()
    {
    }

    /**
     * Any int, including 0 or a negative value, is stored unchanged; the no-argument constructor
     * leaves iId at 0.
     */
    public GetActivityTourDataReq(int iId)
    {
        this.iId = iId;
    }

    public String className() {
        return "qjce.GetActivityTourDataReq";
    }

    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert (false);
        }
        return o;
    }

    public void display(StringBuilder sb, int level) {
        c_2 ds = new c_2(sb, level);
        ds.a(this.iId, "iId");
    }

    public void displaySimple(StringBuilder sb, int level) {
        c_2 ds = new c_2(sb, level);
        ds.a(this.iId, false);
    }

    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        GetActivityTourDataReq t = (GetActivityTourDataReq)o;
        return h.a(this.iId, t.iId);
    }

    public String fullClassName()
    {
        return "com.tencent.ar.museum.component.protocol.qjce.GetActivityTourDataReq";
    }

    public int getIId() {
        return this.iId;
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    public void readFrom(e_2 _is) {
        // Passing the current iId with tag 0 means the value already in the field goes along with
        // the read, so call this on the instance that should receive the result.
        this.iId = _is.a(this.iId, 0, false);
    }

    public void setIId(int iId) {
        this.iId = iId;
    }

    public void writeTo(f _os) {
        // Tag 0 is written on every call because an int cannot be null. A request built with the
        // no-argument constructor therefore still passes 0 under tag 0.
        _os.a(this.iId, 0);
    }
}
