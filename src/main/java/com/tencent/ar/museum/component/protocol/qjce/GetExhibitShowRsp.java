/*
 * Holds a result code and an optional ExhibitShow as the reply to an exhibit-show request,
 * numbered 0 and 1. writeTo always writes eRet but writes stInfo only when it is non-null.
 * readFrom reads stInfo by passing a shared static ExhibitShow sample to input.a and casting the
 * result. display, displaySimple and equals keep the same order.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class GetExhibitShowRsp extends g implements Cloneable {

    public GetExhibitShowRsp() {
        eRet = 0;
        stInfo = null;
    }

    /**
     * Stores info by reference, so the caller and this response share one ExhibitShow object.
     */
    public GetExhibitShowRsp(int ret, ExhibitShow info) {
        eRet = 0;
        stInfo = null;
        eRet = ret;
        stInfo = info;
    }

    public String className() {
        return "qjce.GetExhibitShowRsp";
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
        c_2 displayer = new c_2(builder, i);
        displayer.a(eRet, "eRet");
        displayer.a(stInfo, "stInfo");
    }

    public void displaySimple(StringBuilder builder, int i) {
        c_2 displayer = new c_2(builder, i);
        displayer.a(eRet, true);
        // stInfo is the last field and so gets false.
        displayer.a(stInfo, false);
    }

    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else {
            GetExhibitShowRsp other = (GetExhibitShowRsp) obj;
            return h.a(eRet, other.eRet) && h.a(stInfo, other.stInfo);
        }
    }

    public String fullClassName() {
        return "com.tencent.ar.museum.component.protocol.qjce.GetExhibitShowRsp";
    }

    public int getERet() {
        return eRet;
    }

    public ExhibitShow getStInfo() {
        return stInfo;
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
        // Unlike GetDiscoveryRsp, eRet is read here with false as the third argument.
        eRet = input.a(eRet, 0, false);
        stInfo = (ExhibitShow) input.a(cache_stInfo, 1, false);
    }

    public void setERet(int ret) {
        eRet = ret;
    }

    public void setStInfo(ExhibitShow info) {
        stInfo = info;
    }

    public void writeTo(f output) {
        output.a(eRet, 0);
        // A null stInfo writes nothing under number 1.
        if (stInfo != null) {
            output.a(stInfo, 1);
        }
    }

    public int eRet;
    public ExhibitShow stInfo;
    static int cache_eRet = 0;
    /**
     * Created once when the class loads and passed into readFrom by every instance.
     */
    static ExhibitShow cache_stInfo = new ExhibitShow();
}
