/*
 * Holds seven public fields, an int id, five Strings and an int weight, and moves them into and
 * out of e_2 and f objects under the fixed numbers 0 to 6. readFrom and writeTo use the same
 * number for each field. display and displaySimple pass the fields in that order to a c_2 built on
 * the caller's StringBuilder and level, and equals compares them pairwise with h.a. Getters and
 * setters pass values straight through with no checks.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class IndexInfo extends g
    implements Cloneable
{

    public final String className()
    {
        return "qjce.IndexInfo";
    }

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

    public final void display(StringBuilder builder, int level)
    {
        c_2 printer = new c_2(builder, level);
        printer.a(iId, "iId");
        printer.a(sHint, "sHint");
        printer.a(sPicUrl, "sPicUrl");
        printer.a(sTitle, "sTitle");
        printer.a(iMid, "iMid");
        printer.a(sMtitle, "sMtitle");
        printer.a(iWeight, "iWeight");
    }

    /**
     * Same order as display, but without names. The flag is true for every field except the last,
     * iWeight, so a field added after it must take the false.
     */
    public final void displaySimple(StringBuilder builder, int level)
    {
        c_2 printer = new c_2(builder, level);
        printer.a(iId, true);
        printer.a(sHint, true);
        printer.a(sPicUrl, true);
        printer.a(sTitle, true);
        printer.a(iMid, true);
        printer.a(sMtitle, true);
        printer.a(iWeight, false);
    }

    /**
     * Null gives false. Otherwise the result is true only when h.a returns true for all seven
     * pairs, and the || chain stops at the first pair that fails.
     */
    public final boolean equals(Object other)
    {
        boolean equal = true;
        if (other == null)
            return false;
        IndexInfo info = (IndexInfo)other;
        if (!h.a(iId, info.iId) || !h.a(sHint, info.sHint) || !h.a(sPicUrl, info.sPicUrl) || !h.a(sTitle, info.sTitle) || !h.a(iMid, info.iMid) || !h.a(sMtitle, info.sMtitle) || !h.a(iWeight, info.iWeight)){
            equal = false;
        }
        return equal;
    }

    public final String fullClassName()
    {
        return "com.tencent.ar.museum.component.protocol.qjce.IndexInfo";
    }

    public final int getIId()
    {
        return iId;
    }

    public final String getIMid()
    {
        return iMid;
    }

    public final int getIWeight()
    {
        return iWeight;
    }

    public final String getSHint()
    {
        return sHint;
    }

    public final String getSMtitle()
    {
        return sMtitle;
    }

    public final String getSPicUrl()
    {
        return sPicUrl;
    }

    public final String getSTitle()
    {
        return sTitle;
    }

    /**
     * Builds and catches an exception only to print its stack trace, then returns 0 for every
     * instance.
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
     * Int fields pass their current value along with the number, while Strings pass only the
     * number. The numbers must stay matched with writeTo.
     */
    public final void readFrom(e_2 input)
    {
        iId = input.a(iId, 0, false);
        sHint = input.b(1, false);
        sPicUrl = input.b(2, false);
        sTitle = input.b(3, false);
        iMid = input.b(4, false);
        sMtitle = input.b(5, false);
        iWeight = input.a(iWeight, 6, false);
    }

    public final void setIId(int iId)
    {
        this.iId = iId;
    }

    public final void setIMid(String iMid)
    {
        this.iMid = iMid;
    }

    public final void setIWeight(int iWeight)
    {
        this.iWeight = iWeight;
    }

    public final void setSHint(String sHint)
    {
        this.sHint = sHint;
    }

    public final void setSMtitle(String sMtitle)
    {
        this.sMtitle = sMtitle;
    }

    public final void setSPicUrl(String sPicUrl)
    {
        this.sPicUrl = sPicUrl;
    }

    public final void setSTitle(String sTitle)
    {
        this.sTitle = sTitle;
    }

    /**
     * Ints are always passed on, Strings only when non-null. Example: with sHint null, iId goes at
     * 0, number 1 is skipped, and sPicUrl follows at 2.
     */
    public final void writeTo(f output)
    {
        output.a(iId, 0);
        if (sHint != null)
            output.a(sHint, 1);
        if (sPicUrl != null)
            output.a(sPicUrl, 2);
        if (sTitle != null)
            output.a(sTitle, 3);
        if (iMid != null)
            output.a(iMid, 4);
        if (sMtitle != null)
            output.a(sMtitle, 5);
        output.a(iWeight, 6);
    }

    public int iId;
    /**
     * iMid is a String despite its prefix and is treated like the other Strings throughout.
     */
    public String iMid;
    public String sHint;
    public String sMtitle;
    public String sPicUrl;
    public String sTitle;
    public int iWeight;

    public IndexInfo()
    {
        iId = 0;
        sHint = "";
        sPicUrl = "";
        sTitle = "";
        iMid = "";
        sMtitle = "";
        iWeight = 0;
    }

    public IndexInfo(int iId, String sHint, String sPicUrl, String sTitle, String iMid,
            String sMtitle, int iWeight)
    {
        // Defaults are written first and then overwritten by the arguments, so a null argument
        // leaves that field null for writeTo to skip.
        this.iId = 0;
        this.sHint = "";
        this.sPicUrl = "";
        this.sTitle = "";
        this.iMid = "";
        this.sMtitle = "";
        this.iWeight = 0;
        this.iId = iId;
        this.sHint = sHint;
        this.sPicUrl = sPicUrl;
        this.sTitle = sTitle;
        this.iMid = iMid;
        this.sMtitle = sMtitle;
        this.iWeight = iWeight;
    }
}
