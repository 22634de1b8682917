/*
 * Holds twelve public fields, four ints, two doubles and six Strings, and moves them into and out
 * of e_2 and f objects under numbers 0 through 11. The same order is used in readFrom, writeTo,
 * display, displaySimple and equals. Many fields share names with MuseumDetail's but take
 * different numbers: sAddress is 7 here and 8 there, and eType is 8 here and 12 there, so a number
 * means a different field in each class. Getters and setters add no checks.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class MuseumInfo extends g
    implements Cloneable
{

    public final String className()
    {
        return "qjce.MuseumInfo";
    }

    /**
     * Yields super.clone()'s result. When CloneNotSupportedException is thrown, the assert only
     * matters with assertions enabled, and the method otherwise returns null.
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
     * Passes the twelve fields with their names in number order. Here iDistance comes after eType,
     * unlike MuseumDetail, where it sits before sAddress.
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
        printer.a(sAddress, "sAddress");
        printer.a(eType, "eType");
        printer.a(iDistance, "iDistance");
        printer.a(iOpeningShowId, "iOpeningShowId");
        printer.a(sOpeningShowName, "sOpeningShowName");
    }

    /**
     * The false flag goes to sOpeningShowName, the last field, and every earlier call passes true.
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
        printer.a(sAddress, true);
        printer.a(eType, true);
        printer.a(iDistance, true);
        printer.a(iOpeningShowId, true);
        printer.a(sOpeningShowName, false);
    }

    /**
     * Null gives false. Otherwise the result is true only when h.a accepts all twelve pairs, and
     * the || chain stops at the first refusal.
     */
    public final boolean equals(Object other)
    {
        boolean equal = true;
        if (other == null)
            return false;
        MuseumInfo museuminfo = (MuseumInfo)other;
        if (!h.a(iId, museuminfo.iId) || !h.a(sName, museuminfo.sName) || !h.a(sDescription, museuminfo.sDescription) || !h.a(dLatitude, museuminfo.dLatitude) || !h.a(dLongitude, museuminfo.dLongitude) || !h.a(sSplacardUrl, museuminfo.sSplacardUrl) || !h.a(sLogoUrl, museuminfo.sLogoUrl) || !h.a(sAddress, museuminfo.sAddress) || !h.a(eType, museuminfo.eType) || !h.a(iDistance, museuminfo.iDistance) || !h.a(iOpeningShowId, museuminfo.iOpeningShowId) || !h.a(sOpeningShowName, museuminfo.sOpeningShowName)){
            equal = false;
        }
        return equal;
    }

    public final String fullClassName()
    {
        return "com.tencent.ar.museum.component.protocol.qjce.MuseumInfo";
    }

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

    public final int getIOpeningShowId()
    {
        return iOpeningShowId;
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

    public final String getSName()
    {
        return sName;
    }

    public final String getSOpeningShowName()
    {
        return sOpeningShowName;
    }

    public final String getSSplacardUrl()
    {
        return sSplacardUrl;
    }

    /**
     * Returns 0 for every instance after printing the stack trace of an exception it throws and
     * catches itself.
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
     * Numbers 0 to 11 match writeTo. Numeric fields pass their current value with the number, and
     * Strings pass only the number, so on a default-built object the call for number 10 receives
     * -1 as the current iOpeningShowId.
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
        sAddress = input.b(7, false);
        eType = input.a(eType, 8, false);
        iDistance = input.a(iDistance, 9, false);
        iOpeningShowId = input.a(iOpeningShowId, 10, false);
        sOpeningShowName = input.b(11, false);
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

    public final void setIOpeningShowId(int iOpeningShowId)
    {
        this.iOpeningShowId = iOpeningShowId;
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

    public final void setSName(String sName)
    {
        this.sName = sName;
    }

    public final void setSOpeningShowName(String sOpeningShowName)
    {
        this.sOpeningShowName = sOpeningShowName;
    }

    public final void setSSplacardUrl(String sSplacardUrl)
    {
        this.sSplacardUrl = sSplacardUrl;
    }

    /**
     * The four ints and two doubles are always passed on, Strings only when non-null. Example:
     * with sOpeningShowName null, the last call is iOpeningShowId at 10 and number 11 is skipped.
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
        if (sAddress != null)
            output.a(sAddress, 7);
        output.a(eType, 8);
        output.a(iDistance, 9);
        output.a(iOpeningShowId, 10);
        if (sOpeningShowName != null)
            output.a(sOpeningShowName, 11);
    }

    static int cache_eType = 0;
    public int eType;
    public int iDistance;
    public int iId;
    /**
     * Unlike every other int field in these classes, this one is preset to -1 in both
     * constructors.
     */
    public int iOpeningShowId;
    public double dLatitude;
    public double dLongitude;
    public String sAddress;
    public String sDescription;
    public String sLogoUrl;
    public String sName;
    public String sOpeningShowName;
    public String sSplacardUrl;

    /**
     * Strings start as "", iOpeningShowId as -1, and the other numbers at 0 or 0.0, so a
     * default-built object passes all twelve fields in writeTo.
     */
    public MuseumInfo()
    {
        iId = 0;
        sName = "";
        sDescription = "";
        dLatitude = 0.0D;
        dLongitude = 0.0D;
        sSplacardUrl = "";
        sLogoUrl = "";
        sAddress = "";
        eType = 0;
        iDistance = 0;
        iOpeningShowId = -1;
        sOpeningShowName = "";
    }

    public MuseumInfo(int iId, String sName, String sDescription, double dLatitude, double dLongitude,
            String sSplacardUrl, String sLogoUrl, String sAddress, int eType, int iDistance,
            int iOpeningShowId, String sOpeningShowName)
    {
        // Defaults are set first and then replaced by the arguments, so any value passed for
        // iOpeningShowId, -1 included, is what gets stored, and a null String stays null for
        // writeTo to skip.
        this.iId = 0;
        this.sName = "";
        this.sDescription = "";
        this.dLatitude = 0.0D;
        this.dLongitude = 0.0D;
        this.sSplacardUrl = "";
        this.sLogoUrl = "";
        this.sAddress = "";
        this.eType = 0;
        this.iDistance = 0;
        this.iOpeningShowId = -1;
        this.sOpeningShowName = "";
        this.iId = iId;
        this.sName = sName;
        this.sDescription = sDescription;
        this.dLatitude = dLatitude;
        this.dLongitude = dLongitude;
        this.sSplacardUrl = sSplacardUrl;
        this.sLogoUrl = sLogoUrl;
        this.sAddress = sAddress;
        this.eType = eType;
        this.iDistance = iDistance;
        this.iOpeningShowId = iOpeningShowId;
        this.sOpeningShowName = sOpeningShowName;
    }
}
