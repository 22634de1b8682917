/*
 * Pairs a status code with an optional MuseumInfo record and converts them to and from a tagged
 * stream, eRet under tag 0 and stInfo under tag 1. The record is decoded against a shared static
 * prototype and is left out of the written stream when null. equals and both display methods
 * handle eRet first and stInfo second.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class GetMuseumInfoRsp extends g implements Cloneable {
    public int eRet;
    public MuseumInfo stInfo;
    static int cache_eRet = 0;
    // Prototype instance handed to the decoder for the struct field
    static MuseumInfo cache_stInfo = new MuseumInfo();

    public GetMuseumInfoRsp() {
        this.eRet = 0;
        this.stInfo = null;
    }

    public GetMuseumInfoRsp(int eRet, MuseumInfo museumInfo) {
        this.eRet = 0;
        this.stInfo = null;
        this.eRet = eRet;
        this.stInfo = museumInfo;
    }

    public final String className() {
        return "qjce.GetMuseumInfoRsp";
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
        displayer.a(this.stInfo, "stInfo");
    }

    @Override
    public final void displaySimple(StringBuilder sb, int level) {
        c_2 displayer = new c_2(sb, level);
        // eRet is passed with true, and stInfo, the last field, with false.
        displayer.a(this.eRet, true);
        displayer.a(this.stInfo, false);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj != null) {
            GetMuseumInfoRsp getMuseumInfoRsp = (GetMuseumInfoRsp) obj;
            // The || stops at the first differing field, so stInfo is compared only when eRet
            // matches.
            if (!h.a(this.eRet, getMuseumInfoRsp.eRet) || !h.a(this.stInfo, getMuseumInfoRsp.stInfo)) {
                return false;
            }
            return true;
        }
        return false;
    }

    public final String fullClassName() {
        return "com.tencent.ar.museum.component.protocol.qjce.GetMuseumInfoRsp";
    }

    public final int getERet() {
        return this.eRet;
    }

    public final MuseumInfo getStInfo() {
        return this.stInfo;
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
        // readFrom reads tags 0 and 1 in the order writeTo writes them, so a new field needs the
        // same new tag in both methods.
        this.stInfo = (MuseumInfo) input.a(cache_stInfo, 1, false);
    }

    public final void setERet(int eRet) {
        this.eRet = eRet;
    }

    public final void setStInfo(MuseumInfo museumInfo) {
        this.stInfo = museumInfo;
    }

    @Override
    public final void writeTo(f output) {
        output.a(this.eRet, 0);
        // A null stInfo is skipped, so the written stream then holds tag 0 only.
        if (this.stInfo != null) {
            output.a(this.stInfo, 1);
        }
    }
}
