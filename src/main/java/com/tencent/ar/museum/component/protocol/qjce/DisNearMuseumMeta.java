/*
 * Holds eight values for one entry, three ints (iId, iDistance, iShowId) and five strings, and
 * moves them to and from the writer and reader objects passed to writeTo and readFrom under
 * numbers 0 to 7. Numbers follow declaration order, and readFrom must use the same number for each
 * field as writeTo. display, displaySimple and equals walk the same eight fields in that order.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class DisNearMuseumMeta extends g implements Cloneable {

    public int iId = 0;
    public String sName = "";
    public String sAddress = "";
    public int iDistance = 0;
    public String sSplacardUrl = "";
    public int iShowId = 0;
    /**
     * This field holds a String, so writeTo skips it when it is null, and readFrom fills it
     * through in.b like the other strings.
     */
    public String iShowTitle = "";
    public String sLogoUrl = "";

    public DisNearMuseumMeta() {

    }

    /**
     * Assigns each argument as given; null strings are accepted and later omitted by writeTo.
     */
    public DisNearMuseumMeta(int iId, String sName, String sAddress, int iDistance, String sSplacardUrl, int iShowId, String iShowTitle, String sLogoUrl) {
        this.iId = iId;
        this.sName = sName;
        this.sAddress = sAddress;
        this.iDistance = iDistance;
        this.sSplacardUrl = sSplacardUrl;
        this.iShowId = iShowId;
        this.iShowTitle = iShowTitle;
        this.sLogoUrl = sLogoUrl;
    }

    public String className() {
        return "qjce.DisNearMuseumMeta";
    }

    public String fullClassName() {
        return "com.tencent.ar.museum.component.protocol.qjce.DisNearMuseumMeta";
    }

    /**
     * Example: a default-built object writes all eight numbers, because its strings are empty
     * rather than null; setting sAddress to null leaves out number 2 only.
     */
    public void writeTo(f out) {
        out.a(this.iId, 0);
        if (this.sName != null) {
            out.a(this.sName, 1);
        }
        if (this.sAddress != null) {
            out.a(this.sAddress, 2);
        }
        out.a(this.iDistance, 3);
        if (this.sSplacardUrl != null) {
            out.a(this.sSplacardUrl, 4);
        }
        out.a(this.iShowId, 5);
        if (this.iShowTitle != null) {
            out.a(this.iShowTitle, 6);
        }
        if (this.sLogoUrl != null) {
            out.a(this.sLogoUrl, 7);
        }
    }

    public void display(StringBuilder sb, int level) {
        c_2 lt = new c_2(sb, level);
        lt.a(this.iId, "iId");
        lt.a(this.sName, "sName");
        lt.a(this.sAddress, "sAddress");
        lt.a(this.iDistance, "iDistance");
        lt.a(this.sSplacardUrl, "sSplacardUrl");
        lt.a(this.iShowId, "iShowId");
        lt.a(this.iShowTitle, "iShowTitle");
        lt.a(this.sLogoUrl, "sLogoUrl");

    }

    /**
     * sLogoUrl, the last field, is the only one passed false.
     */
    public void displaySimple(StringBuilder sb, int level) {
        c_2 lt = new c_2(sb, level);
        lt.a(this.iId, true);
        lt.a(this.sName, true);
        lt.a(this.sAddress, true);
        lt.a(this.iDistance, true);
        lt.a(this.sSplacardUrl, true);
        lt.a(this.iShowId, true);
        lt.a(this.iShowTitle, true);
        lt.a(this.sLogoUrl, false);
    }

    /**
     * Null yields false; otherwise the argument is cast, and all eight fields are compared with
     * h.a, stopping at the first mismatch.
     */
    public boolean equals(Object o) {
        if (o == null)
            return false;
        DisNearMuseumMeta t = (DisNearMuseumMeta) o;
        return (h.a(this.iId, t.iId) && h.a(this.sName, t.sName) &&
                h.a(this.sAddress, t.sAddress) && h.a(this.iDistance, t.iDistance) && h.a(this.sSplacardUrl, t.sSplacardUrl) && h.a(this.iShowId, t.iShowId) && h.a(this.iShowTitle, t.iShowTitle) && h.a(this.sLogoUrl, t.sLogoUrl));
    }

    /**
     * Prints a stack trace and returns 0 on every call, so every instance reports the same hash.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns null when super.clone throws CloneNotSupportedException and assertions are off.
     */
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false; // impossible
        }
        return o;
    }

    public int getIId() {
        return iId;
    }

    public void setIId(int iId) {
        this.iId = iId;
    }

    public String getSName() {
        return sName;
    }

    public void setSName(String sName) {
        this.sName = sName;
    }

    public String getSAddress() {
        return sAddress;
    }

    public void setSAddress(String sAddress) {
        this.sAddress = sAddress;
    }

    public int getIDistance() {
        return iDistance;
    }

    public void setIDistance(int iDistance) {
        this.iDistance = iDistance;
    }

    public String getSSplacardUrl() {
        return sSplacardUrl;
    }

    public void setSSplacardUrl(String sSplacardUrl) {
        this.sSplacardUrl = sSplacardUrl;
    }

    public int getIShowId() {
        return iShowId;
    }

    public void setIShowId(int iShowId) {
        this.iShowId = iShowId;
    }

    public String getIShowTitle() {
        return iShowTitle;
    }

    public void setIShowTitle(String iShowTitle) {
        this.iShowTitle = iShowTitle;
    }

    public String getSLogoUrl() {
        return sLogoUrl;
    }

    public void setSLogoUrl(String sLogoUrl) {
        this.sLogoUrl = sLogoUrl;
    }

    /**
     * Mirrors writeTo number for number: in.a for the ints, given each field's current value, and
     * in.b for the strings, each call passing false.
     */
    public void readFrom(e_2 in) {
        this.iId = in.a(this.iId, 0, false);
        this.sName = in.b(1, false);
        this.sAddress = in.b(2, false);
        this.iDistance = in.a(this.iDistance, 3, false);
        this.sSplacardUrl = in.b(4, false);
        this.iShowId = in.a(this.iShowId, 5, false);
        this.iShowTitle = in.b(6, false);
        this.sLogoUrl = in.b(7, false);
    }

}
