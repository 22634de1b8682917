/*
 * Builds the request for one user event out of three ints: writeTo always emits eAction, iObjId
 * and eObjType under numbers 0, 1 and 2, and readFrom fills them back under the same numbers, each
 * passed its current value. equals compares the three in that order.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

/**
 * Reports a user event on an object: the action (0 view, 1 like), the object id and the object
 * type, as fields 0 to 2. The reply is UserEventReportRsp.
 */
public final class UserEventReportReq extends g implements Cloneable {
    /**
     * All three default to 0 and, being ints, are written even then, so a default-built request
     * sends 0 under each of the numbers 0 to 2.
     */
    public int eAction = 0;
    public int iObjId = 0;
    public int eObjType = 0;

    public UserEventReportReq() {
    }

    /**
     * Arguments follow field numbers 0 to 2: action, object id, object type.
     */
    public UserEventReportReq(int eAction, int iObjId, int eObjType) {
        this.eAction = eAction;
        this.iObjId = iObjId;
        this.eObjType = eObjType;
    }

    /**
     * These methods are not marked final, but the class is final, so nothing can override them.
     */
    public String className() {
        return "qjce.UserEventReportReq";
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
        displayer.a(this.eAction, "eAction");
        displayer.a(this.iObjId, "iObjId");
        displayer.a(this.eObjType, "eObjType");
    }

    @Override
    public void displaySimple(StringBuilder stringBuilder, int level) {
        c_2 displayer = new c_2(stringBuilder, level);
        displayer.a(this.eAction, true);
        displayer.a(this.iObjId, true);
        // eObjType, the last field, is the one passed false.
        displayer.a(this.eObjType, false);
    }

    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        // A non-null argument is cast, so it must be a UserEventReportReq.
        UserEventReportReq req = (UserEventReportReq)object;
        return h.a(this.eAction, req.eAction) && h.a(this.iObjId, req.iObjId) && h.a(this.eObjType, req.eObjType);
    }

    public String fullClassName() {
        return "com.tencent.ar.museum.component.protocol.qjce.UserEventReportReq";
    }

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
        this.eAction = input.a(this.eAction, 0, false);
        this.iObjId = input.a(this.iObjId, 1, false);
        this.eObjType = input.a(this.eObjType, 2, false);
    }

    @Override
    public void writeTo(f output) {
        output.a(this.eAction, 0);
        output.a(this.iObjId, 1);
        output.a(this.eObjType, 2);
    }
}
