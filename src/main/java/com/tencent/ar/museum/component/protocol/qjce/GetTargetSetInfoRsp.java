/*
 * Holds one response record of six fields and moves it through the qjce classes. writeTo passes
 * each field to the f output with a fixed number from 0 to 5 and skips null references. readFrom
 * reads the fields back from an e_2 input in the same order and with the same numbers. display and
 * displaySimple print the same six fields in that order through a c_2 formatter, one with the
 * field names and one without. equals passes each pair of fields to h.a and is true only when all
 * six calls are, while hashCode returns a constant.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.ArrayList;

public final class GetTargetSetInfoRsp extends g implements Cloneable {
    static int cache_eRet = 0;
    /**
     * One list shared by every instance. Each readFrom call passes this same object with number 3
     * and keeps what comes back, so changing its contents is shared state across all instances and
     * threads.
     */
    static ArrayList<String> cache_vTarIds = new ArrayList();
    public int eRet;
    public int iOrgId;
    public String sAppId;
    public String sArAppId;
    public String sArAppKey;
    public ArrayList<String> vTarIds;

    // Element template that tells the decoder the list's element type
    static {
        cache_vTarIds.add("");
    }

    /**
     * Strings start empty and vTarIds starts null, so writeTo on a fresh object sends the three
     * strings but leaves out number 3.
     */
    public GetTargetSetInfoRsp() {
        this.eRet = 0;
        this.sAppId = "";
        this.iOrgId = 0;
        this.vTarIds = null;
        this.sArAppId = "";
        this.sArAppKey = "";
    }

    /**
     * Defaults are set first and then replaced by every argument as given. A null string or list
     * argument stays null, and writeTo then skips that field.
     */
    public GetTargetSetInfoRsp(int eRet, String sAppId, int iOrgId, ArrayList<String> vTarIds, String sArAppId, String sArAppKey) {
        this.eRet = 0;
        this.sAppId = "";
        this.iOrgId = 0;
        this.vTarIds = null;
        this.sArAppId = "";
        this.sArAppKey = "";
        this.eRet = eRet;
        this.sAppId = sAppId;
        this.iOrgId = iOrgId;
        this.vTarIds = vTarIds;
        this.sArAppId = sArAppId;
        this.sArAppKey = sArAppKey;
    }

    public final String className() {
        return "qjce.GetTargetSetInfoRsp";
    }

    /**
     * If super.clone throws CloneNotSupportedException, the assert raises AssertionError when
     * assertions are enabled; otherwise the method returns null.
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

    /**
     * Prints the fields in writeTo's order, each labelled with its own name; a new field needs a
     * line here as well as in writeTo and readFrom.
     */
    public final void display(StringBuilder stringBuilder, int level) {
        c_2 formatter = new c_2(stringBuilder, level);
        formatter.a(this.eRet, "eRet");
        formatter.a(this.sAppId, "sAppId");
        formatter.a(this.iOrgId, "iOrgId");
        formatter.a(this.vTarIds, "vTarIds");
        formatter.a(this.sArAppId, "sArAppId");
        formatter.a(this.sArAppKey, "sArAppKey");
    }

    /**
     * Every call passes true except the last, which passes false; when adding a field, keep false
     * on the final call only.
     */
    public final void displaySimple(StringBuilder stringBuilder, int level) {
        c_2 formatter = new c_2(stringBuilder, level);
        formatter.a(this.eRet, true);
        formatter.a(this.sAppId, true);
        formatter.a(this.iOrgId, true);
        formatter.a(this.vTarIds, true);
        formatter.a(this.sArAppId, true);
        formatter.a(this.sArAppKey, false);
    }

    /**
     * There is no type check, so a non-null argument of another class makes the cast throw
     * ClassCastException instead of returning false.
     */
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        GetTargetSetInfoRsp getTargetSetInfoRsp = (GetTargetSetInfoRsp) obj;
        // The && chain stops at the first pair for which h.a returns false.
        return h.a(this.eRet, getTargetSetInfoRsp.eRet) && h.a(this.sAppId, getTargetSetInfoRsp.sAppId) && h.a(this.iOrgId, getTargetSetInfoRsp.iOrgId) && h.a(this.vTarIds, getTargetSetInfoRsp.vTarIds) && h.a(this.sArAppId, getTargetSetInfoRsp.sArAppId) && h.a(this.sArAppKey, getTargetSetInfoRsp.sArAppKey);
    }

    public final String fullClassName() {
        return "com.tencent.ar.museum.component.protocol.qjce.GetTargetSetInfoRsp";
    }

    public final int getERet() {
        return this.eRet;
    }

    public final int getIOrgId() {
        return this.iOrgId;
    }

    public final String getSAppId() {
        return this.sAppId;
    }

    public final String getSArAppId() {
        return this.sArAppId;
    }

    public final String getSArAppKey() {
        return this.sArAppKey;
    }

    public final ArrayList<String> getVTarIds() {
        return this.vTarIds;
    }

    /**
     * Every call builds and catches an exception, prints its stack trace and returns 0, so all
     * instances share one hash value and each call writes a trace.
     */
    public final int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception exception) {
            exception.printStackTrace();
            return 0;
        }
    }

    /**
     * Reads in writeTo's order with the same numbers, eRet 0 through sArAppKey 5; the two int
     * reads pass the current field value as their first argument.
     */
    public final void readFrom(e_2 input) {
        this.eRet = input.a(this.eRet, 0, false);
        this.sAppId = input.b(1, false);
        this.iOrgId = input.a(this.iOrgId, 2, false);
        // The result is cast to a raw ArrayList, so its element type is not checked here.
        this.vTarIds = (ArrayList) input.a(cache_vTarIds, 3, false);
        this.sArAppId = input.b(4, false);
        this.sArAppKey = input.b(5, false);
    }

    public final void setERet(int eRet) {
        this.eRet = eRet;
    }

    public final void setIOrgId(int iOrgId) {
        this.iOrgId = iOrgId;
    }

    public final void setSAppId(String sAppId) {
        this.sAppId = sAppId;
    }

    public final void setSArAppId(String sArAppId) {
        this.sArAppId = sArAppId;
    }

    public final void setSArAppKey(String sArAppKey) {
        this.sArAppKey = sArAppKey;
    }

    public final void setVTarIds(ArrayList<String> vTarIds) {
        this.vTarIds = vTarIds;
    }

    /**
     * eRet and iOrgId are always written. Each of the four reference fields is written only when
     * non-null, so a null string or list never reaches output.a.
     */
    public final void writeTo(f output) {
        output.a(this.eRet, 0);
        if (this.sAppId != null) {
            output.a(this.sAppId, 1);
        }
        output.a(this.iOrgId, 2);
        if (this.vTarIds != null) {
            output.a(this.vTarIds, 3);
        }
        if (this.sArAppId != null) {
            output.a(this.sArAppId, 4);
        }
        if (this.sArAppKey != null) {
            output.a(this.sArAppKey, 5);
        }
    }
}
