/*
 * Holds four Strings and one int, numbered 0 to 4 in the order sTag, sTitle, sSubTitle, sPicUrl,
 * iShowId. writeTo passes each field with its number to the output, and readFrom fills each from
 * the input by the same number. The constructor, display, displaySimple, equals, readFrom and
 * writeTo all follow that number order. Null Strings are left out by writeTo, while iShowId is
 * always passed.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class DisBannerMeta extends g implements Cloneable {
    /**
     * Number 4, the only int and the last field in every method.
     */
    public int iShowId = 0;
    public String sPicUrl = "";
    public String sSubTitle = "";
    public String sTag = "";
    public String sTitle = "";

    /**
     * Keeps the declared defaults: empty Strings and an iShowId of 0.
     */
    public DisBannerMeta() {
    }

    /**
     * Arguments go in number order 0 to 4, and a null String is stored as given, then skipped by
     * writeTo.
     */
    public DisBannerMeta(String sTag, String sTitle, String sSubTitle, String sPicUrl, int iShowId) {
        this.sTag = sTag;
        this.sTitle = sTitle;
        this.sSubTitle = sSubTitle;
        this.sPicUrl = sPicUrl;
        this.iShowId = iShowId;
    }

    public String className() {
        return "qjce.DisBannerMeta";
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Only a refused superclass clone reaches this; with assertions disabled the method
            // returns null.
            assert false;
            return null;
        }
    }

    public void display(StringBuilder sb, int level) {
        c_2 displayer = new c_2(sb, level);
        displayer.a(this.sTag, "sTag");
        displayer.a(this.sTitle, "sTitle");
        displayer.a(this.sSubTitle, "sSubTitle");
        displayer.a(this.sPicUrl, "sPicUrl");
        displayer.a(this.iShowId, "iShowId");
    }

    public void displaySimple(StringBuilder sb, int level) {
        c_2 displayer = new c_2(sb, level);
        displayer.a(this.sTag, true);
        displayer.a(this.sTitle, true);
        displayer.a(this.sSubTitle, true);
        displayer.a(this.sPicUrl, true);
        // iShowId is the last field, so it is the only one passed false.
        displayer.a(this.iShowId, false);
    }

    public boolean equals(Object obj) {
        if (obj != null) {
            // A non-null argument is cast without a type check, so one of another class throws
            // ClassCastException.
            DisBannerMeta disBannerMeta = (DisBannerMeta) obj;
            if (h.a(this.sTag, disBannerMeta.sTag) && h.a(this.sTitle, disBannerMeta.sTitle) && h.a(this.sSubTitle, disBannerMeta.sSubTitle) && h.a(this.sPicUrl, disBannerMeta.sPicUrl) && h.a(this.iShowId, disBannerMeta.iShowId)) {
                return true;
            }
            return false;
        }
        return false;
    }

    public String fullClassName() {
        return "com.tencent.ar.museum.component.protocol.qjce.DisBannerMeta";
    }

    public int getIShowId() {
        return this.iShowId;
    }

    public String getSPicUrl() {
        return this.sPicUrl;
    }

    public String getSSubTitle() {
        return this.sSubTitle;
    }

    public String getSTag() {
        return this.sTag;
    }

    public String getSTitle() {
        return this.sTitle;
    }

    // No key fields are defined, so hashing is unsupported
    public int hashCode() {
        // Every call prints a stack trace and returns 0, giving all instances the same hash.
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public void readFrom(e_2 input) {
        // Strings are read with b using only their number; the int read below passes the current
        // iShowId along with number 4.
        this.sTag = input.b(0, false);
        this.sTitle = input.b(1, false);
        this.sSubTitle = input.b(2, false);
        this.sPicUrl = input.b(3, false);
        this.iShowId = input.a(this.iShowId, 4, false);
    }

    public void setIShowId(int iShowId) {
        this.iShowId = iShowId;
    }

    public void setSPicUrl(String sPicUrl) {
        this.sPicUrl = sPicUrl;
    }

    public void setSSubTitle(String sSubTitle) {
        this.sSubTitle = sSubTitle;
    }

    public void setSTag(String sTag) {
        this.sTag = sTag;
    }

    public void setSTitle(String sTitle) {
        this.sTitle = sTitle;
    }

    public void writeTo(f output) {
        if (this.sTag != null) {
            output.a(this.sTag, 0);
        }
        if (this.sTitle != null) {
            output.a(this.sTitle, 1);
        }
        if (this.sSubTitle != null) {
            output.a(this.sSubTitle, 2);
        }
        if (this.sPicUrl != null) {
            output.a(this.sPicUrl, 3);
        }
        // Passed unconditionally, so a default 0 still reaches the output.
        output.a(this.iShowId, 4);
    }
}
