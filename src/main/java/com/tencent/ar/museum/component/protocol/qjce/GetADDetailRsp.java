/*
 * Pairs an int result code with an optional ADDetail object. writeTo passes eRet under tag 0 and
 * the detail under tag 1 only when it is set. readFrom reads tag 0 with the current eRet, then
 * reads tag 1 using a shared static ADDetail instance and casts the result. display and equals
 * treat the nested object as one more field after eRet.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class GetADDetailRsp extends g
        implements Cloneable
{
    static int cache_eRet = 0;
    /**
     * One static ADDetail, created when the class loads, is shared by every instance. Each
     * readFrom call hands it to the input object alongside tag 1.
     */
    static ADDetail cache_stADDetail = new ADDetail();
    public int eRet = 0;

    /**
     * Starts as null rather than an empty object, so a freshly built response passes only tag 0
     * until a detail is set.
     */
    public ADDetail stADDetail = null;

    public GetADDetailRsp()
    {
    }

    public GetADDetailRsp(int eRet, ADDetail stADDetail)
    {
        this.eRet = eRet;
        this.stADDetail = stADDetail;
    }

    public String className() {
        return "qjce.GetADDetailRsp";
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
        ds.a(this.eRet, "eRet");
        ds.a(this.stADDetail, "stADDetail");
    }

    public void displaySimple(StringBuilder sb, int level) {
        c_2 ds = new c_2(sb, level);
        ds.a(this.eRet, true);
        ds.a(this.stADDetail, false);
    }

    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        GetADDetailRsp t = (GetADDetailRsp)o;
        return (h.a(this.eRet, t.eRet)) && (h.a(this.stADDetail, t.stADDetail));
    }

    public String fullClassName()
    {
        return "com.tencent.ar.museum.component.protocol.qjce.GetADDetailRsp";
    }

    public int getERet() {
        return this.eRet;
    }

    public ADDetail getStADDetail() {
        return this.stADDetail;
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
        this.eRet = _is.a(this.eRet, 0, false);

        // The tag-1 result is cast to ADDetail and replaces stADDetail, whatever the field held
        // before.
        this.stADDetail = ((ADDetail)_is.a(cache_stADDetail, 1, false));
    }

    public void setERet(int eRet) {
        this.eRet = eRet;
    }

    public void setStADDetail(ADDetail stADDetail) {
        this.stADDetail = stADDetail;
    }

    public void writeTo(f _os) {
        _os.a(this.eRet, 0);
        // A null detail is left out of the output, matching the null default of the field.
        if (this.stADDetail != null)
            _os.a(this.stADDetail, 1);
    }
}
