/*
 * Wraps a single int, iId, as a request object. writeTo passes it with tag 0, and readFrom takes
 * tag 0 back while passing along the current value. The display, equality and copy methods all
 * work from that one field.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class GetADDetailReq extends g implements Cloneable
{
    public int iId = 0;

    public GetADDetailReq()
    {
    }

    /**
     * No range check is made: zero, negative or any other int is stored as given. The default
     * constructor leaves iId at 0.
     */
    public GetADDetailReq(int iId)
    {
        this.iId = iId;
    }

    public String className() {
        return "qjce.GetADDetailReq";
    }

    public Object clone()
    {
        Object o = null;

        try
        {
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
        // With only one field, the single call passes false, the value the other records give
        // their last field.
        ds.a(this.iId, false);
    }

    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        GetADDetailReq t = (GetADDetailReq)o;
        return h.a(this.iId, t.iId);
    }

    public String fullClassName()
    {
        return "com.tencent.ar.museum.component.protocol.qjce.GetADDetailReq";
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
        this.iId = _is.a(this.iId, 0, false);
    }

    public void setIId(int iId) {
        this.iId = iId;
    }

    public void writeTo(f _os) {
        _os.a(this.iId, 0);
    }
}
