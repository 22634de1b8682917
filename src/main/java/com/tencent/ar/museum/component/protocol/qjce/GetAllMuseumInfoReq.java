/*
 * Wraps one int, iPlaceholder, as its only content. writeTo hands it to output.a with the number 0
 * and readFrom reads it back from input.a with the same number. display and displaySimple print it
 * through a c_2, and the default constructor leaves it at 0.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class GetAllMuseumInfoReq extends g implements Cloneable {
    /**
     * Starts at 0; only the one-argument constructor or setIPlaceholder changes it before sending.
     */
    public int iPlaceholder = 0;

    public GetAllMuseumInfoReq() {
    }

    public GetAllMuseumInfoReq(int iPlaceholder) {
        this.iPlaceholder = iPlaceholder;
    }

    public final String className() {
        return "qjce.GetAllMuseumInfoReq";
    }

    @Override // com.qq.taf.a.g, java.lang.Object
    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Throws AssertionError when assertions are on; otherwise the method returns null.
            assert false;
            return null;
        }
    }

    @Override // com.qq.taf.a.g
    public final void display(StringBuilder builder, int level) {
        new c_2(builder, level).a(this.iPlaceholder, "iPlaceholder");
    }

    @Override // com.qq.taf.a.g
    public final void displaySimple(StringBuilder builder, int level) {
        // Passes false because iPlaceholder is both the first and the last field.
        new c_2(builder, level).a(this.iPlaceholder, false);
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Equality depends only on h.a applied to the two iPlaceholder values.
        return h.a(this.iPlaceholder, ((GetAllMuseumInfoReq) obj).iPlaceholder);
    }

    public final String fullClassName() {
        return "com.tencent.ar.museum.component.protocol.qjce.GetAllMuseumInfoReq";
    }

    public final int getIPlaceholder() {
        return this.iPlaceholder;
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
        // Number 0 pairs with writeTo. Whatever input.a returns overwrites the current value.
        this.iPlaceholder = input.a(this.iPlaceholder, 0, false);
    }

    public final void setIPlaceholder(int iPlaceholder) {
        this.iPlaceholder = iPlaceholder;
    }

    @Override // com.qq.taf.a.g
    public final void writeTo(f output) {
        output.a(this.iPlaceholder, 0);
    }
}
