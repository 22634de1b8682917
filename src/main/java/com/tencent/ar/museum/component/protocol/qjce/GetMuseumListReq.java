/*
 * Bundles the request fields iCityId, iPageSize, vContextData, eSortType, dLatitude and
 * dLongitude, and converts them to and from a tagged stream. writeTo emits them under tags 0, 1,
 * 2, 4, 5 and 6, and readFrom reads the same tags in the same order; tag 3 appears in neither
 * method. On the write side only vContextData is optional. equals and both display methods walk
 * the six fields in tag order.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class GetMuseumListReq extends g implements Cloneable {
    public double dLatitude;
    public double dLongitude;
    public int eSortType;
    public int iCityId;
    /**
     * iPageSize is a short, so the short overloads of input.a and output.a handle it. Its values
     * are limited to -32768 through 32767, and a caller holding an int must cast.
     */
    public short iPageSize;
    public byte[] vContextData;
    /**
     * cache_vContextData and cache_eSortType get their values in the static block at the end of
     * the class.
     */
    static byte[] cache_vContextData;
    static int cache_eSortType;

    public GetMuseumListReq() {
        this.iCityId = 0;
        this.iPageSize = 0;
        this.vContextData = null;
        this.eSortType = 0;
        this.dLatitude = 0.0d;
        this.dLongitude = 0.0d;
    }

    public GetMuseumListReq(int iCityId, short iPageSize, byte[] vContextData, int eSortType, double dLatitude,
            double dLongitude) {
        this.iCityId = 0;
        this.iPageSize = 0;
        this.vContextData = null;
        this.eSortType = 0;
        this.dLatitude = 0.0d;
        this.dLongitude = 0.0d;
        this.iCityId = iCityId;
        this.iPageSize = iPageSize;
        this.vContextData = vContextData;
        this.eSortType = eSortType;
        this.dLatitude = dLatitude;
        this.dLongitude = dLongitude;
    }

    public final String className() {
        return "qjce.GetMuseumListReq";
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
        displayer.a(this.iCityId, "iCityId");
        displayer.a(this.iPageSize, "iPageSize");
        displayer.a(this.vContextData, "vContextData");
        displayer.a(this.eSortType, "eSortType");
        displayer.a(this.dLatitude, "dLatitude");
        displayer.a(this.dLongitude, "dLongitude");
    }

    @Override
    public final void displaySimple(StringBuilder sb, int level) {
        c_2 displayer = new c_2(sb, level);
        displayer.a(this.iCityId, true);
        displayer.a(this.iPageSize, true);
        displayer.a(this.vContextData, true);
        displayer.a(this.eSortType, true);
        displayer.a(this.dLatitude, true);
        displayer.a(this.dLongitude, false);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj != null) {
            GetMuseumListReq getMuseumListReq = (GetMuseumListReq) obj;
            // Each pair goes through h.a in tag order, and the || returns false at the first
            // mismatch. For example, with equal iCityId 10 and iPageSize 20 but different byte
            // arrays, the sort type and coordinates are never compared.
            if (!h.a(this.iCityId, getMuseumListReq.iCityId) ||
                !h.a(this.iPageSize, getMuseumListReq.iPageSize) ||
                !h.a(this.vContextData, getMuseumListReq.vContextData) ||
                !h.a(this.eSortType, getMuseumListReq.eSortType) ||
                !h.a(this.dLatitude, getMuseumListReq.dLatitude) ||
                !h.a(this.dLongitude, getMuseumListReq.dLongitude)) {
                return false;
            }
            return true;
        }
        return false;
    }

    public final String fullClassName() {
        return "com.tencent.ar.museum.component.protocol.qjce.GetMuseumListReq";
    }

    public final double getDLatitude() {
        return this.dLatitude;
    }

    public final double getDLongitude() {
        return this.dLongitude;
    }

    public final int getESortType() {
        return this.eSortType;
    }

    public final int getICityId() {
        return this.iCityId;
    }

    public final short getIPageSize() {
        return this.iPageSize;
    }

    public final byte[] getVContextData() {
        return this.vContextData;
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
        this.iCityId = input.a(this.iCityId, 0, false);
        this.iPageSize = input.a(this.iPageSize, 1, false);
        // Unlike the other fields, the byte array at tag 2 is read through input.c with only the
        // tag and false, and the result is cast to byte[].
        this.vContextData = (byte[]) input.c(2, false);
        // The reader moves from tag 2 straight to tag 4, matching writeTo, which also writes
        // nothing under tag 3.
        this.eSortType = input.a(this.eSortType, 4, false);
        this.dLatitude = input.a(this.dLatitude, 5, false);
        this.dLongitude = input.a(this.dLongitude, 6, false);
    }

    public final void setDLatitude(double dLatitude) {
        this.dLatitude = dLatitude;
    }

    public final void setDLongitude(double dLongitude) {
        this.dLongitude = dLongitude;
    }

    public final void setESortType(int eSortType) {
        this.eSortType = eSortType;
    }

    public final void setICityId(int iCityId) {
        this.iCityId = iCityId;
    }

    public final void setIPageSize(short iPageSize) {
        this.iPageSize = iPageSize;
    }

    public final void setVContextData(byte[] vContextData) {
        this.vContextData = vContextData;
    }

    @Override
    public final void writeTo(f output) {
        output.a(this.iCityId, 0);
        output.a(this.iPageSize, 1);
        // A null vContextData is left out, so the message then has no tag 2. The other five fields
        // are written on every call, as zeros when never set.
        if (this.vContextData != null) {
            output.a(this.vContextData, 2);
        }
        output.a(this.eSortType, 4);
        output.a(this.dLatitude, 5);
        output.a(this.dLongitude, 6);
    }

    static {
        // Static initializers run in textual order at class initialization, so cache_vContextData
        // is null until this block runs. It then becomes a one-element array holding 0, and
        // cache_eSortType is set to 0.
        byte[] contextData = new byte[1];
        (cache_vContextData = contextData)[0] = 0;
        cache_eSortType = 0;
    }
}
