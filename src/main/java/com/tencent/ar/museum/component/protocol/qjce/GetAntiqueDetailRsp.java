/*
 * Holds an int eRet and one AntiqueDetail and carries them through the g base class. writeTo gives
 * eRet to output.a as number 0 and the detail, when it is present, as number 1, and readFrom gets
 * both back from input.a by the same numbers. A static AntiqueDetail made at class load is shared
 * by all instances and passed into every read. display and displaySimple print the two fields
 * through a c_2.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class GetAntiqueDetailRsp extends g implements Cloneable {
    static int cache_eRet;
    /**
     * Built once in the static block. Every readFrom call on every instance hands this one object
     * to input.a, so its state is shared across all reads.
     */
    static AntiqueDetail cache_stAntiqueDetail;
    public int eRet = 0;
    public AntiqueDetail stAntiqueDetail = null;

    static {
        cache_eRet = 0;
        cache_stAntiqueDetail = new AntiqueDetail();
    }

    public GetAntiqueDetailRsp() {
    }

    /**
     * Stores the given AntiqueDetail by reference, so later changes made through the caller's
     * variable show up here.
     */
    public GetAntiqueDetailRsp(int eRet, AntiqueDetail stAntiqueDetail) {
        this.eRet = eRet;
        this.stAntiqueDetail = stAntiqueDetail;
    }

    public final String className() {
        return "qjce.GetAntiqueDetailRsp";
    }

    @Override // com.qq.taf.a.g, java.lang.Object
    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // With assertions enabled this throws AssertionError; without them, clone returns
            // null.
            assert false;
            return null;
        }
    }

    @Override // com.qq.taf.a.g
    public final void display(StringBuilder builder, int level) {
        c_2 formatter = new c_2(builder, level);
        formatter.a(this.eRet, "eRet");
        formatter.a(this.stAntiqueDetail, "stAntiqueDetail");
    }

    @Override // com.qq.taf.a.g
    public final void displaySimple(StringBuilder builder, int level) {
        c_2 formatter = new c_2(builder, level);
        // eRet is flagged true and the final field false. A new last field would take over false.
        formatter.a(this.eRet, true);
        formatter.a(this.stAntiqueDetail, false);
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        GetAntiqueDetailRsp other = (GetAntiqueDetailRsp) obj;
        // h.a must return true for eRet before the detail is passed to it at all.
        return h.a(this.eRet, other.eRet) && h.a(this.stAntiqueDetail, other.stAntiqueDetail);
    }

    public final String fullClassName() {
        return "com.tencent.ar.museum.component.protocol.qjce.GetAntiqueDetailRsp";
    }

    public final int getERet() {
        return this.eRet;
    }

    public final AntiqueDetail getStAntiqueDetail() {
        return this.stAntiqueDetail;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override // com.qq.taf.a.g
    public final void readFrom(e_2 input) {
        // Number 0 matches the number writeTo uses for eRet.
        this.eRet = input.a(this.eRet, 0, false);
        // The cast result for number 1 replaces stAntiqueDetail, so an object assigned earlier is
        // dropped.
        this.stAntiqueDetail = (AntiqueDetail) input.a(cache_stAntiqueDetail, 1, false);
    }

    public final void setERet(int eRet) {
        this.eRet = eRet;
    }

    public final void setStAntiqueDetail(AntiqueDetail stAntiqueDetail) {
        this.stAntiqueDetail = stAntiqueDetail;
    }

    @Override // com.qq.taf.a.g
    public final void writeTo(f output) {
        output.a(this.eRet, 0);
        AntiqueDetail antiqueDetail = this.stAntiqueDetail;
        // When stAntiqueDetail is null, output.a is called only for eRet, and number 1 is absent
        // from the output.
        if (antiqueDetail != null) {
            output.a(antiqueDetail, 1);
        }
    }
}
