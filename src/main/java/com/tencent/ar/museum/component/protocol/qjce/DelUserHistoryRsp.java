/*
 * Carries one int result code, eRet, under field number 0. writeTo writes it on every call,
 * readFrom reads it back with false using the current value as the first argument, and equals
 * compares only that field through h.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class DelUserHistoryRsp extends g implements Cloneable {
    static int cache_eRet = 0;
    public int eRet;

    public DelUserHistoryRsp() {
        this.eRet = 0;
    }

    /**
     * eRet is set to 0 and then to the argument, so the default never survives this constructor.
     */
    public DelUserHistoryRsp(int eRet) {
        this.eRet = 0;
        this.eRet = eRet;
    }

    public final String className() {
        return "qjce.DelUserHistoryRsp";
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
    public final void display(StringBuilder sb, int i) {
        new c_2(sb, i).a(this.eRet, "eRet");
    }

    @Override
    public final void displaySimple(StringBuilder sb, int i) {
        // With only one field, the single display call passes false, the flag the other structs
        // give their last field.
        new c_2(sb, i).a(this.eRet, false);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Equality depends only on eRet, so two responses with the same code compare equal.
        return h.a(this.eRet, ((DelUserHistoryRsp) obj).eRet);
    }

    public final String fullClassName() {
        return "com.tencent.ar.museum.component.protocol.qjce.DelUserHistoryRsp";
    }

    public final int getERet() {
        return this.eRet;
    }

    // No key fields are defined for this struct, so hashing is not supported.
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
    public final void readFrom(e_2 inputStream) {
        this.eRet = inputStream.a(this.eRet, 0, false);
    }

    public final void setERet(int eRet) {
        this.eRet = eRet;
    }

    @Override
    public final void writeTo(f outputStream) {
        outputStream.a(this.eRet, 0);
    }
}
