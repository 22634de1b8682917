/*
 * Holds a nine-field exhibit summary: an id, picture, title, address, address map link, a
 * show-time text, start and end ints, and a category int. writeTo and readFrom move these under
 * tags 0 to 9 with tag 3 unused, in the same ascending order. display, displaySimple and equals
 * cover the same nine fields in that order.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class ExhibitShowInfo extends g
        implements Cloneable
{
    static int cache_eShowTimeCategory = 0;
    public int iId = 0;
    public String sPicUrl = "";
    public String sTitle = "";
    public String sAddress = "";
    public String sAddressMapUrl = "";

    /**
     * sShowTime is a string under tag 6, while iShowTimeStart and iShowTimeEnd are separate ints
     * under tags 7 and 8. Nothing in this class ties the three together or checks that start comes
     * before end.
     */
    public String sShowTime = "";

    public int iShowTimeStart = 0;

    public int iShowTimeEnd = 0;

    /**
     * eShowTimeCategory is a plain int under tag 9; no set of allowed values is enforced here.
     */
    public int eShowTimeCategory = 0;

    public ExhibitShowInfo()
    {
    }

    /**
     * Stores all nine arguments as given, with no checks. Strings passed as null are later skipped
     * by writeTo.
     */
    public ExhibitShowInfo(int iId, String sPicUrl, String sTitle, String sAddress, String sAddressMapUrl, String sShowTime, int iShowTimeStart, int iShowTimeEnd, int eShowTimeCategory)
    {
        this.iId = iId;
        this.sPicUrl = sPicUrl;
        this.sTitle = sTitle;
        this.sAddress = sAddress;
        this.sAddressMapUrl = sAddressMapUrl;
        this.sShowTime = sShowTime;
        this.iShowTimeStart = iShowTimeStart;
        this.iShowTimeEnd = iShowTimeEnd;
        this.eShowTimeCategory = eShowTimeCategory;
    }

    public String className() {
        return "qjce.ExhibitShowInfo";
    }

    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert (false);
        }
        return o;
    }

    public void display(StringBuilder sb, int level) {
        c_2 ds = new c_2(sb, level);
        ds.a(this.iId, "iId");
        ds.a(this.sPicUrl, "sPicUrl");
        ds.a(this.sTitle, "sTitle");
        ds.a(this.sAddress, "sAddress");
        ds.a(this.sAddressMapUrl, "sAddressMapUrl");
        ds.a(this.sShowTime, "sShowTime");
        ds.a(this.iShowTimeStart, "iShowTimeStart");
        ds.a(this.iShowTimeEnd, "iShowTimeEnd");
        ds.a(this.eShowTimeCategory, "eShowTimeCategory");
    }

    /**
     * Same field order as display without labels; only the last call, for eShowTimeCategory,
     * passes false.
     */
    public void displaySimple(StringBuilder sb, int level) {
        c_2 ds = new c_2(sb, level);
        ds.a(this.iId, true);
        ds.a(this.sPicUrl, true);
        ds.a(this.sTitle, true);
        ds.a(this.sAddress, true);
        ds.a(this.sAddressMapUrl, true);
        ds.a(this.sShowTime, true);
        ds.a(this.iShowTimeStart, true);
        ds.a(this.iShowTimeEnd, true);
        ds.a(this.eShowTimeCategory, false);
    }

    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        ExhibitShowInfo t = (ExhibitShowInfo)o;
        return (h.a(this.iId, t.iId)) && (h.a(this.sPicUrl, t.sPicUrl)) && (h.a(this.sTitle, t.sTitle)) && (h.a(this.sAddress, t.sAddress)) && (h.a(this.sAddressMapUrl, t.sAddressMapUrl)) && (h.a(this.sShowTime, t.sShowTime)) && (h.a(this.iShowTimeStart, t.iShowTimeStart)) && (h.a(this.iShowTimeEnd, t.iShowTimeEnd)) && (h.a(this.eShowTimeCategory, t.eShowTimeCategory));
    }

    public String fullClassName()
    {
        return "com.tencent.ar.museum.component.protocol.qjce.ExhibitShowInfo";
    }

    public int getEShowTimeCategory() {
        return this.eShowTimeCategory;
    }

    public int getIId() {
        return this.iId;
    }

    public int getIShowTimeEnd() {
        return this.iShowTimeEnd;
    }

    public int getIShowTimeStart() {
        return this.iShowTimeStart;
    }

    public String getSAddress() {
        return this.sAddress;
    }

    public String getSAddressMapUrl() {
        return this.sAddressMapUrl;
    }

    public String getSPicUrl() {
        return this.sPicUrl;
    }

    public String getSShowTime() {
        return this.sShowTime;
    }

    public String getSTitle() {
        return this.sTitle;
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Tag numbers jump from 2 to 4: sAddress takes tag 4, and tag 3 is never read. writeTo skips 3
     * as well, so the two methods stay paired. Any new field needs a number used by neither.
     */
    public void readFrom(e_2 _is) {
        this.iId = _is.a(this.iId, 0, false);

        this.sPicUrl = _is.b(1, false);

        this.sTitle = _is.b(2, false);

        this.sAddress = _is.b(4, false);

        this.sAddressMapUrl = _is.b(5, false);

        this.sShowTime = _is.b(6, false);

        this.iShowTimeStart = _is.a(this.iShowTimeStart, 7, false);

        this.iShowTimeEnd = _is.a(this.iShowTimeEnd, 8, false);

        this.eShowTimeCategory = _is.a(this.eShowTimeCategory, 9, false);
    }

    public void setEShowTimeCategory(int eShowTimeCategory) {
        this.eShowTimeCategory = eShowTimeCategory;
    }

    public void setIId(int iId) {
        this.iId = iId;
    }

    public void setIShowTimeEnd(int iShowTimeEnd) {
        this.iShowTimeEnd = iShowTimeEnd;
    }

    public void setIShowTimeStart(int iShowTimeStart) {
        this.iShowTimeStart = iShowTimeStart;
    }

    public void setSAddress(String sAddress) {
        this.sAddress = sAddress;
    }

    public void setSAddressMapUrl(String sAddressMapUrl) {
        this.sAddressMapUrl = sAddressMapUrl;
    }

    public void setSPicUrl(String sPicUrl) {
        this.sPicUrl = sPicUrl;
    }

    public void setSShowTime(String sShowTime) {
        this.sShowTime = sShowTime;
    }

    public void setSTitle(String sTitle) {
        this.sTitle = sTitle;
    }

    /**
     * The ints at tags 0, 7, 8 and 9 are always passed, and the strings at 1, 2, 4, 5 and 6 only
     * when non-null. For example, with every string set to null, only tags 0, 7, 8 and 9 go out.
     */
    public void writeTo(f _os) {
        _os.a(this.iId, 0);
        if (this.sPicUrl != null)
            _os.a(this.sPicUrl, 1);
        if (this.sTitle != null)
            _os.a(this.sTitle, 2);
        if (this.sAddress != null)
            _os.a(this.sAddress, 4);
        if (this.sAddressMapUrl != null)
            _os.a(this.sAddressMapUrl, 5);
        if (this.sShowTime != null)
            _os.a(this.sShowTime, 6);
        _os.a(this.iShowTimeStart, 7);
        _os.a(this.iShowTimeEnd, 8);
        _os.a(this.eShowTimeCategory, 9);
    }
}
