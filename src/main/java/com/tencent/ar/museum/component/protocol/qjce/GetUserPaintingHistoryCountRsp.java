/*
 * Moves two ints through the qjce encoding: eRet as number 0 and count as number 1. writeTo always
 * passes both to the f output, and readFrom reads the same numbers back from an e_2 input. display
 * and displaySimple print them in that order through c_2, equals checks both with h.a, and
 * hashCode returns a constant.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class GetUserPaintingHistoryCountRsp extends g implements Cloneable {
    static int cache_eRet = 0;
    public int count;
    public int eRet;

    public GetUserPaintingHistoryCountRsp() {
        this.eRet = 0;
        this.count = 0;
    }

    /**
     * Both defaults of 0 are replaced at once by the arguments.
     */
    public GetUserPaintingHistoryCountRsp(int eRet, int count) {
        this.eRet = 0;
        this.count = 0;
        this.eRet = eRet;
        this.count = count;
    }

    public final String className() {
        return "qjce.GetUserPaintingHistoryCountRsp";
    }

    /**
     * A CloneNotSupportedException from super.clone gives AssertionError with assertions on and
     * null with them off.
     */
    public final Object clone() {
        Object obj = null;
        try {
            obj = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return obj;
    }

    public final void display(StringBuilder stringBuilder, int level) {
        c_2 formatter = new c_2(stringBuilder, level);
        formatter.a(this.eRet, "eRet");
        formatter.a(this.count, "count");
    }

    /**
     * eRet is passed with true and count, the last field, with false.
     */
    public final void displaySimple(StringBuilder stringBuilder, int level) {
        c_2 formatter = new c_2(stringBuilder, level);
        formatter.a(this.eRet, true);
        formatter.a(this.count, false);
    }

    /**
     * A non-null argument of another class makes the cast throw ClassCastException.
     */
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        GetUserPaintingHistoryCountRsp getUserPaintingHistoryCountRsp = (GetUserPaintingHistoryCountRsp) obj;
        return h.a(this.eRet, getUserPaintingHistoryCountRsp.eRet) && h.a(this.count, getUserPaintingHistoryCountRsp.count);
    }

    public final String fullClassName() {
        return "com.tencent.ar.museum.component.protocol.qjce.GetUserPaintingHistoryCountRsp";
    }

    public final int getCount() {
        return this.count;
    }

    public final int getERet() {
        return this.eRet;
    }

    /**
     * Every call prints a stack trace and returns 0.
     */
    public final int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception exception) {
            exception.printStackTrace();
            return 0;
        }
    }

    /**
     * Numbers 0 and 1 match writeTo; each call receives the field's current value as its first
     * argument.
     */
    public final void readFrom(e_2 input) {
        this.eRet = input.a(this.eRet, 0, false);
        this.count = input.a(this.count, 1, false);
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final void setERet(int eRet) {
        this.eRet = eRet;
    }

    /**
     * Both ints are always written, in the same order and with the same numbers that readFrom
     * uses.
     */
    public final void writeTo(f output) {
        output.a(this.eRet, 0);
        output.a(this.count, 1);
    }
}
