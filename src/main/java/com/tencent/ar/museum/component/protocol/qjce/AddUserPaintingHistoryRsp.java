/*
 * Wraps a single int, eRet, and moves it through the write, read and display methods it overrides
 * from g, always with the number 0. Because an int cannot be null, writeTo makes exactly one call
 * every time, unlike the null-checked object fields in the other classes here.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class AddUserPaintingHistoryRsp extends g implements Cloneable {
    static int cache_eRet;
    public int eRet = 0;

    @Override
    public final int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch(Exception e) {
            e.printStackTrace();

            return 0;
        }
    }

    public AddUserPaintingHistoryRsp() {
    }

    public AddUserPaintingHistoryRsp(int eRet) {
        this.eRet = eRet;
    }

    @Override
    public final boolean equals(Object o) {
        if(null == o) {
            return false;
        }
        AddUserPaintingHistoryRsp other = (AddUserPaintingHistoryRsp) o;

        // A null argument yields false; otherwise the result is whatever h.a returns for the two
        // ints.
        return h.a(this.eRet, other.eRet);
    }

    @Override
    public final Object clone() {
        Object o = null;

        try {
            o = super.clone();
        } catch(CloneNotSupportedException e) {
            assert false; // can not happen
        }

        return o;
    }

    public final String className() {
        return "qjce.AddUserPaintingHistoryRsp";
    }

    @Override
    public final void writeTo(f _os) {
        _os.a(this.eRet, 0);
    }

    @Override
    public final void readFrom(e_2 _is) {
        // The current eRet is passed in as the first argument and the result replaces it; on a
        // fresh instance that argument is 0 from the field initializer.
        this.eRet = _is.a(this.eRet, 0, false);
    }

    @Override
    public final void display(StringBuilder _os, int _level) {
        c_2 _ds = new c_2(_os, _level);
        _ds.a(this.eRet, "eRet");
    }

    @Override
    public final void displaySimple(StringBuilder _os, int _level) {
        c_2 _ds = new c_2(_os, _level);
        // With only one field, its single call passes false, as the final call does in every
        // displaySimple here.
        _ds.a(this.eRet, false);
    }

    public final String fullClassName() {
        return "com.tencent.ar.museum.component.protocol.qjce.AddUserPaintingHistoryRsp";
    }

    public final int getERet() {
        return this.eRet;
    }

    public final void setERet(int eRet) {
        this.eRet = eRet;
    }

    static {
        AddUserPaintingHistoryRsp.cache_eRet = 0;
    }
}
