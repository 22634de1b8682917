/*
 * Holds fifteen fields for one exhibit-and-museum record: three ints and twelve strings, each
 * bound to a fixed tag from 0 to 14. writeTo and readFrom walk those tags in the same ascending
 * order, so the tag numbers in both methods must stay paired. display, displaySimple and equals go
 * over the fields in that same order. Strings default to empty and ints to 0, so an instance from
 * the no-argument constructor passes every tag.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class ExhibitShow extends g implements Cloneable
{
    /**
     * Tags follow declaration order: iId is 0, sPicUrl 1 and sTitle 2, on up to sProvideName at
     * 14. Adding or moving a field means changing readFrom and writeTo to the same number.
     */
    public int iId = 0;
    public String sPicUrl = "";
    public String sTitle = "";

    /**
     * iMid (tag 3) and iEid (tag 7) are the other int fields. Like iId, writeTo passes them on
     * every call, unlike the strings.
     */
    public int iMid = 0;

    public String sMuseumName = "";

    public String sMuseumAddress = "";

    public String sMuseumAddUrl = "";

    public int iEid = 0;

    public String sShowTime = "";

    public String sOpenTime = "";

    public String sPrice = "";

    public String sDesc = "";

    /**
     * Latitude and longitude are kept as strings under tags 12 and 13, so no numeric parsing or
     * range check happens in this class.
     */
    public String sLatitude = "";

    public String sLongitude = "";

    public String sProvideName = "";

    public ExhibitShow()
    {
    }

    /**
     * Assigns all fifteen fields as given, in declaration order, without checks. Any string passed
     * as null here is later left out by writeTo.
     */
    public ExhibitShow(int iId, String sPicUrl, String sTitle, int iMid, String sMuseumName, String sMuseumAddress, String sMuseumAddUrl, int iEid, String sShowTime, String sOpenTime, String sPrice, String sDesc, String sLatitude, String sLongitude, String sProvideName)
    {
        this.iId = iId;
        this.sPicUrl = sPicUrl;
        this.sTitle = sTitle;
        this.iMid = iMid;
        this.sMuseumName = sMuseumName;
        this.sMuseumAddress = sMuseumAddress;
        this.sMuseumAddUrl = sMuseumAddUrl;
        this.iEid = iEid;
        this.sShowTime = sShowTime;
        this.sOpenTime = sOpenTime;
        this.sPrice = sPrice;
        this.sDesc = sDesc;
        this.sLatitude = sLatitude;
        this.sLongitude = sLongitude;
        this.sProvideName = sProvideName;
    }

    public String className() {
        return "qjce.ExhibitShow";
    }

    public Object clone()
    {
        Object o = null;

        try
        {
            // Same superclass-copy pattern as the other records. A null result happens only if the
            // superclass throws CloneNotSupportedException while assertions are off.
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert (false);
        }
        return o;
    }

    /**
     * Hands each field with its own name as label to one c_2, in tag order, so the printed order
     * matches the serialized order.
     */
    public void display(StringBuilder sb, int level) {
        c_2 ds = new c_2(sb, level);
        ds.a(this.iId, "iId");
        ds.a(this.sPicUrl, "sPicUrl");
        ds.a(this.sTitle, "sTitle");
        ds.a(this.iMid, "iMid");
        ds.a(this.sMuseumName, "sMuseumName");
        ds.a(this.sMuseumAddress, "sMuseumAddress");
        ds.a(this.sMuseumAddUrl, "sMuseumAddUrl");
        ds.a(this.iEid, "iEid");
        ds.a(this.sShowTime, "sShowTime");
        ds.a(this.sOpenTime, "sOpenTime");
        ds.a(this.sPrice, "sPrice");
        ds.a(this.sDesc, "sDesc");
        ds.a(this.sLatitude, "sLatitude");
        ds.a(this.sLongitude, "sLongitude");
        ds.a(this.sProvideName, "sProvideName");
    }

    /**
     * Same order as display but without labels. Every call passes true except the last one for
     * sProvideName, which passes false. A new trailing field must take over the false, and
     * sProvideName would then switch to true.
     */
    public void displaySimple(StringBuilder sb, int level) {
        c_2 ds = new c_2(sb, level);
        ds.a(this.iId, true);
        ds.a(this.sPicUrl, true);
        ds.a(this.sTitle, true);
        ds.a(this.iMid, true);
        ds.a(this.sMuseumName, true);
        ds.a(this.sMuseumAddress, true);
        ds.a(this.sMuseumAddUrl, true);
        ds.a(this.iEid, true);
        ds.a(this.sShowTime, true);
        ds.a(this.sOpenTime, true);
        ds.a(this.sPrice, true);
        ds.a(this.sDesc, true);
        ds.a(this.sLatitude, true);
        ds.a(this.sLongitude, true);
        ds.a(this.sProvideName, false);
    }

    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        ExhibitShow t = (ExhibitShow)o;
        // Compares the fifteen field pairs through h.a in tag order. Because of the && chain,
        // evaluation stops at the first call that returns false.
        return (h.a(this.iId, t.iId)) && (h.a(this.sPicUrl, t.sPicUrl)) && (h.a(this.sTitle, t.sTitle)) && (h.a(this.iMid, t.iMid)) && (h.a(this.sMuseumName, t.sMuseumName)) && (h.a(this.sMuseumAddress, t.sMuseumAddress)) && (h.a(this.sMuseumAddUrl, t.sMuseumAddUrl)) && (h.a(this.iEid, t.iEid)) && (h.a(this.sShowTime, t.sShowTime)) && (h.a(this.sOpenTime, t.sOpenTime)) && (h.a(this.sPrice, t.sPrice)) && (h.a(this.sDesc, t.sDesc)) && (h.a(this.sLatitude, t.sLatitude)) && (h.a(this.sLongitude, t.sLongitude)) && (h.a(this.sProvideName, t.sProvideName));
    }

    public String fullClassName()
    {
        return "com.tencent.ar.museum.component.protocol.qjce.ExhibitShow";
    }

    public int getIEid() {
        return this.iEid;
    }

    public int getIId() {
        return this.iId;
    }

    public int getIMid() {
        return this.iMid;
    }

    public String getSDesc() {
        return this.sDesc;
    }

    public String getSLatitude() {
        return this.sLatitude;
    }

    public String getSLongitude() {
        return this.sLongitude;
    }

    public String getSMuseumAddUrl() {
        return this.sMuseumAddUrl;
    }

    public String getSMuseumAddress() {
        return this.sMuseumAddress;
    }

    public String getSMuseumName() {
        return this.sMuseumName;
    }

    public String getSOpenTime() {
        return this.sOpenTime;
    }

    public String getSPicUrl() {
        return this.sPicUrl;
    }

    public String getSPrice() {
        return this.sPrice;
    }

    public String getSProvideName() {
        return this.sProvideName;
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
     * Reads tags 0 through 14 in ascending order. The three int reads pass the current field value
     * along with the tag. Each string read passes only the tag and overwrites the field with the
     * result.
     */
    public void readFrom(e_2 _is) {
        this.iId = _is.a(this.iId, 0, false);

        this.sPicUrl = _is.b(1, false);

        this.sTitle = _is.b(2, false);

        this.iMid = _is.a(this.iMid, 3, false);

        this.sMuseumName = _is.b(4, false);

        this.sMuseumAddress = _is.b(5, false);

        this.sMuseumAddUrl = _is.b(6, false);

        this.iEid = _is.a(this.iEid, 7, false);

        this.sShowTime = _is.b(8, false);

        this.sOpenTime = _is.b(9, false);

        this.sPrice = _is.b(10, false);

        this.sDesc = _is.b(11, false);

        this.sLatitude = _is.b(12, false);

        this.sLongitude = _is.b(13, false);

        this.sProvideName = _is.b(14, false);
    }

    public void setIEid(int iEid) {
        this.iEid = iEid;
    }

    public void setIId(int iId) {
        this.iId = iId;
    }

    public void setIMid(int iMid) {
        this.iMid = iMid;
    }

    public void setSDesc(String sDesc) {
        this.sDesc = sDesc;
    }

    public void setSLatitude(String sLatitude) {
        this.sLatitude = sLatitude;
    }

    public void setSLongitude(String sLongitude) {
        this.sLongitude = sLongitude;
    }

    public void setSMuseumAddUrl(String sMuseumAddUrl) {
        this.sMuseumAddUrl = sMuseumAddUrl;
    }

    public void setSMuseumAddress(String sMuseumAddress) {
        this.sMuseumAddress = sMuseumAddress;
    }

    public void setSMuseumName(String sMuseumName) {
        this.sMuseumName = sMuseumName;
    }

    public void setSOpenTime(String sOpenTime) {
        this.sOpenTime = sOpenTime;
    }

    public void setSPicUrl(String sPicUrl) {
        this.sPicUrl = sPicUrl;
    }

    public void setSPrice(String sPrice) {
        this.sPrice = sPrice;
    }

    public void setSProvideName(String sProvideName) {
        this.sProvideName = sProvideName;
    }

    public void setSShowTime(String sShowTime) {
        this.sShowTime = sShowTime;
    }

    public void setSTitle(String sTitle) {
        this.sTitle = sTitle;
    }

    /**
     * Passes tags in ascending order from 0 to 14. The ints at 0, 3 and 7 always go out, and each
     * string is skipped when null. For example, an instance whose only null field is sTitle
     * produces tags 0, 1 and 3 through 14.
     */
    public void writeTo(f _os) {
        _os.a(this.iId, 0);
        if (this.sPicUrl != null)
            _os.a(this.sPicUrl, 1);
        if (this.sTitle != null) {
            _os.a(this.sTitle, 2);
        }
        _os.a(this.iMid, 3);
        if (this.sMuseumName != null)
            _os.a(this.sMuseumName, 4);
        if (this.sMuseumAddress != null)
            _os.a(this.sMuseumAddress, 5);
        if (this.sMuseumAddUrl != null)
            _os.a(this.sMuseumAddUrl, 6);
        _os.a(this.iEid, 7);
        if (this.sShowTime != null)
            _os.a(this.sShowTime, 8);
        if (this.sOpenTime != null)
            _os.a(this.sOpenTime, 9);
        if (this.sPrice != null)
            _os.a(this.sPrice, 10);
        if (this.sDesc != null)
            _os.a(this.sDesc, 11);
        if (this.sLatitude != null)
            _os.a(this.sLatitude, 12);
        if (this.sLongitude != null)
            _os.a(this.sLongitude, 13);
        if (this.sProvideName != null)
            _os.a(this.sProvideName, 14);
    }
}
