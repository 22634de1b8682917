/*
 * Carries one int result code, eRet, under number 0 in both writeTo and readFrom, and display,
 * displaySimple and equals each look at that single field.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class DelUserPaintingHistoryRsp extends g implements Cloneable {
    static int cache_eRet = 0;
    /**
     * Starts at 0, which is also what a fresh no-arg instance passes to the output.
     */
    public int eRet = 0;

    public DelUserPaintingHistoryRsp() {
    }

    public DelUserPaintingHistoryRsp(int eRet) {
        this.eRet = eRet;
    }

    public String className() {
        return "qjce.DelUserPaintingHistoryRsp";
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Only the superclass refusing to clone reaches this; assert false throws when
            // assertions are on, otherwise null is returned.
            assert false;
            return null;
        }
    }

    public void display(StringBuilder sb, int level) {
        new c_2(sb, level).a(this.eRet, "eRet");
    }

    public void displaySimple(StringBuilder sb, int level) {
        new c_2(sb, level).a(this.eRet, false);
    }

    public boolean equals(Object obj) {
        // Casting without a type check means a non-null object of another class throws
        // ClassCastException.
        return obj != null && h.a(this.eRet, ((DelUserPaintingHistoryRsp) obj).eRet);
    }

    public String fullClassName() {
        return "com.tencent.ar.museum.component.protocol.qjce.DelUserPaintingHistoryRsp";
    }

    public int getERet() {
        return this.eRet;
    }

    // No key fields are defined, so hashing is unsupported
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            // Every call prints a stack trace before returning 0, so all instances share one hash
            // value and equal objects always hash alike.
            return 0;
        }
    }

    public void readFrom(e_2 input) {
        // The current eRet is passed as the first argument together with number 0.
        this.eRet = input.a(this.eRet, 0, false);
    }

    public void setERet(int eRet) {
        this.eRet = eRet;
    }

    public void writeTo(f output) {
        output.a(this.eRet, 0);
    }
}
