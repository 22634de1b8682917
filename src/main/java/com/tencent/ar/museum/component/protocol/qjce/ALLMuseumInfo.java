/*
 * Message struct for one museum: a numeric id, a name, latitude and longitude as strings, the
 * sSplacardUrl string and a nested IndexInfo. It follows the ADDetail pattern: writeTo and
 * readFrom tie each field to the numbers 0 to 5, readFrom receives a static IndexInfo prototype
 * for the nested field, and the display methods append each field to a StringBuilder.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class ALLMuseumInfo extends g
        implements Cloneable

{
    public int iMuseumId = 0;
    public String sName = "";
    public String sLatitude = "";
    public String sLongitude = "";
    public String sSplacardUrl = "";
    /**
     * Starts null, unlike the string fields, so writeTo omits it until one is set.
     */
    public IndexInfo stIndexInfo = null;

    public final void setIMuseumId(int iMuseumId)
    {
        this.iMuseumId = iMuseumId;
    }

    public final int getIMuseumId()
    {
        return this.iMuseumId;
    }

    public final void setSName(String sName)
    {
        this.sName = sName;
    }

    public final String getSName()
    {
        return this.sName;
    }

    public final void setSLatitude(String sLatitude)
    {
        this.sLatitude = sLatitude;
    }

    public final String getSLatitude()
    {
        return this.sLatitude;
    }

    public final void setSLongitude(String sLongitude)
    {
        this.sLongitude = sLongitude;
    }

    public final String getSLongitude()
    {
        return this.sLongitude;
    }

    public final void setSSplacardUrl(String sSplacardUrl)
    {
        this.sSplacardUrl = sSplacardUrl;
    }

    public final String getSSplacardUrl()
    {
        return this.sSplacardUrl;
    }

    public final void setStIndexInfo(IndexInfo stIndexInfo)
    {
        this.stIndexInfo = stIndexInfo;
    }

    public final IndexInfo getStIndexInfo()
    {
        return this.stIndexInfo;
    }

    public ALLMuseumInfo()
    {
    }

    /**
     * Stores the given IndexInfo reference as is, so later changes to it show in this object.
     */
    public ALLMuseumInfo(int iMuseumId, String sName, String sLatitude, String sLongitude, String sSplacardUrl, IndexInfo stIndexInfo)
    {
        this.iMuseumId = iMuseumId;
        this.sName = sName;
        this.sLatitude = sLatitude;
        this.sLongitude = sLongitude;
        this.sSplacardUrl = sSplacardUrl;
        this.stIndexInfo = stIndexInfo;
    }

    @Override
    public final boolean equals(Object other)
    {
        if (other == null)
            return false;
        ALLMuseumInfo info = (ALLMuseumInfo)other;
        // Null yields false; any other argument is cast straight to ALLMuseumInfo, and the nested
        // IndexInfo is compared through h.a like the other fields.
        return (h.a(this.iMuseumId, info.iMuseumId)) && (h.a(this.sName, info.sName)) && (h.a(this.sLatitude, info.sLatitude)) && (h.a(this.sLongitude, info.sLongitude)) && (h.a(this.sSplacardUrl, info.sSplacardUrl)) && (h.a(this.stIndexInfo, info.stIndexInfo));
    }

    @Override
    public final int hashCode()
    {
        try
        {
            // Forces one shared hash value of 0 for all instances and prints a stack trace each
            // time.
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
            // The assert acts only with assertions enabled; without them a refused clone returns
            // null.
            assert (false);
        }
        return copy;
    }

    @Override
    public final void writeTo(f out)
    {
        // The id is always written; each of the other five fields is written only when non-null.
        out.a(this.iMuseumId, 0);
        if (this.sName != null)
            out.a(this.sName, 1);
        if (this.sLatitude != null)
            out.a(this.sLatitude, 2);
        if (this.sLongitude != null)
            out.a(this.sLongitude, 3);
        if (this.sSplacardUrl != null)
            out.a(this.sSplacardUrl, 4);
        if (this.stIndexInfo != null)
            out.a(this.stIndexInfo, 5);
    }

    @Override
    public final void readFrom(e_2 in)
    {
        // iMuseumId is the one field read with true; the rest use false.
        this.iMuseumId = in.a(this.iMuseumId, 0, true);
        this.sName = in.b(1, false);
        this.sLatitude = in.b(2, false);
        this.sLongitude = in.b(3, false);
        this.sSplacardUrl = in.b(4, false);
        // Passes the shared static cache_stIndexInfo as the prototype and casts the result back to
        // IndexInfo.
        this.stIndexInfo = ((IndexInfo)in.a(cache_stIndexInfo, 5, false));
    }

    @Override
    public final void display(StringBuilder builder, int level)
    {
        c_2 displayer = new c_2(builder, level);
        displayer.a(this.iMuseumId, "iMuseumId");
        displayer.a(this.sName, "sName");
        displayer.a(this.sLatitude, "sLatitude");
        displayer.a(this.sLongitude, "sLongitude");
        displayer.a(this.sSplacardUrl, "sSplacardUrl");
        displayer.a(this.stIndexInfo, "stIndexInfo");
    }

    @Override
    public final void displaySimple(StringBuilder builder, int level)
    {
        c_2 displayer = new c_2(builder, level);
        displayer.a(this.iMuseumId, true);
        displayer.a(this.sName, true);
        displayer.a(this.sLatitude, true);
        displayer.a(this.sLongitude, true);
        displayer.a(this.sSplacardUrl, true);
        // The nested struct is the last field and the only one passed false.
        displayer.a(this.stIndexInfo, false);
    }

    /**
     * Created once when the class initializes, before any readFrom call, and shared by every
     * instance.
     */
    static IndexInfo cache_stIndexInfo = new IndexInfo();
    
    public final String className()
    {
        // Hard-coded names; update them with any rename of the class or package.
        return "qjce.ALLMuseumInfo";
    }
    
    public final String fullClassName()
    {
        return "com.tencent.ar.museum.component.protocol.qjce.ALLMuseumInfo";
    }
}
