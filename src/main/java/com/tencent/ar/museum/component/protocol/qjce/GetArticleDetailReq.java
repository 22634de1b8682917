/*
 * Carries a single int, iId, and no other data. writeTo gives it to output.a with the number 0,
 * and readFrom restores it from input.a under that number. display and displaySimple print it
 * through a c_2 built on the caller's StringBuilder and level.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class GetArticleDetailReq extends g implements Cloneable {
    /**
     * Defaults to 0, which is what gets sent when neither the one-argument constructor nor setIId
     * sets it.
     */
    public int iId = 0;

    public GetArticleDetailReq() {
    }

    public GetArticleDetailReq(int iId) {
        this.iId = iId;
    }

    public final String className() {
        return "qjce.GetArticleDetailReq";
    }

    @Override // com.qq.taf.a.g, java.lang.Object
    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // If assertions are enabled, AssertionError is thrown here; if not, null is returned.
            assert false;
            return null;
        }
    }

    @Override // com.qq.taf.a.g
    public final void display(StringBuilder builder, int level) {
        new c_2(builder, level).a(this.iId, "iId");
    }

    @Override // com.qq.taf.a.g
    public final void displaySimple(StringBuilder builder, int level) {
        // false marks iId as the last field, as it is the only one.
        new c_2(builder, level).a(this.iId, false);
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Equality is decided by h.a on the iId values and nothing else.
        return h.a(this.iId, ((GetArticleDetailReq) obj).iId);
    }

    public final String fullClassName() {
        return "com.tencent.ar.museum.component.protocol.qjce.GetArticleDetailReq";
    }

    public final int getIId() {
        return this.iId;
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
        // The number 0 must stay in step with writeTo. The value passed in is replaced by the one
        // input.a returns.
        this.iId = input.a(this.iId, 0, false);
    }

    public final void setIId(int iId) {
        this.iId = iId;
    }

    @Override // com.qq.taf.a.g
    public final void writeTo(f output) {
        output.a(this.iId, 0);
    }
}
