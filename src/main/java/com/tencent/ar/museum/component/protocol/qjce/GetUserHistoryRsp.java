/*
 * Moves a response made of an int, eRet, and a list of ObjectHistoryDetail through the qjce
 * encoding. writeTo sends eRet as number 0 and the list as number 1, and the list is sent only
 * when it is non-null. readFrom reads the same numbers back from an e_2 input and uses a shared
 * static list in the call for number 1. display and displaySimple print both fields in that order
 * through c_2, equals checks them with h.a, and hashCode returns a constant.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.ArrayList;

public final class GetUserHistoryRsp extends g implements Cloneable {
    static int cache_eRet = 0;
    /**
     * A single list shared by all instances. readFrom passes it on every call, so its contents are
     * shared state across instances and threads.
     */
    static ArrayList<ObjectHistoryDetail> cache_vObjectHistoryDetail = new ArrayList();
    public int eRet;
    public ArrayList<ObjectHistoryDetail> vObjectHistoryDetail;

    // Element template that tells the decoder the list's element type
    static {
        ObjectHistoryDetail objectHistoryDetail = new ObjectHistoryDetail();
        cache_vObjectHistoryDetail.add(objectHistoryDetail);
    }

    /**
     * The list starts null, so writeTo on a fresh object sends only eRet.
     */
    public GetUserHistoryRsp() {
        this.eRet = 0;
        this.vObjectHistoryDetail = null;
    }

    /**
     * Arguments replace the defaults as given; a null list stays null and is then left out by
     * writeTo.
     */
    public GetUserHistoryRsp(int eRet, ArrayList<ObjectHistoryDetail> vObjectHistoryDetail) {
        this.eRet = 0;
        this.vObjectHistoryDetail = null;
        this.eRet = eRet;
        this.vObjectHistoryDetail = vObjectHistoryDetail;
    }

    public final String className() {
        return "qjce.GetUserHistoryRsp";
    }

    /**
     * If super.clone throws CloneNotSupportedException, the method yields AssertionError when
     * assertions are on and null when they are off.
     */
    public final Object clone() {
        Object obj = null;
        try {
            obj = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return obj;
    }

    public final void display(StringBuilder stringBuilder, int level) {
        c_2 formatter = new c_2(stringBuilder, level);
        formatter.a(this.eRet, "eRet");
        formatter.a(this.vObjectHistoryDetail, "vObjectHistoryDetail");
    }

    public final void displaySimple(StringBuilder stringBuilder, int level) {
        c_2 formatter = new c_2(stringBuilder, level);
        formatter.a(this.eRet, true);
        formatter.a(this.vObjectHistoryDetail, false);
    }

    /**
     * A non-null argument of another class makes the cast throw ClassCastException rather than
     * return false.
     */
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        GetUserHistoryRsp getUserHistoryRsp = (GetUserHistoryRsp) obj;
        return h.a(this.eRet, getUserHistoryRsp.eRet) && h.a(this.vObjectHistoryDetail, getUserHistoryRsp.vObjectHistoryDetail);
    }

    public final String fullClassName() {
        return "com.tencent.ar.museum.component.protocol.qjce.GetUserHistoryRsp";
    }

    public final int getERet() {
        return this.eRet;
    }

    public final ArrayList<ObjectHistoryDetail> getVObjectHistoryDetail() {
        return this.vObjectHistoryDetail;
    }

    /**
     * Every call prints a stack trace and returns 0.
     */
    public final int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception exception) {
            exception.printStackTrace();
            return 0;
        }
    }

    public final void readFrom(e_2 input) {
        this.eRet = input.a(this.eRet, 0, false);
        // The result of input.a is cast to a raw ArrayList, so its elements are not checked
        // against ObjectHistoryDetail here.
        this.vObjectHistoryDetail = (ArrayList) input.a(cache_vObjectHistoryDetail, 1, false);
    }

    public final void setERet(int eRet) {
        this.eRet = eRet;
    }

    public final void setVObjectHistoryDetail(ArrayList<ObjectHistoryDetail> vObjectHistoryDetail) {
        this.vObjectHistoryDetail = vObjectHistoryDetail;
    }

    /**
     * eRet is always written; the list is written under number 1 only when it is non-null.
     */
    public final void writeTo(f output) {
        output.a(this.eRet, 0);
        if (this.vObjectHistoryDetail != null) {
            output.a(this.vObjectHistoryDetail, 1);
        }
    }
}
