/*
 * Pairs an int id with a long view time and links them to fixed numbers 0 and 1, which writeTo and
 * readFrom use in the same order. It has the same shape as UserHistoryInfo in this package, minus
 * iType and iShowId. display, displaySimple and equals walk the two fields in that same order.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class UserPaintingHistoryInfo
extends g
implements Cloneable {
    public int iId;
    public long lViewTime;

    /**
     * Sets both fields to zero, the same values they would get from Java's defaults.
     */
    public UserPaintingHistoryInfo() {
        this.iId = 0;
        this.lViewTime = 0L;
    }

    public UserPaintingHistoryInfo(int iId, long lViewTime) {
        this.iId = iId;
        this.lViewTime = lViewTime;
    }

    public String className() {
        return "qjce.UserPaintingHistoryInfo";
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
        displayer.a(this.iId, "iId");
        displayer.a(this.lViewTime, "lViewTime");
    }

    @Override
    public void displaySimple(StringBuilder stringBuilder, int level) {
        c_2 displayer = new c_2(stringBuilder, level);
        displayer.a(this.iId, true);
        // lViewTime is the last field, so it gets false while iId gets true.
        displayer.a(this.lViewTime, false);
    }

    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        UserPaintingHistoryInfo userPaintingHistoryInfo = (UserPaintingHistoryInfo)object;
        // Returns true only when h.a holds for both iId and lViewTime.
        if (h.a(this.iId, userPaintingHistoryInfo.iId) && h.a(this.lViewTime, userPaintingHistoryInfo.lViewTime)) {
            return true;
        }
        return false;
    }

    public String fullClassName() {
        return "com.tencent.ar.museum.component.protocol.qjce.UserPaintingHistoryInfo";
    }

    public int getIId() {
        return this.iId;
    }

    public long getLViewTime() {
        return this.lViewTime;
    }

    @Override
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
        // Both fields are read with true, whereas UserHistoryInfo passes true for only its first
        // two.
        this.iId = input.a(this.iId, 0, true);
        this.lViewTime = input.a(this.lViewTime, 1, true);
    }

    public void setIId(int iId) {
        this.iId = iId;
    }

    public void setLViewTime(long lViewTime) {
        this.lViewTime = lViewTime;
    }

    @Override
    public void writeTo(f output) {
        output.a(this.iId, 0);
        output.a(this.lViewTime, 1);
    }
}
