/*
 * Pairs a status code with an optional MuseumDetail record and converts both to and from a tagged
 * stream, eRet under tag 0 and the record under tag 1. readFrom decodes the record against a
 * shared static prototype, and writeTo leaves the record out when it is null. equals and both
 * display methods handle eRet first and the record second.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class GetMuseumDetailRsp extends g implements Cloneable {
    public int eRet;
    public MuseumDetail stMuseumsDetail;
    static int cache_eRet = 0;
    // Prototype instance handed to the decoder for the struct field
    static MuseumDetail cache_stMuseumsDetail = new MuseumDetail();

    public GetMuseumDetailRsp() {
        this.eRet = 0;
        this.stMuseumsDetail = null;
    }

    public GetMuseumDetailRsp(int eRet, MuseumDetail museumDetail) {
        this.eRet = 0;
        this.stMuseumsDetail = null;
        this.eRet = eRet;
        this.stMuseumsDetail = museumDetail;
    }

    public final String className() {
        return "qjce.GetMuseumDetailRsp";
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
        c_2 displayer = new c_2(sb, level);
        displayer.a(this.eRet, "eRet");
        displayer.a(this.stMuseumsDetail, "stMuseumsDetail");
    }

    @Override
    public final void displaySimple(StringBuilder sb, int level) {
        c_2 displayer = new c_2(sb, level);
        displayer.a(this.eRet, true);
        displayer.a(this.stMuseumsDetail, false);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj != null) {
            GetMuseumDetailRsp getMuseumDetailRsp = (GetMuseumDetailRsp) obj;
            // A non-null argument is cast to this class. The || returns false as soon as eRet
            // differs, so the records are compared only when the codes match.
            if (!h.a(this.eRet, getMuseumDetailRsp.eRet) || !h.a(this.stMuseumsDetail,
                                                                  getMuseumDetailRsp.stMuseumsDetail)) {
                return false;
            }
            return true;
        }
        return false;
    }

    public final String fullClassName() {
        return "com.tencent.ar.museum.component.protocol.qjce.GetMuseumDetailRsp";
    }

    public final int getERet() {
        return this.eRet;
    }

    public final MuseumDetail getStMuseumsDetail() {
        return this.stMuseumsDetail;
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
        this.eRet = input.a(this.eRet, 0, false);
        // The result of input.a is cast to MuseumDetail. The static prototype is passed in, and
        // the field takes whatever object comes back for tag 1.
        this.stMuseumsDetail = (MuseumDetail) input.a(cache_stMuseumsDetail, 1, false);
    }

    public final void setERet(int eRet) {
        this.eRet = eRet;
    }

    public final void setStMuseumsDetail(MuseumDetail museumDetail) {
        this.stMuseumsDetail = museumDetail;
    }

    @Override
    public final void writeTo(f output) {
        output.a(this.eRet, 0);
        // Only eRet is written on every call; with stMuseumsDetail null, the stream carries tag 0
        // alone.
        if (this.stMuseumsDetail != null) {
            output.a(this.stMuseumsDetail, 1);
        }
    }
}
