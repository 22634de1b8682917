/*
 * Holds a flat record of 21 fields, 13 String and 8 int, each with a fixed number from 0 to 20.
 * writeTo passes each field with its number to the output, and readFrom fills each one from the
 * input by the same number. The constructor's parameters, display, displaySimple, equals, readFrom
 * and writeTo all walk the fields in that number order, while the declarations are sorted by name
 * instead. writeTo skips a String field while it is null but always passes the int fields. Any new
 * field needs the next free number and matching entries in each of those methods.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class DeviceDetail extends g implements Cloneable {
    /**
     * Number 10, which sits between the String fields sPicHDUrl (9) and sPostId (11) in every
     * method.
     */
    public int iAudioDuration = 0;
    /**
     * Number 17; like every int field, it is passed to the output even when it is 0.
     */
    public int iCollectorId = 0;
    /**
     * Number 0, the first field read and written.
     */
    public int iId = 0;
    /**
     * iLiked, iViewed and iVer take numbers 13, 14 and 15 and stay adjacent in every method.
     */
    public int iLiked = 0;
    /**
     * Number 18, directly after iCollectorId.
     */
    public int iOrgId = 0;
    /**
     * Number 20, the highest in use, so it is the last call in writeTo and readFrom and the only
     * one given false in displaySimple.
     */
    public int iShowId = 0;
    public int iVer = 0;
    public int iViewed = 0;
    /**
     * Every String field starts as the empty string, which writeTo still passes on; only an
     * explicit null, from the full constructor or a setter, makes writeTo skip it.
     */
    public String sAudioUrl = "";
    public String sCollectorName = "";
    public String sCreator = "";
    public String sDate = "";
    public String sDetail = "";
    public String sDimensions = "";
    public String sMaterial = "";
    public String sName = "";
    public String sPicHDUrl = "";
    public String sPicPreviewUrl = "";
    public String sPostId = "";
    public String sPreface = "";
    public String sShowName = "";

    /**
     * Leaves every field at its declared default: 0 for ints and the empty string for Strings.
     */
    public DeviceDetail() {
    }

    /**
     * Parameters come in field-number order, not declaration order, so positional callers must
     * follow numbers 0 through 20. Values are stored as given, including null Strings that writeTo
     * then omits.
     */
    public DeviceDetail(int iId, String sName, String sCreator, String sDate, String sDimensions, String sMaterial, String sDetail, String sAudioUrl, String sPicPreviewUrl, String sPicHDUrl, int iAudioDuration, String sPostId, String sPreface, int iLiked, int iViewed, int iVer, String sCollectorName, int iCollectorId, int iOrgId, String sShowName, int iShowId) {
        this.iId = iId;
        this.sName = sName;
        this.sCreator = sCreator;
        this.sDate = sDate;
        this.sDimensions = sDimensions;
        this.sMaterial = sMaterial;
        this.sDetail = sDetail;
        this.sAudioUrl = sAudioUrl;
        this.sPicPreviewUrl = sPicPreviewUrl;
        this.sPicHDUrl = sPicHDUrl;
        this.iAudioDuration = iAudioDuration;
        this.sPostId = sPostId;
        this.sPreface = sPreface;
        this.iLiked = iLiked;
        this.iViewed = iViewed;
        this.iVer = iVer;
        this.sCollectorName = sCollectorName;
        this.iCollectorId = iCollectorId;
        this.iOrgId = iOrgId;
        this.sShowName = sShowName;
        this.iShowId = iShowId;
    }

    public String className() {
        // Returns the last package segment plus the simple class name; fullClassName returns the
        // fully qualified form.
        return "qjce.DeviceDetail";
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Only a refused superclass clone reaches this; assert false throws when assertions
            // are on, otherwise the method returns null.
            assert false;
            return null;
        }
    }

    public void display(StringBuilder sb, int level) {
        // Each call pairs a field value with its own name as the label, in field-number order.
        c_2 displayer = new c_2(sb, level);
        displayer.a(this.iId, "iId");
        displayer.a(this.sName, "sName");
        displayer.a(this.sCreator, "sCreator");
        displayer.a(this.sDate, "sDate");
        displayer.a(this.sDimensions, "sDimensions");
        displayer.a(this.sMaterial, "sMaterial");
        displayer.a(this.sDetail, "sDetail");
        displayer.a(this.sAudioUrl, "sAudioUrl");
        displayer.a(this.sPicPreviewUrl, "sPicPreviewUrl");
        displayer.a(this.sPicHDUrl, "sPicHDUrl");
        displayer.a(this.iAudioDuration, "iAudioDuration");
        displayer.a(this.sPostId, "sPostId");
        displayer.a(this.sPreface, "sPreface");
        displayer.a(this.iLiked, "iLiked");
        displayer.a(this.iViewed, "iViewed");
        displayer.a(this.iVer, "iVer");
        displayer.a(this.sCollectorName, "sCollectorName");
        displayer.a(this.iCollectorId, "iCollectorId");
        displayer.a(this.iOrgId, "iOrgId");
        displayer.a(this.sShowName, "sShowName");
        displayer.a(this.iShowId, "iShowId");
    }

    public void displaySimple(StringBuilder sb, int level) {
        c_2 displayer = new c_2(sb, level);
        displayer.a(this.iId, true);
        displayer.a(this.sName, true);
        displayer.a(this.sCreator, true);
        displayer.a(this.sDate, true);
        displayer.a(this.sDimensions, true);
        displayer.a(this.sMaterial, true);
        displayer.a(this.sDetail, true);
        displayer.a(this.sAudioUrl, true);
        displayer.a(this.sPicPreviewUrl, true);
        displayer.a(this.sPicHDUrl, true);
        displayer.a(this.iAudioDuration, true);
        displayer.a(this.sPostId, true);
        displayer.a(this.sPreface, true);
        displayer.a(this.iLiked, true);
        displayer.a(this.iViewed, true);
        displayer.a(this.iVer, true);
        displayer.a(this.sCollectorName, true);
        displayer.a(this.iCollectorId, true);
        displayer.a(this.iOrgId, true);
        displayer.a(this.sShowName, true);
        // iShowId alone passes false because it is the last call; every earlier field passes true.
        displayer.a(this.iShowId, false);
    }

    public boolean equals(Object obj) {
        if (obj != null) {
            // The cast comes before any field check, so a non-null argument of another class
            // throws ClassCastException rather than returning false.
            DeviceDetail deviceDetail = (DeviceDetail) obj;
            // All 21 fields are compared in number order, and the && chain stops at the first pair
            // that fails.
            if (h.a(this.iId, deviceDetail.iId) && h.a(this.sName, deviceDetail.sName) && h.a(this.sCreator, deviceDetail.sCreator) && h.a(this.sDate, deviceDetail.sDate) && h.a(this.sDimensions, deviceDetail.sDimensions) && h.a(this.sMaterial, deviceDetail.sMaterial) && h.a(this.sDetail, deviceDetail.sDetail) && h.a(this.sAudioUrl, deviceDetail.sAudioUrl) && h.a(this.sPicPreviewUrl, deviceDetail.sPicPreviewUrl) && h.a(this.sPicHDUrl, deviceDetail.sPicHDUrl) && h.a(this.iAudioDuration, deviceDetail.iAudioDuration) && h.a(this.sPostId, deviceDetail.sPostId) && h.a(this.sPreface, deviceDetail.sPreface) && h.a(this.iLiked, deviceDetail.iLiked) && h.a(this.iViewed, deviceDetail.iViewed) && h.a(this.iVer, deviceDetail.iVer) && h.a(this.sCollectorName, deviceDetail.sCollectorName) && h.a(this.iCollectorId, deviceDetail.iCollectorId) && h.a(this.iOrgId, deviceDetail.iOrgId) && h.a(this.sShowName, deviceDetail.sShowName) && h.a(this.iShowId, deviceDetail.iShowId)) {
                return true;
            }
            return false;
        }
        return false;
    }

    public String fullClassName() {
        return "com.tencent.ar.museum.component.protocol.qjce.DeviceDetail";
    }

    /**
     * The getters return the public fields directly, so callers can also read or write the fields
     * without them.
     */
    public int getIAudioDuration() {
        return this.iAudioDuration;
    }

    public int getICollectorId() {
        return this.iCollectorId;
    }

    public int getIId() {
        return this.iId;
    }

    public int getILiked() {
        return this.iLiked;
    }

    public int getIOrgId() {
        return this.iOrgId;
    }

    public int getIShowId() {
        return this.iShowId;
    }

    public int getIVer() {
        return this.iVer;
    }

    public int getIViewed() {
        return this.iViewed;
    }

    public String getSAudioUrl() {
        return this.sAudioUrl;
    }

    public String getSCollectorName() {
        return this.sCollectorName;
    }

    public String getSCreator() {
        return this.sCreator;
    }

    public String getSDate() {
        return this.sDate;
    }

    public String getSDetail() {
        return this.sDetail;
    }

    public String getSDimensions() {
        return this.sDimensions;
    }

    public String getSMaterial() {
        return this.sMaterial;
    }

    public String getSName() {
        return this.sName;
    }

    public String getSPicHDUrl() {
        return this.sPicHDUrl;
    }

    public String getSPicPreviewUrl() {
        return this.sPicPreviewUrl;
    }

    public String getSPostId() {
        return this.sPostId;
    }

    public String getSPreface() {
        return this.sPreface;
    }

    public String getSShowName() {
        return this.sShowName;
    }

    // No key fields are defined, so hashing is unsupported
    public int hashCode() {
        // The exception is created and caught at once only to print a stack trace. The result is 0
        // for every instance, so equal objects always hash alike.
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public void readFrom(e_2 input) {
        // Int fields pass their current value as the first argument. String fields call b with
        // only the number and false, so no current String value is supplied.
        this.iId = input.a(this.iId, 0, false);
        this.sName = input.b(1, false);
        this.sCreator = input.b(2, false);
        this.sDate = input.b(3, false);
        this.sDimensions = input.b(4, false);
        this.sMaterial = input.b(5, false);
        this.sDetail = input.b(6, false);
        this.sAudioUrl = input.b(7, false);
        this.sPicPreviewUrl = input.b(8, false);
        this.sPicHDUrl = input.b(9, false);
        // Numbers interleave Strings and ints, so the int read for 10 sits between the String
        // reads for 9 and 11.
        this.iAudioDuration = input.a(this.iAudioDuration, 10, false);
        this.sPostId = input.b(11, false);
        this.sPreface = input.b(12, false);
        this.iLiked = input.a(this.iLiked, 13, false);
        this.iViewed = input.a(this.iViewed, 14, false);
        this.iVer = input.a(this.iVer, 15, false);
        this.sCollectorName = input.b(16, false);
        this.iCollectorId = input.a(this.iCollectorId, 17, false);
        this.iOrgId = input.a(this.iOrgId, 18, false);
        this.sShowName = input.b(19, false);
        this.iShowId = input.a(this.iShowId, 20, false);
    }

    /**
     * Setters store the argument with no checks; storing null in a String field changes what
     * writeTo passes to the output.
     */
    public void setIAudioDuration(int iAudioDuration) {
        this.iAudioDuration = iAudioDuration;
    }

    public void setICollectorId(int iCollectorId) {
        this.iCollectorId = iCollectorId;
    }

    public void setIId(int iId) {
        this.iId = iId;
    }

    public void setILiked(int iLiked) {
        this.iLiked = iLiked;
    }

    public void setIOrgId(int iOrgId) {
        this.iOrgId = iOrgId;
    }

    public void setIShowId(int iShowId) {
        this.iShowId = iShowId;
    }

    public void setIVer(int iVer) {
        this.iVer = iVer;
    }

    public void setIViewed(int iViewed) {
        this.iViewed = iViewed;
    }

    public void setSAudioUrl(String sAudioUrl) {
        this.sAudioUrl = sAudioUrl;
    }

    public void setSCollectorName(String sCollectorName) {
        this.sCollectorName = sCollectorName;
    }

    public void setSCreator(String sCreator) {
        this.sCreator = sCreator;
    }

    public void setSDate(String sDate) {
        this.sDate = sDate;
    }

    public void setSDetail(String sDetail) {
        this.sDetail = sDetail;
    }

    public void setSDimensions(String sDimensions) {
        this.sDimensions = sDimensions;
    }

    public void setSMaterial(String sMaterial) {
        this.sMaterial = sMaterial;
    }

    public void setSName(String sName) {
        this.sName = sName;
    }

    public void setSPicHDUrl(String sPicHDUrl) {
        this.sPicHDUrl = sPicHDUrl;
    }

    public void setSPicPreviewUrl(String sPicPreviewUrl) {
        this.sPicPreviewUrl = sPicPreviewUrl;
    }

    public void setSPostId(String sPostId) {
        this.sPostId = sPostId;
    }

    public void setSPreface(String sPreface) {
        this.sPreface = sPreface;
    }

    public void setSShowName(String sShowName) {
        this.sShowName = sShowName;
    }

    public void writeTo(f output) {
        output.a(this.iId, 0);
        // Each String is guarded by a null check so an unset value is left out, while the int
        // calls around it have no guard.
        if (this.sName != null) {
            output.a(this.sName, 1);
        }
        if (this.sCreator != null) {
            output.a(this.sCreator, 2);
        }
        if (this.sDate != null) {
            output.a(this.sDate, 3);
        }
        if (this.sDimensions != null) {
            output.a(this.sDimensions, 4);
        }
        if (this.sMaterial != null) {
            output.a(this.sMaterial, 5);
        }
        if (this.sDetail != null) {
            output.a(this.sDetail, 6);
        }
        if (this.sAudioUrl != null) {
            output.a(this.sAudioUrl, 7);
        }
        if (this.sPicPreviewUrl != null) {
            output.a(this.sPicPreviewUrl, 8);
        }
        if (this.sPicHDUrl != null) {
            output.a(this.sPicHDUrl, 9);
        }
        // Int fields are passed unconditionally, so a value of 0 still reaches the output rather
        // than being omitted.
        output.a(this.iAudioDuration, 10);
        if (this.sPostId != null) {
            output.a(this.sPostId, 11);
        }
        if (this.sPreface != null) {
            output.a(this.sPreface, 12);
        }
        output.a(this.iLiked, 13);
        output.a(this.iViewed, 14);
        output.a(this.iVer, 15);
        if (this.sCollectorName != null) {
            output.a(this.sCollectorName, 16);
        }
        output.a(this.iCollectorId, 17);
        output.a(this.iOrgId, 18);
        if (this.sShowName != null) {
            output.a(this.sShowName, 19);
        }
        // The last call uses number 20; a new field would take 21 here and in readFrom.
        output.a(this.iShowId, 20);
    }
}
