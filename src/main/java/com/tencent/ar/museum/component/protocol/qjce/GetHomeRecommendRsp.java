/*
 * Carries a result code and an optional list of HomeRecommendInfo entries as the reply to a
 * home-recommendation request, numbered 0 and 1. writeTo writes eRet every time and writes
 * vOutLine only when it is non-null. readFrom gets the list by passing a static one-element sample
 * to input.a and casting the returned value. The sample is built once in the static block and
 * shared by every instance.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.ArrayList;

public final class GetHomeRecommendRsp extends g implements Cloneable {

    public GetHomeRecommendRsp() {
        eRet = 0;
        vOutLine = null;
    }

    /**
     * The list is kept by reference, not copied, so the caller's later changes show up here.
     */
    public GetHomeRecommendRsp(int ret, ArrayList<HomeRecommendInfo> outLineList) {
        eRet = 0;
        vOutLine = null;
        eRet = ret;
        vOutLine = outLineList;
    }

    public String className() {
        return "qjce.GetHomeRecommendRsp";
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
        displayer.a(vOutLine, "vOutLine");
    }

    public void displaySimple(StringBuilder builder, int i) {
        c_2 displayer = new c_2(builder, i);
        displayer.a(eRet, true);
        displayer.a(vOutLine, false);
    }

    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else {
            GetHomeRecommendRsp other = (GetHomeRecommendRsp) obj;
            // Compares eRet first and then the lists, stopping at the first h.a that fails.
            return h.a(eRet, other.eRet) && h.a(vOutLine, other.vOutLine);
        }
    }

    public String fullClassName() {
        return "com.tencent.ar.museum.component.protocol.qjce.GetHomeRecommendRsp";
    }

    public int getERet() {
        return eRet;
    }

    public ArrayList<HomeRecommendInfo> getVOutLine() {
        return vOutLine;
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
        eRet = input.a(eRet, 0, false);
        // The cast is to raw ArrayList, so the element type is not checked at this point.
        vOutLine = (ArrayList) input.a(cache_vOutLine, 1, false);
    }

    public void setERet(int ret) {
        eRet = ret;
    }

    public void setVOutLine(ArrayList<HomeRecommendInfo> list) {
        vOutLine = list;
    }

    public void writeTo(f output) {
        output.a(eRet, 0);
        // An empty list is still written; only null is skipped.
        if (vOutLine != null) {
            output.a(vOutLine, 1);
        }
    }

    public int eRet;
    public ArrayList<HomeRecommendInfo> vOutLine;
    static int cache_eRet = 0;
    static ArrayList<HomeRecommendInfo> cache_vOutLine;

    static {
        // The single default element is added during static initialization, which finishes before
        // any instance can call readFrom.
        cache_vOutLine = new ArrayList();
        cache_vOutLine.add(new HomeRecommendInfo());
    }
}
