/*
 * Holds an int flag, iClearAll, and an optional list of Integer ids, vId. writeTo passes each
 * field with its number to the output, and readFrom fills each field from the input using the same
 * number: 0 for iClearAll and 1 for vId. Those numbers must stay paired between the two methods.
 * The static cache_vId list is built once at class load and handed to the input in readFrom, so it
 * exists before any read runs.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.ArrayList;

public final class DelUserPaintingHistoryReq extends g implements Cloneable {
    /**
     * Filled in the static block below with a single element 0, then passed to input.a on every
     * readFrom call.
     */
    static ArrayList<Integer> cache_vId;
    public int iClearAll = 0;
    /**
     * Null by default, and writeTo leaves it out while it is null, whereas iClearAll is always
     * passed to the output.
     */
    public ArrayList<Integer> vId = null;

    // Template list that tells the decoder the element type of vId
    static {
        Integer defaultId = Integer.valueOf(0);
        cache_vId = new ArrayList<>();
        cache_vId.add(defaultId);
    }

    public DelUserPaintingHistoryReq() {
    }

    public DelUserPaintingHistoryReq(int iClearAll, ArrayList<Integer> vId) {
        this.iClearAll = iClearAll;
        this.vId = vId;
    }

    public String className() {
        return "qjce.DelUserPaintingHistoryReq";
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // With assertions enabled this throws AssertionError; with them disabled, control
            // falls through and the method returns null.
            assert false;
            return null;
        }
    }

    public void display(StringBuilder sb, int level) {
        c_2 displayer = new c_2(sb, level);
        displayer.a(this.iClearAll, "iClearAll");
        displayer.a(this.vId, "vId");
    }

    public void displaySimple(StringBuilder sb, int level) {
        c_2 displayer = new c_2(sb, level);
        displayer.a(this.iClearAll, true);
        // The last call passes false and the earlier one true, matching the last-field pattern of
        // the other displaySimple methods.
        displayer.a(this.vId, false);
    }

    public boolean equals(Object obj) {
        // A null argument gives false, but a non-null one is cast directly, so an object of
        // another class throws ClassCastException instead of returning false.
        if (obj != null && h.a(this.iClearAll, ((DelUserPaintingHistoryReq) obj).iClearAll) && h.a(this.vId, ((DelUserPaintingHistoryReq) obj).vId)) {
            return true;
        }
        return false;
    }

    public String fullClassName() {
        return "com.tencent.ar.museum.component.protocol.qjce.DelUserPaintingHistoryReq";
    }

    public int getIClearAll() {
        return this.iClearAll;
    }

    public ArrayList<Integer> getVId() {
        return this.vId;
    }

    // No key fields are defined, so hashing is unsupported
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public void readFrom(e_2 input) {
        this.iClearAll = input.a(this.iClearAll, 0, false);
        // The raw cast accepts whatever list the input returns for number 1, and the element type
        // is supplied only through cache_vId.
        this.vId = (ArrayList) input.a(cache_vId, 1, false);
    }

    public void setIClearAll(int iClearAll) {
        this.iClearAll = iClearAll;
    }

    public void setVId(ArrayList<Integer> vId) {
        this.vId = vId;
    }

    public void writeTo(f output) {
        output.a(this.iClearAll, 0);
        if (this.vId != null) {
            output.a(this.vId, 1);
        }
    }
}
