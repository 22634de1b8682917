/*
 * Carries an int, iClearAll, and a list of Integer ids, vId. writeTo sends iClearAll under field 0
 * on every call and sends vId under field 1 only when the list is non-null. readFrom reads both
 * back with false and hands the static cache_vId to the reader for the list, casting the result to
 * ArrayList. equals and both display methods cover the two fields in that order.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.ArrayList;

public final class DelUserHistoryReq extends g implements Cloneable {
    public int iClearAll;
    public ArrayList<Integer> vId;
    // Prototype list telling the reader the element type of vId.
    static ArrayList<Integer> cache_vId;

    public DelUserHistoryReq() {
        this.iClearAll = 0;
        // vId starts as null rather than as an empty list, so a fresh request writes no field 1.
        this.vId = null;
    }

    /**
     * The list reference is stored as given, not copied. Later changes the caller makes to that
     * list show up in this request and in what writeTo sends.
     */
    public DelUserHistoryReq(int iClearAll, ArrayList<Integer> vId) {
        this.iClearAll = 0;
        this.vId = null;
        this.iClearAll = iClearAll;
        this.vId = vId;
    }

    public final String className() {
        return "qjce.DelUserHistoryReq";
    }

    @Override
    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
            return null;
        }
    }

    @Override
    public final void display(StringBuilder sb, int i) {
        c_2 displayer = new c_2(sb, i);
        displayer.a(this.iClearAll, "iClearAll");
        displayer.a(this.vId, "vId");
    }

    @Override
    public final void displaySimple(StringBuilder sb, int i) {
        c_2 displayer = new c_2(sb, i);
        // Passes true for iClearAll and false for vId, the last field.
        displayer.a(this.iClearAll, true);
        displayer.a(this.vId, false);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        DelUserHistoryReq delUserHistoryReq = (DelUserHistoryReq) obj;
        if (h.a(this.iClearAll, delUserHistoryReq.iClearAll) && h.a(this.vId, delUserHistoryReq.vId)) {
            return true;
        }
        return false;
    }

    public final String fullClassName() {
        return "com.tencent.ar.museum.component.protocol.qjce.DelUserHistoryReq";
    }

    public final int getIClearAll() {
        return this.iClearAll;
    }

    public final ArrayList<Integer> getVId() {
        return this.vId;
    }

    // No key fields are defined for this struct, so hashing is not supported.
    @Override
    public final int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public final void readFrom(e_2 inputStream) {
        this.iClearAll = inputStream.a(this.iClearAll, 0, false);
        // The shared cache_vId is only passed in. The object the reader returns replaces vId, and
        // the raw cast gives it the ArrayList type.
        this.vId = (ArrayList) inputStream.a(cache_vId, 1, false);
    }

    public final void setIClearAll(int iClearAll) {
        this.iClearAll = iClearAll;
    }

    public final void setVId(ArrayList<Integer> vId) {
        this.vId = vId;
    }

    @Override
    public final void writeTo(f outputStream) {
        outputStream.a(this.iClearAll, 0);
        ArrayList<Integer> ids = this.vId;
        if (ids != null) {
            outputStream.a(ids, 1);
        }
    }

    static {
        // Generic element types are erased at run time, so an empty list could not show Integer.
        // The single element 0 is what gives the prototype its element type.
        cache_vId = new ArrayList<>();
        cache_vId.add(0);
    }
}
