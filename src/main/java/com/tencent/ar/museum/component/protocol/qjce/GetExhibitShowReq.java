/*
 * Wraps a single integer id for an exhibit-show request, written by writeTo and read back from
 * input.a by readFrom, with number 0 in both.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class GetExhibitShowReq extends g implements Cloneable {

    public GetExhibitShowReq() {
        iId = 0;
    }

    /**
     * iId is set to 0 and then overwritten, so the result is just id.
     */
    public GetExhibitShowReq(int id) {
        iId = 0;
        iId = id;
    }

    public String className() {
        return "qjce.GetExhibitShowReq";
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
        (new c_2(builder, i)).a(iId, "iId");
    }

    /**
     * With only one field, displaySimple passes false, following the last-field rule the other
     * types use.
     */
    public void displaySimple(StringBuilder builder, int i) {
        (new c_2(builder, i)).a(iId, false);
    }

    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else {
            GetExhibitShowReq other = (GetExhibitShowReq) obj;
            return h.a(iId, other.iId);
        }
    }

    public String fullClassName() {
        return "com.tencent.ar.museum.component.protocol.qjce.GetExhibitShowReq";
    }

    public int getIId() {
        return iId;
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
        // The current iId is passed to input.a as the starting value, so a request built with the
        // no-argument constructor passes 0; the third argument is false.
        iId = input.a(iId, 0, false);
    }

    public void setIId(int id) {
        iId = id;
    }

    public void writeTo(f output) {
        // Always writes iId, including when it is 0.
        output.a(iId, 0);
    }

    public int iId;
}
