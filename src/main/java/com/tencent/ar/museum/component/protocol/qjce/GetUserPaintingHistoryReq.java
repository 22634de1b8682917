/*
 * Carries a single int, iPlaceholder, through the qjce encoding. writeTo passes it to the f output
 * under number 0, and readFrom reads number 0 back from an e_2 input. display and displaySimple
 * print it through c_2, equals checks it with h.a, and hashCode returns a constant.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class GetUserPaintingHistoryReq extends g implements Cloneable {
    public int iPlaceholder;

    public GetUserPaintingHistoryReq() {
        this.iPlaceholder = 0;
    }

    /**
     * The 0 default is overwritten at once by the argument.
     */
    public GetUserPaintingHistoryReq(int iPlaceholder) {
        this.iPlaceholder = 0;
        this.iPlaceholder = iPlaceholder;
    }

    public final String className() {
        return "qjce.GetUserPaintingHistoryReq";
    }

    /**
     * If super.clone throws CloneNotSupportedException, the result is AssertionError when
     * assertions are on and null when they are off.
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
        new c_2(stringBuilder, level).a(this.iPlaceholder, "iPlaceholder");
    }

    public final void displaySimple(StringBuilder stringBuilder, int level) {
        new c_2(stringBuilder, level).a(this.iPlaceholder, false);
    }

    /**
     * A non-null argument of another class makes the cast throw ClassCastException.
     */
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        return h.a(this.iPlaceholder, ((GetUserPaintingHistoryReq) obj).iPlaceholder);
    }

    public final String fullClassName() {
        return "com.tencent.ar.museum.component.protocol.qjce.GetUserPaintingHistoryReq";
    }

    public final int getIPlaceholder() {
        return this.iPlaceholder;
    }

    /**
     * Always prints a stack trace and returns 0.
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
     * Number 0 matches writeTo; the current value is passed as the first argument.
     */
    public final void readFrom(e_2 input) {
        this.iPlaceholder = input.a(this.iPlaceholder, 0, false);
    }

    public final void setIPlaceholder(int iPlaceholder) {
        this.iPlaceholder = iPlaceholder;
    }

    public final void writeTo(f output) {
        output.a(this.iPlaceholder, 0);
    }
}
