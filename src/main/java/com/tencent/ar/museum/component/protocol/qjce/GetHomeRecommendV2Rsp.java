/*
 * Carries a status code and an optional HomeRecommendInfoV2 record, and converts itself to and
 * from a tagged stream. writeTo emits eRet under tag 0 and the record under tag 1, and readFrom
 * reads the same two tags back in the same order. Tag numbers and order must stay in step between
 * the two methods, or a written message will not decode into the same fields. equals, display and
 * displaySimple handle the same two fields, eRet first.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class GetHomeRecommendV2Rsp extends g implements Cloneable {
    public int eRet;
    public HomeRecommendInfoV2 stHomeRecommendInfoV2;
    static int cache_eRet = 0;
    // Prototype instance handed to the decoder for the struct field
    static HomeRecommendInfoV2 cache_stHomeRecommendInfoV2 = new HomeRecommendInfoV2();

    public GetHomeRecommendV2Rsp() {
        this.eRet = 0;
        this.stHomeRecommendInfoV2 = null;
    }

    public GetHomeRecommendV2Rsp(int eRet, HomeRecommendInfoV2 homeRecommendInfoV2) {
        this.eRet = 0;
        this.stHomeRecommendInfoV2 = null;
        this.eRet = eRet;
        this.stHomeRecommendInfoV2 = homeRecommendInfoV2;
    }

    public final String className() {
        return "qjce.GetHomeRecommendV2Rsp";
    }

    @Override
    public final Object clone() {
        try {
            // The catch branch runs only if super.clone throws CloneNotSupportedException. With
            // assertions enabled, assert false then throws AssertionError; without them the method
            // returns null.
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
        displayer.a(this.stHomeRecommendInfoV2, "stHomeRecommendInfoV2");
    }

    @Override
    public final void displaySimple(StringBuilder sb, int level) {
        c_2 displayer = new c_2(sb, level);
        // Every field except the last is passed with true, and the last one with false.
        displayer.a(this.eRet, true);
        displayer.a(this.stHomeRecommendInfoV2, false);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj != null) {
            GetHomeRecommendV2Rsp getHomeRecommendV2Rsp = (GetHomeRecommendV2Rsp) obj;
            // A non-null argument is cast straight to this class. The || stops at the first field
            // that differs, so the record is compared only when eRet matched.
            if (!h.a(this.eRet, getHomeRecommendV2Rsp.eRet) || !h.a(this.stHomeRecommendInfoV2,
                                                                    getHomeRecommendV2Rsp.stHomeRecommendInfoV2)) {
                return false;
            }
            return true;
        }
        return false;
    }

    public final String fullClassName() {
        return "com.tencent.ar.museum.component.protocol.qjce.GetHomeRecommendV2Rsp";
    }

    public final int getERet() {
        return this.eRet;
    }

    public final HomeRecommendInfoV2 getStHomeRecommendInfoV2() {
        return this.stHomeRecommendInfoV2;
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
        // The current eRet goes in with tag 0 and the returned int replaces it. The record at tag
        // 1 is read by passing in the shared static prototype, not the current field.
        this.eRet = input.a(this.eRet, 0, false);
        this.stHomeRecommendInfoV2 = (HomeRecommendInfoV2) input
                .a(cache_stHomeRecommendInfoV2, 1, false);
    }

    public final void setERet(int eRet) {
        this.eRet = eRet;
    }

    public final void setStHomeRecommendInfoV2(HomeRecommendInfoV2 homeRecommendInfoV2) {
        this.stHomeRecommendInfoV2 = homeRecommendInfoV2;
    }

    @Override
    public final void writeTo(f output) {
        output.a(this.eRet, 0);
        // A null record is left out of the stream, while eRet is written on every call, so tag 1
        // is present only when a record was set.
        if (this.stHomeRecommendInfoV2 != null) {
            output.a(this.stHomeRecommendInfoV2, 1);
        }
    }
}
