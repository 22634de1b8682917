/*
 * Holds three fields (eType, sDescription, iMuseumId) and overrides the read, write, display and
 * equality methods of its base class g. writeTo sends the fields to an f stream under field
 * numbers 1, 2 and 3. readFrom pulls the same numbers back from an e_2 stream in the same order,
 * so the two methods must be changed together. display and displaySimple render the fields through
 * a c_2 helper in that same order, and equals compares them pairwise through h.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class CollectorInfo extends g implements Cloneable {
    static int cache_eType = 0;
    public int eType;
    public int iMuseumId;
    public String sDescription;

    public CollectorInfo() {
        this.eType = 0;
        this.sDescription = "";
        this.iMuseumId = 0;
    }

    /**
     * Every field is first reset to its default and then overwritten by the argument. A null
     * passed for sDescription is therefore kept as null, and writeTo then leaves field 2 out.
     */
    public CollectorInfo(int eType, String sDescription, int iMuseumId) {
        this.eType = 0;
        this.sDescription = "";
        this.iMuseumId = 0;
        this.eType = eType;
        this.sDescription = sDescription;
        this.iMuseumId = iMuseumId;
    }

    public final String className() {
        return "qjce.CollectorInfo";
    }

    @Override
    public final Object clone() {
        // With assertions enabled, reaching the catch branch fails with an AssertionError; with
        // them disabled, clone returns null.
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
        displayer.a(this.eType, "eType");
        displayer.a(this.sDescription, "sDescription");
        displayer.a(this.iMuseumId, "iMuseumId");
    }

    @Override
    public final void displaySimple(StringBuilder sb, int i) {
        c_2 displayer = new c_2(sb, i);
        // Passes true for every field but the last, which gets false, in the same field order
        // display uses.
        displayer.a(this.eType, true);
        displayer.a(this.sDescription, true);
        displayer.a(this.iMuseumId, false);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        CollectorInfo collectorInfo = (CollectorInfo) obj;
        if (h.a(this.eType, collectorInfo.eType) && h.a(this.sDescription, collectorInfo.sDescription) && h.a(this.iMuseumId, collectorInfo.iMuseumId)) {
            return true;
        }
        return false;
    }

    public final String fullClassName() {
        return "com.tencent.ar.museum.component.protocol.qjce.CollectorInfo";
    }

    public final int getEType() {
        return this.eType;
    }

    public final int getIMuseumId() {
        return this.iMuseumId;
    }

    public final String getSDescription() {
        return this.sDescription;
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
        // Each int read passes the field's current value as its first argument, then the field
        // number and false. The numbers 1, 2 and 3 must stay in step with writeTo, and this struct
        // has no field 0.
        this.eType = inputStream.a(this.eType, 1, false);
        this.sDescription = inputStream.b(2, false);
        this.iMuseumId = inputStream.a(this.iMuseumId, 3, false);
    }

    public final void setEType(int eType) {
        this.eType = eType;
    }

    public final void setIMuseumId(int iMuseumId) {
        this.iMuseumId = iMuseumId;
    }

    public final void setSDescription(String sDescription) {
        this.sDescription = sDescription;
    }

    @Override
    public final void writeTo(f outputStream) {
        outputStream.a(this.eType, 1);
        // sDescription is the only one of the three that can be null, so it is the only field
        // written conditionally; the two ints are written on every call.
        if (this.sDescription != null) {
            outputStream.a(this.sDescription, 2);
        }
        outputStream.a(this.iMuseumId, 3);
    }
}
