/*
 * Carries a result code and a text string and moves them through tagged reads and writes. writeTo
 * passes eRet with tag 0 and sText with tag 1 to the output object, and readFrom fetches the same
 * tags back from the input object. The display methods hand the same two fields, in the same
 * order, to a c_2 built over the caller's StringBuilder and nesting level.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class EmptyRsp extends g implements Cloneable
{
    static int cache_eRet = 0;
    public int eRet = 0;
    public String sText = "";

    public EmptyRsp()
    {
    }

    public EmptyRsp(int eRet, String sText)
    {
        this.eRet = eRet;
        this.sText = sText;
    }

    public String className() {
        return "qjce.EmptyRsp";
    }

    public Object clone()
    {
        Object o = null;

        try
        {
            // Delegates the copy to the superclass. If CloneNotSupportedException is thrown, the
            // assert stops execution only when assertions are enabled; otherwise null is returned.
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert (false);
        }
        return o;
    }

    public void display(StringBuilder sb, int level) {
        c_2 ds = new c_2(sb, level);
        ds.a(this.eRet, "eRet");
        ds.a(this.sText, "sText");
    }

    public void displaySimple(StringBuilder sb, int level) {
        c_2 ds = new c_2(sb, level);
        ds.a(this.eRet, true);
        ds.a(this.sText, false);
    }

    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        EmptyRsp t = (EmptyRsp)o;
        return (h.a(this.eRet, t.eRet)) && (h.a(this.sText, t.sText));
    }

    public String fullClassName()
    {
        return "com.tencent.ar.museum.component.protocol.qjce.EmptyRsp";
    }

    public int getERet() {
        return this.eRet;
    }

    public String getSText() {
        return this.sText;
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
        // The int read passes the current eRet along with tag 0. sText is simply replaced by
        // whatever the tag-1 read returns.
        this.eRet = _is.a(this.eRet, 0, false);

        this.sText = _is.b(1, false);
    }

    public void setERet(int eRet) {
        this.eRet = eRet;
    }

    public void setSText(String sText) {
        this.sText = sText;
    }

    public void writeTo(f _os) {
        _os.a(this.eRet, 0);
        // A null sText leaves tag 1 out of the output, while eRet under tag 0 is passed on every
        // call.
        if (this.sText != null)
            _os.a(this.sText, 1);
    }
}
