/*
 * Message struct holding an id, title, detail text, sPicUrl string, type code and link, serialized
 * through the com.qq.taf classes. writeTo and readFrom address each field by the same number, 0 to
 * 5 in declaration order, so those numbers must stay in step between the two methods. display and
 * displaySimple append the same fields in the same order to a StringBuilder.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class ADDetail extends g
        implements Cloneable

{
    static int cache_eType = 0;
    /**
     * Strings default to "" rather than null, so a freshly built instance writes all six fields.
     */
    public int iId = 0;
    public String sTitle = "";
    public String sDetail = "";
    public String sPicUrl = "";
    public int eType = 0;
    public String sLink = "";

    public final void setIId(int iId)
    {
        this.iId = iId;
    }

    public final int getIId()
    {
        return this.iId;
    }

    public final void setSTitle(String sTitle)
    {
        this.sTitle = sTitle;
    }

    public final String getSTitle()
    {
        return this.sTitle;
    }

    public final void setSDetail(String sDetail)
    {
        this.sDetail = sDetail;
    }

    public final String getSDetail()
    {
        return this.sDetail;
    }

    public final void setSPicUrl(String sPicUrl)
    {
        this.sPicUrl = sPicUrl;
    }

    public final String getSPicUrl()
    {
        return this.sPicUrl;
    }

    public final void setEType(int eType)
    {
        this.eType = eType;
    }

    public final int getEType()
    {
        return this.eType;
    }

    public final void setSLink(String sLink)
    {
        this.sLink = sLink;
    }

    public final String getSLink()
    {
        return this.sLink;
    }

    public ADDetail()
    {
    }

    public ADDetail(int iId, String sTitle, String sDetail, String sPicUrl, int eType, String sLink)
    {
        this.iId = iId;
        this.sTitle = sTitle;
        this.sDetail = sDetail;
        this.sPicUrl = sPicUrl;
        this.eType = eType;
        this.sLink = sLink;
    }

    @Override
    public final boolean equals(Object other)
    {
        // A null argument gives false; otherwise the argument is cast without a type check and the
        // six fields are compared in order, stopping at the first mismatch.
        if (other == null)
            return false;
        ADDetail detail = (ADDetail)other;
        return (h.a(this.iId, detail.iId)) && (h.a(this.sTitle, detail.sTitle)) && (h.a(this.sDetail, detail.sDetail)) && (h.a(this.sPicUrl, detail.sPicUrl)) && (h.a(this.eType, detail.eType)) && (h.a(this.sLink, detail.sLink));
    }

    @Override
    public final int hashCode()
    {
        try
        {
            // Every call prints a stack trace and returns 0, so all instances share one hash
            // value.
            throw new Exception("Need define key first!");
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        return 0;
    }

    @Override
    public final Object clone()
    {
        Object copy = null;
        try
        {
            copy = super.clone();
        }
        catch (CloneNotSupportedException cloneNotSupportedException)
        {
            // If cloning is refused, the assert fires only when assertions are enabled; otherwise
            // null is returned.
            assert (false);
        }
        return copy;
    }

    @Override
    public final void writeTo(f out)
    {
        out.a(this.iId, 0);
        // Null strings are skipped rather than written; the two ints are always written.
        if (this.sTitle != null)
            out.a(this.sTitle, 1);
        if (this.sDetail != null)
            out.a(this.sDetail, 2);
        if (this.sPicUrl != null)
            out.a(this.sPicUrl, 3);
        out.a(this.eType, 4);
        if (this.sLink != null)
            out.a(this.sLink, 5);
    }

    @Override
    public final void readFrom(e_2 in)
    {
        // The ints are passed their current values alongside the number, and every field here is
        // read with false, unlike the id in ALLMuseumInfo.
        this.iId = in.a(this.iId, 0, false);
        this.sTitle = in.b(1, false);
        this.sDetail = in.b(2, false);
        this.sPicUrl = in.b(3, false);
        this.eType = in.a(this.eType, 4, false);
        this.sLink = in.b(5, false);
    }

    @Override
    public final void display(StringBuilder builder, int level)
    {
        c_2 displayer = new c_2(builder, level);
        displayer.a(this.iId, "iId");
        displayer.a(this.sTitle, "sTitle");
        displayer.a(this.sDetail, "sDetail");
        displayer.a(this.sPicUrl, "sPicUrl");
        displayer.a(this.eType, "eType");
        displayer.a(this.sLink, "sLink");
    }

    @Override
    public final void displaySimple(StringBuilder builder, int level)
    {
        c_2 displayer = new c_2(builder, level);
        displayer.a(this.iId, true);
        displayer.a(this.sTitle, true);
        displayer.a(this.sDetail, true);
        displayer.a(this.sPicUrl, true);
        displayer.a(this.eType, true);
        // Only the last field is passed false.
        displayer.a(this.sLink, false);
    }
    
    public final String className()
    {
        // Both name strings are hard-coded and must be edited by hand if the class or package is
        // renamed.
        return "qjce.ADDetail";
    }
    
    public final String fullClassName()
    {
        return "com.tencent.ar.museum.component.protocol.qjce.ADDetail";
    }
}
