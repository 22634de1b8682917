/*
 * Carries one history entry made of two ints, a long and a third int, and gives each field a fixed
 * number from 0 to 3. writeTo and readFrom both use these numbers, so they stay in step only while
 * the numbers and their order match. display passes each field with its name to a c_2, and
 * displaySimple passes each field with a flag. equals checks all four fields through h.a.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class UserHistoryInfo extends g implements Cloneable {
    public int iId = 0;
    public long lViewTime = 0L;
    public int iType = 0;
    public int iShowId = 0;

    public UserHistoryInfo() {
    }

    /**
     * Takes the values in the same order as the numbers 0 to 3 used by writeTo and readFrom.
     */
    public UserHistoryInfo(int iId, long lViewTime, int iType, int iShowId) {
        this.iId = iId;
        this.lViewTime = lViewTime;
        this.iType = iType;
        this.iShowId = iShowId;
    }

    public String className() {
        return "qjce.UserHistoryInfo";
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
        displayer.a(this.iType, "iType");
        displayer.a(this.iShowId, "iShowId");
    }

    @Override
    public void displaySimple(StringBuilder stringBuilder, int level) {
        c_2 displayer = new c_2(stringBuilder, level);
        displayer.a(this.iId, true);
        displayer.a(this.lViewTime, true);
        displayer.a(this.iType, true);
        // Only the last field gets false, the same pattern as every displaySimple in these
        // classes.
        displayer.a(this.iShowId, false);
    }

    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        UserHistoryInfo userHistoryInfo = (UserHistoryInfo)object;
        return h.a(this.iId, userHistoryInfo.iId) && h.a(this.lViewTime, userHistoryInfo.lViewTime) && h.a(this.iType, userHistoryInfo.iType) && h.a(this.iShowId, userHistoryInfo.iShowId);
    }

    public String fullClassName() {
        return "com.tencent.ar.museum.component.protocol.qjce.UserHistoryInfo";
    }

    public int getIId() {
        return this.iId;
    }

    public int getIShowId() {
        return this.iShowId;
    }

    public int getIType() {
        return this.iType;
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
        // iId and lViewTime, at numbers 0 and 1, are read with true as the last argument, and the
        // next two are read with false. writeTo still writes all four.
        this.iId = input.a(this.iId, 0, true);
        this.lViewTime = input.a(this.lViewTime, 1, true);
        this.iType = input.a(this.iType, 2, false);
        this.iShowId = input.a(this.iShowId, 3, false);
    }

    public void setIId(int iId) {
        this.iId = iId;
    }

    public void setIShowId(int iShowId) {
        this.iShowId = iShowId;
    }

    public void setIType(int iType) {
        this.iType = iType;
    }

    public void setLViewTime(long lViewTime) {
        this.lViewTime = lViewTime;
    }

    @Override
    public void writeTo(f output) {
        // All four fields are written every time, since primitives cannot be null.
        output.a(this.iId, 0);
        output.a(this.lViewTime, 1);
        output.a(this.iType, 2);
        output.a(this.iShowId, 3);
    }
}
