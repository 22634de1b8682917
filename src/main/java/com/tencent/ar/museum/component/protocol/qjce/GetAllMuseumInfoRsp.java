/*
 * Holds an int eRet and a list of ALLMuseumInfo and moves them through the g base class. writeTo
 * hands eRet to output.a as number 0, and the list as number 1 when the list is non-null; readFrom
 * reads both from input.a under the same numbers. A static one-element list, built when the class
 * loads, is shared by every instance and passed into each read. display and displaySimple print
 * both fields through a c_2 on the caller's StringBuilder.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.ArrayList;

public final class GetAllMuseumInfoRsp extends g implements Cloneable {
    static int cache_eRet = 0;
    /**
     * Holds a single default ALLMuseumInfo from the static block. Every readFrom call on any
     * instance passes this same list to input.a, so altering it would change what each read is
     * given.
     */
    static ArrayList<ALLMuseumInfo> cache_vAllMuseumInfo;
    public int eRet = 0;
    public ArrayList<ALLMuseumInfo> vAllMuseumInfo = null;

    static {
        // The list is stored in cache_vAllMuseumInfo before its element is added, so the static
        // field ends up with exactly one entry.
        ArrayList<ALLMuseumInfo> arrayList = new ArrayList<>();
        cache_vAllMuseumInfo = arrayList;
        arrayList.add(new ALLMuseumInfo());
    }

    public GetAllMuseumInfoRsp() {
    }

    /**
     * Assigns the caller's list directly, so the response and the caller share one ArrayList.
     */
    public GetAllMuseumInfoRsp(int eRet, ArrayList<ALLMuseumInfo> vAllMuseumInfo) {
        this.eRet = eRet;
        this.vAllMuseumInfo = vAllMuseumInfo;
    }

    public final String className() {
        return "qjce.GetAllMuseumInfoRsp";
    }

    @Override // com.qq.taf.a.g, java.lang.Object
    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Throws AssertionError when assertions are enabled; with them off, clone returns
            // null.
            assert false;
            return null;
        }
    }

    @Override // com.qq.taf.a.g
    public final void display(StringBuilder builder, int level) {
        c_2 formatter = new c_2(builder, level);
        formatter.a(this.eRet, "eRet");
        formatter.a(this.vAllMuseumInfo, "vAllMuseumInfo");
    }

    @Override // com.qq.taf.a.g
    public final void displaySimple(StringBuilder builder, int level) {
        c_2 formatter = new c_2(builder, level);
        // eRet takes true and the last field takes false. Appending a field would move false to
        // the new last one.
        formatter.a(this.eRet, true);
        formatter.a(this.vAllMuseumInfo, false);
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        GetAllMuseumInfoRsp other = (GetAllMuseumInfoRsp) obj;
        // The second h.a call runs only when the first returns true, and both must return true.
        return h.a(this.eRet, other.eRet) && h.a(this.vAllMuseumInfo, other.vAllMuseumInfo);
    }

    public final String fullClassName() {
        return "com.tencent.ar.museum.component.protocol.qjce.GetAllMuseumInfoRsp";
    }

    public final int getERet() {
        return this.eRet;
    }

    public final ArrayList<ALLMuseumInfo> getVAllMuseumInfo() {
        return this.vAllMuseumInfo;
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
        this.eRet = input.a(this.eRet, 0, false);
        // Number 1 and the element type must match writeTo. The result of input.a is cast to raw
        // ArrayList and replaces the current list.
        this.vAllMuseumInfo = (ArrayList) input.a(cache_vAllMuseumInfo, 1, false);
    }

    public final void setERet(int eRet) {
        this.eRet = eRet;
    }

    public final void setVAllMuseumInfo(ArrayList<ALLMuseumInfo> vAllMuseumInfo) {
        this.vAllMuseumInfo = vAllMuseumInfo;
    }

    @Override // com.qq.taf.a.g
    public final void writeTo(f output) {
        output.a(this.eRet, 0);
        ArrayList<ALLMuseumInfo> arrayList = this.vAllMuseumInfo;
        // A null list means number 1 is never handed to output.a, while eRet is still written. An
        // empty list is still written.
        if (arrayList != null) {
            output.a(arrayList, 1);
        }
    }
}
