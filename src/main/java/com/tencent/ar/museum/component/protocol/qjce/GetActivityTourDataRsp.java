/*
 * Holds an int eRet and one ActivityTourData and moves them through the g base class. writeTo
 * hands eRet to output.a with the number 0 and the data object with the number 1, and readFrom
 * gets both back from input.a under the same two numbers. A static ActivityTourData, built once
 * when the class loads, is shared by all instances and passed into every read. display and
 * displaySimple print both fields through a c_2 built on the caller's StringBuilder and level.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class GetActivityTourDataRsp extends g implements Cloneable {
    static int cache_eRet;
    /**
     * Created once in the static block and shared by every instance. readFrom passes this same
     * object to input.a on every call, so changing its state affects every later read.
     */
    static ActivityTourData cache_stActivityTourData;
    public int eRet = 0;
    public ActivityTourData stActivityTourData = null;

    static {
        cache_eRet = 0;
        cache_stActivityTourData = new ActivityTourData();
    }

    public GetActivityTourDataRsp() {
    }

    /**
     * Keeps the reference it is given rather than a copy, so a caller that later changes that
     * ActivityTourData changes this response as well.
     */
    public GetActivityTourDataRsp(int eRet, ActivityTourData stActivityTourData) {
        this.eRet = eRet;
        this.stActivityTourData = stActivityTourData;
    }

    public final String className() {
        return "qjce.GetActivityTourDataRsp";
    }

    @Override // com.qq.taf.a.g, java.lang.Object
    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // When assertions are enabled this throws AssertionError; when they are disabled,
            // clone returns null.
            assert false;
            return null;
        }
    }

    @Override // com.qq.taf.a.g
    public final void display(StringBuilder builder, int level) {
        c_2 formatter = new c_2(builder, level);
        formatter.a(this.eRet, "eRet");
        formatter.a(this.stActivityTourData, "stActivityTourData");
    }

    @Override // com.qq.taf.a.g
    public final void displaySimple(StringBuilder builder, int level) {
        c_2 formatter = new c_2(builder, level);
        // eRet gets true and the last field gets false. A field added after stActivityTourData
        // would take false, and this one would then take true.
        formatter.a(this.eRet, true);
        formatter.a(this.stActivityTourData, false);
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        GetActivityTourDataRsp other = (GetActivityTourDataRsp) obj;
        // Returns true only when h.a returns true for both pairs. Because of &&, the second call
        // is skipped when the first returns false.
        return h.a(this.eRet, other.eRet) && h.a(this.stActivityTourData, other.stActivityTourData);
    }

    public final String fullClassName() {
        return "com.tencent.ar.museum.component.protocol.qjce.GetActivityTourDataRsp";
    }

    public final int getERet() {
        return this.eRet;
    }

    public final ActivityTourData getStActivityTourData() {
        return this.stActivityTourData;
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
        // Passes the current eRet with the number 0, the same number writeTo uses for it, and
        // stores whatever input.a returns.
        this.eRet = input.a(this.eRet, 0, false);
        // Number 1 and the ActivityTourData type must match what writeTo sends. The cast result
        // replaces the field, so any object set earlier is dropped.
        this.stActivityTourData = (ActivityTourData) input.a(cache_stActivityTourData, 1, false);
    }

    public final void setERet(int eRet) {
        this.eRet = eRet;
    }

    public final void setStActivityTourData(ActivityTourData stActivityTourData) {
        this.stActivityTourData = stActivityTourData;
    }

    @Override // com.qq.taf.a.g
    public final void writeTo(f output) {
        output.a(this.eRet, 0);
        ActivityTourData activityTourData = this.stActivityTourData;
        // eRet is written every time, but when stActivityTourData is null, number 1 is left out of
        // the output entirely.
        if (activityTourData != null) {
            output.a(activityTourData, 1);
        }
    }
}
