/*
 * Holds a single int result field, eRet, and moves it through the g base type's methods. writeTo
 * hands it to the output under number 0, and readFrom reads it back under that same number.
 * display and displaySimple pass it to a c_2 built on the caller's StringBuilder and level.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class UserEventReportRsp extends g implements Cloneable {
    static int cache_eRet = 0;
    /**
     * Defaults to 0. readFrom passes this current value back into input.a as its first argument.
     */
    public int eRet = 0;

    public UserEventReportRsp() {
    }

    public UserEventReportRsp(int eRet) {
        this.eRet = eRet;
    }

    public String className() {
        return "qjce.UserEventReportRsp";
    }

    @Override
    public Object clone() {
        Object object = null;
        try {
            object = super.clone();
        }
        catch (CloneNotSupportedException cloneNotSupportedException) {
            assert (false);
        }
        return object;
    }

    @Override
    public void display(StringBuilder stringBuilder, int level) {
        c_2 displayer = new c_2(stringBuilder, level);
        displayer.a(this.eRet, "eRet");
    }

    @Override
    public void displaySimple(StringBuilder stringBuilder, int level) {
        c_2 displayer = new c_2(stringBuilder, level);
        // In every displaySimple in these classes only the last field gets false, and here eRet is
        // both the first field and the last.
        displayer.a(this.eRet, false);
    }

    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        UserEventReportRsp userEventReportRsp = (UserEventReportRsp)object;
        return h.a(this.eRet, userEventReportRsp.eRet);
    }

    public String fullClassName() {
        return "com.tencent.ar.museum.component.protocol.qjce.UserEventReportRsp";
    }

    public int getERet() {
        return this.eRet;
    }

    /**
     * Creates its own exception, throws it and catches it at once, then prints the stack trace and
     * returns 0. Every instance therefore hashes to 0, whatever eRet holds.
     */
    public int hashCode() {
        try {
            Exception exception = new Exception("Need define key first!");
            throw exception;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return 0;
        }
    }

    @Override
    public void readFrom(e_2 input) {
        // Uses number 0, the same number writeTo uses for eRet, with false as the last argument.
        this.eRet = input.a(this.eRet, 0, false);
    }

    public void setERet(int eRet) {
        this.eRet = eRet;
    }

    @Override
    public void writeTo(f output) {
        output.a(this.eRet, 0);
    }
}
