/*
 * Wraps one int, iId, under tag 0: writeTo sends it to f and readFrom assigns it from e_2. display
 * and displaySimple pass it to a c_2 on the caller's StringBuilder and level, and equals compares
 * only iId through h.a.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class GetDeviceDetailReq extends g implements Cloneable {
    public int iId;

    public GetDeviceDetailReq() {
        this.iId = 0;
    }

    public GetDeviceDetailReq(int iId) {
        // The default 0 is replaced by the argument straight away.
        this.iId = 0;
        this.iId = iId;
    }

    public final String className() {
        return "qjce.GetDeviceDetailReq";
    }

    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
            return null;
        }
    }

    public final void display(StringBuilder sb, int level) {
        (new c_2(sb, level)).a(this.iId, "iId");
    }

    public final void displaySimple(StringBuilder sb, int level) {
        (new c_2(sb, level)).a(this.iId, false);
    }

    public final boolean equals(Object o) {
        if (o == null) {
            return false;
        } else {
            // Any non-null object that is not a GetDeviceDetailReq makes this cast throw
            // ClassCastException.
            GetDeviceDetailReq other = (GetDeviceDetailReq)o;
            return h.a(this.iId, other.iId);
        }
    }

    public final String fullClassName() {
        return "com.tencent.ar.museum.component.protocol.qjce.GetDeviceDetailReq";
    }

    public final int getIId() {
        return this.iId;
    }

    public final int hashCode() {
        try {
            // Caught immediately, so every call prints a stack trace and all instances share hash
            // 0.
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    public final void readFrom(e_2 is) {
        // The current iId is passed in along with tag 0, and the value returned by is.a replaces
        // it.
        this.iId = is.a(this.iId, 0, false);
    }

    public final void setIId(int iId) {
        this.iId = iId;
    }

    public final void writeTo(f os) {
        os.a(this.iId, 0);
    }
}
