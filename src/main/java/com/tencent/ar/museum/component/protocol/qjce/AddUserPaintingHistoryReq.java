/*
 * Carries one list of UserPaintingHistoryInfo entries through the write, read and display methods
 * it overrides from g. writeTo passes the list to _os with the number 0 only when the field is
 * set. readFrom replaces the field with what _is returns for that same number, handing it the
 * shared prototype list. display and displaySimple each wrap the caller's StringBuilder and level
 * in a new c_2 and pass it the list.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.ArrayList;

public final class AddUserPaintingHistoryReq extends g implements Cloneable {
    /**
     * Shared by every instance and not reassigned after the static initializer, which runs before
     * any instance exists; in this class it is only handed to _is in readFrom.
     */
    static ArrayList<UserPaintingHistoryInfo> cache_vUserPaintingHistoryInfo;
    public ArrayList<UserPaintingHistoryInfo> vUserPaintingHistoryInfo = null;

    @Override
    public final int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch(Exception e) {
            e.printStackTrace();

            return 0;
        }
    }

    public AddUserPaintingHistoryReq() {
    }

    public AddUserPaintingHistoryReq(ArrayList<UserPaintingHistoryInfo> vUserPaintingHistoryInfo) {
        this.vUserPaintingHistoryInfo = vUserPaintingHistoryInfo;
    }

    @Override
    public final boolean equals(Object o) {
        if(null == o) {
            return false;
        }
        AddUserPaintingHistoryReq other = (AddUserPaintingHistoryReq) o;

        return h.a(this.vUserPaintingHistoryInfo, other.vUserPaintingHistoryInfo);
    }

    @Override
    public final Object clone() {
        Object o = null;

        try {
            o = super.clone();
        } catch(CloneNotSupportedException e) {
            assert false; // can not happen
        }

        return o;
    }

    public final String className() {
        return "qjce.AddUserPaintingHistoryReq";
    }

    @Override
    public final void writeTo(f _os) {
        // A null list makes no call at all, so nothing is emitted for number 0; an empty but
        // non-null list is still passed on.
        if(null != this.vUserPaintingHistoryInfo) {
            _os.a(this.vUserPaintingHistoryInfo, 0);
        }
    }

    @Override
    public final void readFrom(e_2 _is) {
        // The field is overwritten with the call's result, so any list set earlier through the
        // constructor or setter is dropped, not merged.
        this.vUserPaintingHistoryInfo = (ArrayList) _is.a(cache_vUserPaintingHistoryInfo, 0, false);
    }

    @Override
    public final void display(StringBuilder _os, int _level) {
        c_2 _ds = new c_2(_os, _level);
        _ds.a(this.vUserPaintingHistoryInfo, "vUserPaintingHistoryInfo");
    }

    @Override
    public final void displaySimple(StringBuilder _os, int _level) {
        c_2 _ds = new c_2(_os, _level);
        _ds.a(this.vUserPaintingHistoryInfo, false);
    }

    public final String fullClassName() {
        return "com.tencent.ar.museum.component.protocol.qjce.AddUserPaintingHistoryReq";
    }

    /**
     * Returns the stored list itself, so changes made through it show up in later writeTo and
     * equals calls.
     */
    public final ArrayList<UserPaintingHistoryInfo> getVUserPaintingHistoryInfo() {
        return this.vUserPaintingHistoryInfo;
    }

    public final void setVUserPaintingHistoryInfo(ArrayList<UserPaintingHistoryInfo> userPaintingHistoryInfo) {
        this.vUserPaintingHistoryInfo = userPaintingHistoryInfo;
    }

    // prototype list handed to the reader so it knows the element type
    static {
        AddUserPaintingHistoryReq.cache_vUserPaintingHistoryInfo = new ArrayList<UserPaintingHistoryInfo>();
        AddUserPaintingHistoryReq.cache_vUserPaintingHistoryInfo.add(new UserPaintingHistoryInfo());
    }
}
