/*
 * Holds one article record in public mutable fields and moves it to and from a tagged stream.
 * writeTo emits each field under a fixed numeric tag from 0 to 9, and readFrom fills the same
 * fields back from the same tags, so the two methods must change together whenever a field is
 * added or renumbered. display and displaySimple render the fields through a c_2 instance in that
 * same tag order, and equals checks all ten fields in turn. The getters and setters only read or
 * replace the public fields, so callers may use either route.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class ArticleDetail extends g implements Cloneable {
    static int cache_eType = 0;
    public int eType = 0;
    public int iCollectorId = 0;
    public int iId = 0;
    public int iOrgId = 0;
    /**
     * Strings start as the empty string, not null, so a default-built instance writes all ten
     * tags. A tag is left out of writeTo only when null is assigned through the constructor, a
     * setter or the public field.
     */
    public String sCreator = "";
    public String sDate = "";
    public String sDetail = "";
    public String sLink = "";
    public String sPicUrl = "";
    public String sTitle = "";

    public ArticleDetail() {
    }

    /**
     * Parameters follow tag order (iId is tag 0, sLink is tag 9), not the order the fields are
     * declared in. Each argument is stored as given, null strings included.
     */
    public ArticleDetail(int iId, String sTitle, int iCollectorId, String sCreator, String sDate, String sDetail, String sPicUrl, int iOrgId, int eType, String sLink) {
        this.iId = iId;
        this.sTitle = sTitle;
        this.iCollectorId = iCollectorId;
        this.sCreator = sCreator;
        this.sDate = sDate;
        this.sDetail = sDetail;
        this.sPicUrl = sPicUrl;
        this.iOrgId = iOrgId;
        this.eType = eType;
        this.sLink = sLink;
    }

    public final String className() {
        return "qjce.ArticleDetail";
    }

    /**
     * If super.clone throws CloneNotSupportedException, assert false raises AssertionError only
     * when assertions are enabled. Otherwise the method returns null, so a caller can receive null
     * instead of a copy.
     */
    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
            return null;
        }
    }

    public final void display(StringBuilder builder, int indent) {
        c_2 displayer = new c_2(builder, indent);
        displayer.a(this.iId, "iId");
        displayer.a(this.sTitle, "sTitle");
        displayer.a(this.iCollectorId, "iCollectorId");
        displayer.a(this.sCreator, "sCreator");
        displayer.a(this.sDate, "sDate");
        displayer.a(this.sDetail, "sDetail");
        displayer.a(this.sPicUrl, "sPicUrl");
        displayer.a(this.iOrgId, "iOrgId");
        displayer.a(this.eType, "eType");
        displayer.a(this.sLink, "sLink");
    }

    /**
     * Uses the same field order as display but passes no field names. Every field passes true
     * except sLink, the last one, which passes false.
     */
    public final void displaySimple(StringBuilder builder, int indent) {
        c_2 displayer = new c_2(builder, indent);
        displayer.a(this.iId, true);
        displayer.a(this.sTitle, true);
        displayer.a(this.iCollectorId, true);
        displayer.a(this.sCreator, true);
        displayer.a(this.sDate, true);
        displayer.a(this.sDetail, true);
        displayer.a(this.sPicUrl, true);
        displayer.a(this.iOrgId, true);
        displayer.a(this.eType, true);
        displayer.a(this.sLink, false);
    }

    /**
     * A null argument yields false. Otherwise the argument is cast and the ten field pairs go
     * through h.a in tag order, with && stopping at the first false result.
     */
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        ArticleDetail articleDetail = (ArticleDetail) obj;
        return h.a(this.iId, articleDetail.iId) && h.a(this.sTitle, articleDetail.sTitle) && h.a(this.iCollectorId, articleDetail.iCollectorId) && h.a(this.sCreator, articleDetail.sCreator) && h.a(this.sDate, articleDetail.sDate) && h.a(this.sDetail, articleDetail.sDetail) && h.a(this.sPicUrl, articleDetail.sPicUrl) && h.a(this.iOrgId, articleDetail.iOrgId) && h.a(this.eType, articleDetail.eType) && h.a(this.sLink, articleDetail.sLink);
    }

    public final String fullClassName() {
        return "com.tencent.ar.museum.component.protocol.qjce.ArticleDetail";
    }

    public final int getEType() {
        return this.eType;
    }

    public final int getICollectorId() {
        return this.iCollectorId;
    }

    public final int getIId() {
        return this.iId;
    }

    public final int getIOrgId() {
        return this.iOrgId;
    }

    public final String getSCreator() {
        return this.sCreator;
    }

    public final String getSDate() {
        return this.sDate;
    }

    public final String getSDetail() {
        return this.sDetail;
    }

    public final String getSLink() {
        return this.sLink;
    }

    public final String getSPicUrl() {
        return this.sPicUrl;
    }

    public final String getSTitle() {
        return this.sTitle;
    }

    /**
     * The exception is thrown and caught at once, so every call prints a stack trace and returns
     * 0, and all instances get the same hash.
     */
    public final int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Int fields pass their present value along with the tag, while string fields pass only the
     * tag. Every read passes false as its last argument.
     */
    public final void readFrom(e_2 input) {
        this.iId = input.a(this.iId, 0, false);
        this.sTitle = input.b(1, false);
        this.iCollectorId = input.a(this.iCollectorId, 2, false);
        this.sCreator = input.b(3, false);
        this.sDate = input.b(4, false);
        this.sDetail = input.b(5, false);
        this.sPicUrl = input.b(6, false);
        this.iOrgId = input.a(this.iOrgId, 7, false);
        this.eType = input.a(this.eType, 8, false);
        this.sLink = input.b(9, false);
    }

    public final void setEType(int eType) {
        this.eType = eType;
    }

    public final void setICollectorId(int iCollectorId) {
        this.iCollectorId = iCollectorId;
    }

    public final void setIId(int iId) {
        this.iId = iId;
    }

    public final void setIOrgId(int iOrgId) {
        this.iOrgId = iOrgId;
    }

    public final void setSCreator(String sCreator) {
        this.sCreator = sCreator;
    }

    public final void setSDate(String sDate) {
        this.sDate = sDate;
    }

    public final void setSDetail(String sDetail) {
        this.sDetail = sDetail;
    }

    public final void setSLink(String sLink) {
        this.sLink = sLink;
    }

    public final void setSPicUrl(String sPicUrl) {
        this.sPicUrl = sPicUrl;
    }

    public final void setSTitle(String sTitle) {
        this.sTitle = sTitle;
    }

    /**
     * Ints are written on every call; each string is written only when it is non-null. Example:
     * with sTitle and sLink null, tags 0 and 2 through 8 are written and tags 1 and 9 are absent.
     */
    public final void writeTo(f output) {
        output.a(this.iId, 0);
        if (this.sTitle != null) {
            output.a(this.sTitle, 1);
        }
        output.a(this.iCollectorId, 2);
        if (this.sCreator != null) {
            output.a(this.sCreator, 3);
        }
        if (this.sDate != null) {
            output.a(this.sDate, 4);
        }
        if (this.sDetail != null) {
            output.a(this.sDetail, 5);
        }
        if (this.sPicUrl != null) {
            output.a(this.sPicUrl, 6);
        }
        output.a(this.iOrgId, 7);
        output.a(this.eType, 8);
        if (this.sLink != null) {
            output.a(this.sLink, 9);
        }
    }
}
