/*
 * Holds one scene's detail record of eighteen fields, four ints and fourteen strings, and maps
 * each field to a fixed number from 0 to 17. writeTo sends the fields out in number order: the
 * ints always, the strings only when non-null. readFrom pulls them back under the same numbers,
 * using input.a for ints and input.b for strings. display, displaySimple and equals walk the
 * fields in that same order. The default constructor starts every string as an empty string, so a
 * fresh instance writes all eighteen fields.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class ViewDetail
extends g
implements Cloneable {
    /**
     * Fields are declared in alphabetical order, but every method below uses the numbered order
     * set by writeTo, from iId at 0 to iSceneID at 17.
     */
    public int iAudioDuration;
    public int iBelongView;
    public int iId;
    public int iSceneID;
    public String sAudioUrl;
    public String sEditBy;
    public String sEditTime;
    public String sLatitude;
    public String sLocation;
    public String sPlaytime;
    public String sPreviewUrl;
    public String sSceneEnKeywords;
    public String sSceneEnName;
    public String sSceneKeywords;
    public String sSceneName;
    public String sSummary;
    public String sTel;
    public String sTraffic;

    /**
     * Without these lines the strings would be null, unlike the primitive fields, and writeTo
     * would skip them. Starting them as empty strings keeps all eighteen numbers in the output.
     */
    public ViewDetail() {
        this.iId = 0;
        this.sSceneName = "";
        this.sSceneKeywords = "";
        this.sSceneEnName = "";
        this.sSceneEnKeywords = "";
        this.sPreviewUrl = "";
        this.sAudioUrl = "";
        this.sLocation = "";
        this.sLatitude = "";
        this.sPlaytime = "";
        this.sTel = "";
        this.sSummary = "";
        this.sTraffic = "";
        this.iBelongView = 0;
        this.sEditTime = "";
        this.sEditBy = "";
        this.iAudioDuration = 0;
        this.iSceneID = 0;
    }

    /**
     * Parameters follow the numbered order 0 to 17, not the declaration order. Any null is stored
     * as given and later makes writeTo skip that string.
     */
    public ViewDetail(int iId, String sSceneName, String sSceneKeywords, String sSceneEnName, String sSceneEnKeywords, String sPreviewUrl, String sAudioUrl, String sLocation, String sLatitude, String sPlaytime, String sTel, String sSummary, String sTraffic, int iBelongView, String sEditTime, String sEditBy, int iAudioDuration, int iSceneID) {
        this.iId = iId;
        this.sSceneName = sSceneName;
        this.sSceneKeywords = sSceneKeywords;
        this.sSceneEnName = sSceneEnName;
        this.sSceneEnKeywords = sSceneEnKeywords;
        this.sPreviewUrl = sPreviewUrl;
        this.sAudioUrl = sAudioUrl;
        this.sLocation = sLocation;
        this.sLatitude = sLatitude;
        this.sPlaytime = sPlaytime;
        this.sTel = sTel;
        this.sSummary = sSummary;
        this.sTraffic = sTraffic;
        this.iBelongView = iBelongView;
        this.sEditTime = sEditTime;
        this.sEditBy = sEditBy;
        this.iAudioDuration = iAudioDuration;
        this.iSceneID = iSceneID;
    }

    public String className() {
        return "qjce.ViewDetail";
    }

    @Override
    public Object clone() {
        Object object = null;
        try {
            object = super.clone();
        }
        catch (CloneNotSupportedException cloneNotSupportedException) {
            assert (false);
        }
        return object;
    }

    @Override
    public void display(StringBuilder stringBuilder, int level) {
        c_2 displayer = new c_2(stringBuilder, level);
        // Each call passes the value and its field name, in number order. iId, iBelongView,
        // iAudioDuration and iSceneID go to the int overload of a, and the rest go to the String
        // overload.
        displayer.a(this.iId, "iId");
        displayer.a(this.sSceneName, "sSceneName");
        displayer.a(this.sSceneKeywords, "sSceneKeywords");
        displayer.a(this.sSceneEnName, "sSceneEnName");
        displayer.a(this.sSceneEnKeywords, "sSceneEnKeywords");
        displayer.a(this.sPreviewUrl, "sPreviewUrl");
        displayer.a(this.sAudioUrl, "sAudioUrl");
        displayer.a(this.sLocation, "sLocation");
        displayer.a(this.sLatitude, "sLatitude");
        displayer.a(this.sPlaytime, "sPlaytime");
        displayer.a(this.sTel, "sTel");
        displayer.a(this.sSummary, "sSummary");
        displayer.a(this.sTraffic, "sTraffic");
        displayer.a(this.iBelongView, "iBelongView");
        displayer.a(this.sEditTime, "sEditTime");
        displayer.a(this.sEditBy, "sEditBy");
        displayer.a(this.iAudioDuration, "iAudioDuration");
        displayer.a(this.iSceneID, "iSceneID");
    }

    @Override
    public void displaySimple(StringBuilder stringBuilder, int level) {
        c_2 displayer = new c_2(stringBuilder, level);
        displayer.a(this.iId, true);
        displayer.a(this.sSceneName, true);
        displayer.a(this.sSceneKeywords, true);
        displayer.a(this.sSceneEnName, true);
        displayer.a(this.sSceneEnKeywords, true);
        displayer.a(this.sPreviewUrl, true);
        displayer.a(this.sAudioUrl, true);
        displayer.a(this.sLocation, true);
        displayer.a(this.sLatitude, true);
        displayer.a(this.sPlaytime, true);
        displayer.a(this.sTel, true);
        displayer.a(this.sSummary, true);
        displayer.a(this.sTraffic, true);
        displayer.a(this.iBelongView, true);
        displayer.a(this.sEditTime, true);
        displayer.a(this.sEditBy, true);
        displayer.a(this.iAudioDuration, true);
        // iSceneID is number 17 and the last field, so it alone gets false.
        displayer.a(this.iSceneID, false);
    }

    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        ViewDetail viewDetail = (ViewDetail)object;
        // All eighteen fields go through h.a in number order. The && chain stops at the first
        // field for which h.a returns false, and the method returns true only if every field
        // passes.
        if (h.a(this.iId, viewDetail.iId) && h.a(this.sSceneName, viewDetail.sSceneName) && h.a(this.sSceneKeywords, viewDetail.sSceneKeywords) && h.a(this.sSceneEnName, viewDetail.sSceneEnName) && h.a(this.sSceneEnKeywords, viewDetail.sSceneEnKeywords) && h.a(this.sPreviewUrl, viewDetail.sPreviewUrl) && h.a(this.sAudioUrl, viewDetail.sAudioUrl) && h.a(this.sLocation, viewDetail.sLocation) && h.a(this.sLatitude, viewDetail.sLatitude) && h.a(this.sPlaytime, viewDetail.sPlaytime) && h.a(this.sTel, viewDetail.sTel) && h.a(this.sSummary, viewDetail.sSummary) && h.a(this.sTraffic, viewDetail.sTraffic) && h.a(this.iBelongView, viewDetail.iBelongView) && h.a(this.sEditTime, viewDetail.sEditTime) && h.a(this.sEditBy, viewDetail.sEditBy) && h.a(this.iAudioDuration, viewDetail.iAudioDuration) && h.a(this.iSceneID, viewDetail.iSceneID)) {
            return true;
        }
        return false;
    }

    public String fullClassName() {
        return "com.tencent.ar.museum.component.protocol.qjce.ViewDetail";
    }

    public int getIAudioDuration() {
        return this.iAudioDuration;
    }

    public int getIBelongView() {
        return this.iBelongView;
    }

    public int getIId() {
        return this.iId;
    }

    public int getISceneID() {
        return this.iSceneID;
    }

    public String getSAudioUrl() {
        return this.sAudioUrl;
    }

    public String getSEditBy() {
        return this.sEditBy;
    }

    public String getSEditTime() {
        return this.sEditTime;
    }

    public String getSLatitude() {
        return this.sLatitude;
    }

    public String getSLocation() {
        return this.sLocation;
    }

    public String getSPlaytime() {
        return this.sPlaytime;
    }

    public String getSPreviewUrl() {
        return this.sPreviewUrl;
    }

    public String getSSceneEnKeywords() {
        return this.sSceneEnKeywords;
    }

    public String getSSceneEnName() {
        return this.sSceneEnName;
    }

    public String getSSceneKeywords() {
        return this.sSceneKeywords;
    }

    public String getSSceneName() {
        return this.sSceneName;
    }

    public String getSSummary() {
        return this.sSummary;
    }

    public String getSTel() {
        return this.sTel;
    }

    public String getSTraffic() {
        return this.sTraffic;
    }

    @Override
    public int hashCode() {
        try {
            Exception exception = new Exception("Need define key first!");
            throw exception;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return 0;
        }
    }

    @Override
    public void readFrom(e_2 input) {
        // Each int passes its current value to input.a, and the result replaces the field. Each
        // string instead goes through input.b, which gets only the number and a flag, so whatever
        // the string held before is replaced by that result.
        this.iId = input.a(this.iId, 0, false);
        // Every field in this method is read with false as the last argument, including iId at 0.
        this.sSceneName = input.b(1, false);
        this.sSceneKeywords = input.b(2, false);
        this.sSceneEnName = input.b(3, false);
        this.sSceneEnKeywords = input.b(4, false);
        this.sPreviewUrl = input.b(5, false);
        this.sAudioUrl = input.b(6, false);
        this.sLocation = input.b(7, false);
        this.sLatitude = input.b(8, false);
        this.sPlaytime = input.b(9, false);
        this.sTel = input.b(10, false);
        this.sSummary = input.b(11, false);
        this.sTraffic = input.b(12, false);
        // iBelongView sits between the strings at 12 and 14, and readFrom and writeTo both place
        // it at 13.
        this.iBelongView = input.a(this.iBelongView, 13, false);
        this.sEditTime = input.b(14, false);
        this.sEditBy = input.b(15, false);
        this.iAudioDuration = input.a(this.iAudioDuration, 16, false);
        this.iSceneID = input.a(this.iSceneID, 17, false);
    }

    public void setIAudioDuration(int iAudioDuration) {
        this.iAudioDuration = iAudioDuration;
    }

    public void setIBelongView(int iBelongView) {
        this.iBelongView = iBelongView;
    }

    public void setIId(int iId) {
        this.iId = iId;
    }

    public void setISceneID(int iSceneID) {
        this.iSceneID = iSceneID;
    }

    /**
     * Storing null here makes writeTo leave number 6 out of the output.
     */
    public void setSAudioUrl(String sAudioUrl) {
        this.sAudioUrl = sAudioUrl;
    }

    public void setSEditBy(String sEditBy) {
        this.sEditBy = sEditBy;
    }

    public void setSEditTime(String sEditTime) {
        this.sEditTime = sEditTime;
    }

    public void setSLatitude(String sLatitude) {
        this.sLatitude = sLatitude;
    }

    public void setSLocation(String sLocation) {
        this.sLocation = sLocation;
    }

    public void setSPlaytime(String sPlaytime) {
        this.sPlaytime = sPlaytime;
    }

    public void setSPreviewUrl(String sPreviewUrl) {
        this.sPreviewUrl = sPreviewUrl;
    }

    public void setSSceneEnKeywords(String sSceneEnKeywords) {
        this.sSceneEnKeywords = sSceneEnKeywords;
    }

    public void setSSceneEnName(String sSceneEnName) {
        this.sSceneEnName = sSceneEnName;
    }

    public void setSSceneKeywords(String sSceneKeywords) {
        this.sSceneKeywords = sSceneKeywords;
    }

    public void setSSceneName(String sSceneName) {
        this.sSceneName = sSceneName;
    }

    public void setSSummary(String sSummary) {
        this.sSummary = sSummary;
    }

    public void setSTel(String sTel) {
        this.sTel = sTel;
    }

    public void setSTraffic(String sTraffic) {
        this.sTraffic = sTraffic;
    }

    @Override
    public void writeTo(f output) {
        // The int fields at 0, 13, 16 and 17 are written unconditionally, since a primitive cannot
        // be null.
        output.a(this.iId, 0);
        // Each string is written only when it is non-null. A null field skips its number, so the
        // output carries the four ints and only those strings that are set.
        if (this.sSceneName != null) {
            output.a(this.sSceneName, 1);
        }
        if (this.sSceneKeywords != null) {
            output.a(this.sSceneKeywords, 2);
        }
        if (this.sSceneEnName != null) {
            output.a(this.sSceneEnName, 3);
        }
        if (this.sSceneEnKeywords != null) {
            output.a(this.sSceneEnKeywords, 4);
        }
        if (this.sPreviewUrl != null) {
            output.a(this.sPreviewUrl, 5);
        }
        if (this.sAudioUrl != null) {
            output.a(this.sAudioUrl, 6);
        }
        if (this.sLocation != null) {
            output.a(this.sLocation, 7);
        }
        if (this.sLatitude != null) {
            output.a(this.sLatitude, 8);
        }
        if (this.sPlaytime != null) {
            output.a(this.sPlaytime, 9);
        }
        if (this.sTel != null) {
            output.a(this.sTel, 10);
        }
        if (this.sSummary != null) {
            output.a(this.sSummary, 11);
        }
        if (this.sTraffic != null) {
            output.a(this.sTraffic, 12);
        }
        // iBelongView goes out between sTraffic at 12 and sEditTime at 14, which keeps the numbers
        // ascending across the whole method.
        output.a(this.iBelongView, 13);
        if (this.sEditTime != null) {
            output.a(this.sEditTime, 14);
        }
        if (this.sEditBy != null) {
            output.a(this.sEditBy, 15);
        }
        // The last two ints close the record at numbers 16 and 17.
        output.a(this.iAudioDuration, 16);
        output.a(this.iSceneID, 17);
    }
}
