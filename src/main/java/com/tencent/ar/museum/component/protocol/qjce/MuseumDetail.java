/*
 * Holds thirteen public fields, three ints, two doubles and eight Strings, and moves them into and
 * out of e_2 and f objects under numbers 0 through 12. readFrom and writeTo walk the fields in the
 * same number order. display and displaySimple pass them in that order to a c_2, and equals
 * compares each pair with h.a. Fields are public and the getters and setters add no checks, so any
 * value, including a null String, can be stored.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

/**
 * 博物馆的详情信息
 */
public final class MuseumDetail extends g
    implements Cloneable
{

    /**
     * className and fullClassName return fixed literals, which a rename of the class or package
     * would leave stale unless they are edited by hand.
     */
    public final String className()
    {
        return "qjce.MuseumDetail";
    }

    /**
     * Returns super.clone()'s result. If CloneNotSupportedException is thrown, the assert trips
     * only with assertions enabled, and null is returned otherwise.
     */
    public final Object clone()
    {
        Object copy = null;

        try
        {
            copy = super.clone();
        }
        catch (CloneNotSupportedException ex)
        {
            assert false;
        }

        return copy;
    }

    /**
     * Labels match the field names exactly, and the calls follow number order 0 to 12. A new field
     * belongs at the same position here and in displaySimple, readFrom, writeTo and equals.
     */
    public final void display(StringBuilder builder, int level)
    {
        c_2 printer = new c_2(builder, level);
        printer.a(iId, "iId");
        printer.a(sName, "sName");
        printer.a(sDescription, "sDescription");
        printer.a(dLatitude, "dLatitude");
        printer.a(dLongitude, "dLongitude");
        printer.a(sSplacardUrl, "sSplacardUrl");
        printer.a(sLogoUrl, "sLogoUrl");
        printer.a(iDistance, "iDistance");
        printer.a(sAddress, "sAddress");
        printer.a(sTelephone, "sTelephone");
        printer.a(sMapUrl, "sMapUrl");
        printer.a(sOpenTimeDesc, "sOpenTimeDesc");
        printer.a(eType, "eType");
    }

    /**
     * Every call passes true except the last one, for eType, which passes false. A field appended
     * after eType must take over the false.
     */
    public final void displaySimple(StringBuilder builder, int level)
    {
        c_2 printer = new c_2(builder, level);
        printer.a(iId, true);
        printer.a(sName, true);
        printer.a(sDescription, true);
        printer.a(dLatitude, true);
        printer.a(dLongitude, true);
        printer.a(sSplacardUrl, true);
        printer.a(sLogoUrl, true);
        printer.a(iDistance, true);
        printer.a(sAddress, true);
        printer.a(sTelephone, true);
        printer.a(sMapUrl, true);
        printer.a(sOpenTimeDesc, true);
        printer.a(eType, false);
    }

    /**
     * Null gives false. Otherwise all thirteen pairs, doubles included, must pass h.a, and the ||
     * chain stops at the first pair that does not.
     */
    public final boolean equals(Object other)
    {
        boolean equal = true;
        if (other == null)
            return false;
        MuseumDetail museumdetail = (MuseumDetail)other;
        if (!h.a(iId, museumdetail.iId) || !h.a(sName, museumdetail.sName) || !h.a(sDescription, museumdetail.sDescription) || !h.a(dLatitude, museumdetail.dLatitude) || !h.a(dLongitude, museumdetail.dLongitude) || !h.a(sSplacardUrl, museumdetail.sSplacardUrl) || !h.a(sLogoUrl, museumdetail.sLogoUrl) || !h.a(iDistance, museumdetail.iDistance) || !h.a(sAddress, museumdetail.sAddress) || !h.a(sTelephone, museumdetail.sTelephone) || !h.a(sMapUrl, museumdetail.sMapUrl) || !h.a(sOpenTimeDesc, museumdetail.sOpenTimeDesc) || !h.a(eType, museumdetail.eType)){
            equal = false;
        }
        return equal;
    }

    public final String fullClassName()
    {
        return "com.tencent.ar.museum.component.protocol.qjce.MuseumDetail";
    }

    /**
     * Returns the stored double as is; no range is enforced here or in setDLatitude.
     */
    public final double getDLatitude()
    {
        return dLatitude;
    }

    public final double getDLongitude()
    {
        return dLongitude;
    }

    public final int getEType()
    {
        return eType;
    }

    public final int getIDistance()
    {
        return iDistance;
    }

    public final int getIId()
    {
        return iId;
    }

    public final String getSAddress()
    {
        return sAddress;
    }

    public final String getSDescription()
    {
        return sDescription;
    }

    public final String getSLogoUrl()
    {
        return sLogoUrl;
    }

    public final String getSMapUrl()
    {
        return sMapUrl;
    }

    public final String getSName()
    {
        return sName;
    }

    public final String getSOpenTimeDesc()
    {
        return sOpenTimeDesc;
    }

    public final String getSSplacardUrl()
    {
        return sSplacardUrl;
    }

    public final String getSTelephone()
    {
        return sTelephone;
    }

    /**
     * Prints the stack trace of an exception it creates and catches itself, then returns 0, the
     * same for every instance whatever its fields.
     */
    public final int hashCode()
    {
        try
        {
            throw new Exception("Need define key first!");
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Numbers run 0 to 12 in the same order writeTo uses. The int and double fields pass their
     * current value along with the number, while the String fields pass only the number, and every
     * call passes false last.
     */
    public final void readFrom(e_2 input)
    {
        iId = input.a(iId, 0, false);
        sName = input.b(1, false);
        sDescription = input.b(2, false);
        dLatitude = input.a(dLatitude, 3, false);
        dLongitude = input.a(dLongitude, 4, false);
        sSplacardUrl = input.b(5, false);
        sLogoUrl = input.b(6, false);
        iDistance = input.a(iDistance, 7, false);
        sAddress = input.b(8, false);
        sTelephone = input.b(9, false);
        sMapUrl = input.b(10, false);
        sOpenTimeDesc = input.b(11, false);
        eType = input.a(eType, 12, false);
    }

    public final void setDLatitude(double dLatitude)
    {
        this.dLatitude = dLatitude;
    }

    public final void setDLongitude(double dLongitude)
    {
        this.dLongitude = dLongitude;
    }

    public final void setEType(int eType)
    {
        this.eType = eType;
    }

    public final void setIDistance(int iDistance)
    {
        this.iDistance = iDistance;
    }

    public final void setIId(int iId)
    {
        this.iId = iId;
    }

    public final void setSAddress(String sAddress)
    {
        this.sAddress = sAddress;
    }

    public final void setSDescription(String sDescription)
    {
        this.sDescription = sDescription;
    }

    public final void setSLogoUrl(String sLogoUrl)
    {
        this.sLogoUrl = sLogoUrl;
    }

    public final void setSMapUrl(String sMapUrl)
    {
        this.sMapUrl = sMapUrl;
    }

    public final void setSName(String sName)
    {
        this.sName = sName;
    }

    public final void setSOpenTimeDesc(String sOpenTimeDesc)
    {
        this.sOpenTimeDesc = sOpenTimeDesc;
    }

    public final void setSSplacardUrl(String sSplacardUrl)
    {
        this.sSplacardUrl = sSplacardUrl;
    }

    public final void setSTelephone(String sTelephone)
    {
        this.sTelephone = sTelephone;
    }

    /**
     * The three ints and two doubles are always passed on, each String only when non-null.
     * Example: with sDescription and sTelephone null, numbers 2 and 9 are skipped, and 0, 1, 3 to
     * 8 and 10 to 12 go out in order.
     */
    public final void writeTo(f output)
    {
        output.a(iId, 0);
        if (sName != null)
            output.a(sName, 1);
        if (sDescription != null)
            output.a(sDescription, 2);
        output.a(dLatitude, 3);
        output.a(dLongitude, 4);
        if (sSplacardUrl != null)
            output.a(sSplacardUrl, 5);
        if (sLogoUrl != null)
            output.a(sLogoUrl, 6);
        output.a(iDistance, 7);
        if (sAddress != null)
            output.a(sAddress, 8);
        if (sTelephone != null)
            output.a(sTelephone, 9);
        if (sMapUrl != null)
            output.a(sMapUrl, 10);
        if (sOpenTimeDesc != null)
            output.a(sOpenTimeDesc, 11);
        output.a(eType, 12);
    }

    static int cache_eType = 0;
    public int eType;
    public int iDistance;
    public int iId;
    public double dLatitude;
    public double dLongitude;
    public String sAddress;
    public String sDescription;
    public String sLogoUrl;
    public String sMapUrl;
    public String sName;
    public String sOpenTimeDesc;
    public String sSplacardUrl;
    public String sTelephone;

    /**
     * Strings start as "" and numbers as 0 or 0.0, so a default-built object passes all thirteen
     * fields in writeTo.
     */
    public MuseumDetail()
    {
        iId = 0;
        sName = "";
        sDescription = "";
        dLatitude = 0.0D;
        dLongitude = 0.0D;
        sSplacardUrl = "";
        sLogoUrl = "";
        iDistance = 0;
        sAddress = "";
        sTelephone = "";
        sMapUrl = "";
        sOpenTimeDesc = "";
        eType = 0;
    }

    public MuseumDetail(int iId, String sName, String sDescription, double dLatitude, double dLongitude,
            String sSplacardUrl, String sLogoUrl, int iDistance, String sAddress, String sTelephone,
            String sMapUrl, String sOpenTimeDesc, int eType)
    {
        // Defaults are written first and then replaced by the arguments, so every field ends up
        // equal to its argument. A null String argument stays null, and writeTo later skips its
        // number.
        this.iId = 0;
        this.sName = "";
        this.sDescription = "";
        this.dLatitude = 0.0D;
        this.dLongitude = 0.0D;
        this.sSplacardUrl = "";
        this.sLogoUrl = "";
        this.iDistance = 0;
        this.sAddress = "";
        this.sTelephone = "";
        this.sMapUrl = "";
        this.sOpenTimeDesc = "";
        this.eType = 0;
        this.iId = iId;
        this.sName = sName;
        this.sDescription = sDescription;
        this.dLatitude = dLatitude;
        this.dLongitude = dLongitude;
        this.sSplacardUrl = sSplacardUrl;
        this.sLogoUrl = sLogoUrl;
        this.iDistance = iDistance;
        this.sAddress = sAddress;
        this.sTelephone = sTelephone;
        this.sMapUrl = sMapUrl;
        this.sOpenTimeDesc = sOpenTimeDesc;
        this.eType = eType;
    }
}
