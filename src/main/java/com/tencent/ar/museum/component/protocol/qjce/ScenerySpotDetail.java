/*
 * Describes one spot record with 23 fields and moves them through the g contract. writeTo passes
 * the fields to _os.a under tags 0–22, and readFrom takes the same tags back from _is. Every tag
 * in readFrom passes false as its third argument. The list field holds ShowMeta elements. A static
 * one-element list is handed to the reader so that it has an element instance to work from.
 * display and display Simple walk the fields in tag order for text output.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.ArrayList;

public final class ScenerySpotDetail extends g implements Cloneable {
    
    /**
     * Tag 0. It is an int, so writeTo always passes it, and the default 0 goes out when it is
     * unset.
     */
    public int iId = 0;
    
    /**
     * Tag 1. Tags 1–9 are all strings that start empty: an empty string is still written, but a
     * null one is skipped.
     */
    public String sName = "";
    
    public String sKeywords = "";
    
    public String sName_EN = "";
    
    public String sKeywords_EN = "";
    
    public String sPicPreviewUrl = "";
    
    public String sPicHDUrl = "";
    
    public String sAudioUrl = "";
    
    public String sDetail = "";
    
    public String sTrafficGuide = "";
    
    /**
     * Tag 10. It is the first int after the run of string tags 1–9, and like every int field here
     * it is written with no condition.
     */
    public int iAudioDuration = 0;
    
    public int iCollectorId = 0;
    
    public String sCollectorName = "";
    
    public String sExhibitionName = "";
    
    public int iOrgId = 0;
    
    /**
     * Tag 15. A string sits between the int tags 14 and 16, so tag order does not group fields by
     * type.
     */
    public String sPostId = "";
    
    public int iLiked = 0;
    
    public int iViewed = 0;
    
    public int iShared = 0;
    
    public int iVer = 0;
    
    public int iExhibitionId = 0;
    
    /**
     * Tag 21. It is the only field that defaults to null, so a fresh instance writes no tag 21
     * until a list is set.
     */
    public ArrayList<ShowMeta> vShowMetas = null;
    
    /**
     * Tag 22, the last one. displaySimple passes false for this field and true for all the others.
     */
    public String sCustom = "";
    
    /**
     * Leaves all initializers in place, which is the form the static block below uses for ShowMeta
     * when it fills the prototype list.
     */
    public ScenerySpotDetail() {
    }
    
    /**
     * Assigns all 23 arguments directly, with no null checks and no copy of the list, so the
     * caller's ArrayList becomes this object's vShowMetas.
     */
    public ScenerySpotDetail(int iId, String sName, String sKeywords, String sName_EN, String sKeywords_EN, String sPicPreviewUrl, String sPicHDUrl, String sAudioUrl, String sDetail, String sTrafficGuide, int iAudioDuration, int iCollectorId, String sCollectorName, String sExhibitionName, int iOrgId, String sPostId, int iLiked, int iViewed, int iShared, int iVer, int iExhibitionId, ArrayList<ShowMeta> vShowMetas, String sCustom) {
        this.iId = iId;
        this.sName = sName;
        this.sKeywords = sKeywords;
        this.sName_EN = sName_EN;
        this.sKeywords_EN = sKeywords_EN;
        this.sPicPreviewUrl = sPicPreviewUrl;
        this.sPicHDUrl = sPicHDUrl;
        this.sAudioUrl = sAudioUrl;
        this.sDetail = sDetail;
        this.sTrafficGuide = sTrafficGuide;
        this.iAudioDuration = iAudioDuration;
        this.iCollectorId = iCollectorId;
        this.sCollectorName = sCollectorName;
        this.sExhibitionName = sExhibitionName;
        this.iOrgId = iOrgId;
        this.sPostId = sPostId;
        this.iLiked = iLiked;
        this.iViewed = iViewed;
        this.iShared = iShared;
        this.iVer = iVer;
        this.iExhibitionId = iExhibitionId;
        this.vShowMetas = vShowMetas;
        this.sCustom = sCustom;
    }
    
    /**
     * Passes the fields in ascending tag order 0–22. Each string, and the list, is guarded by a
     * null check, so a null value drops that tag from the output. The int fields have no guard and
     * are always passed.
     */
    public void writeTo(f _os) {
        _os.a(this.iId, 0);
        if (null != this.sName) {
            _os.a(this.sName, 1);
        }
        if (null != this.sKeywords) {
            _os.a(this.sKeywords, 2);
        }
        if (null != this.sName_EN) {
            _os.a(this.sName_EN, 3);
        }
        if (null != this.sKeywords_EN) {
            _os.a(this.sKeywords_EN, 4);
        }
        if (null != this.sPicPreviewUrl) {
            _os.a(this.sPicPreviewUrl, 5);
        }
        if (null != this.sPicHDUrl) {
            _os.a(this.sPicHDUrl, 6);
        }
        if (null != this.sAudioUrl) {
            _os.a(this.sAudioUrl, 7);
        }
        if (null != this.sDetail) {
            _os.a(this.sDetail, 8);
        }
        if (null != this.sTrafficGuide) {
            _os.a(this.sTrafficGuide, 9);
        }
        _os.a(this.iAudioDuration, 10);
        _os.a(this.iCollectorId, 11);
        if (null != this.sCollectorName) {
            _os.a(this.sCollectorName, 12);
        }
        if (null != this.sExhibitionName) {
            _os.a(this.sExhibitionName, 13);
        }
        _os.a(this.iOrgId, 14);
        if (null != this.sPostId) {
            _os.a(this.sPostId, 15);
        }
        _os.a(this.iLiked, 16);
        _os.a(this.iViewed, 17);
        _os.a(this.iShared, 18);
        _os.a(this.iVer, 19);
        _os.a(this.iExhibitionId, 20);
        if (null != this.vShowMetas) {
            _os.a(this.vShowMetas, 21);
        }
        if (null != this.sCustom) {
            _os.a(this.sCustom, 22);
        }
    }
    
    /**
     * Static and shared by every instance. The static block runs once at class initialisation, so
     * the list holds one ShowMeta before any readFrom call.
     */
    static ArrayList<ShowMeta> cache_vShowMetas = new ArrayList<ShowMeta>();

    // Prototype element so the decoder knows the list's element type.
    static {
        ShowMeta meta = new ShowMeta();
        cache_vShowMetas.add(meta);
    }

    /**
     * Mirrors writeTo tag for tag. Int fields pass their current value as the first argument, and
     * strings use _is.b with only tag and flag. The list comes from _is.a given cache_vShowMetas
     * and is cast without a check to ArrayList<ShowMeta>.
     */
    public void readFrom(e_2 _is) {
        this.iId = _is.a(this.iId, 0, false);
        this.sName = _is.b(1, false);
        this.sKeywords = _is.b(2, false);
        this.sName_EN = _is.b(3, false);
        this.sKeywords_EN = _is.b(4, false);
        this.sPicPreviewUrl = _is.b(5, false);
        this.sPicHDUrl = _is.b(6, false);
        this.sAudioUrl = _is.b(7, false);
        this.sDetail = _is.b(8, false);
        this.sTrafficGuide = _is.b(9, false);
        this.iAudioDuration = _is.a(this.iAudioDuration, 10, false);
        this.iCollectorId = _is.a(this.iCollectorId, 11, false);
        this.sCollectorName = _is.b(12, false);
        this.sExhibitionName = _is.b(13, false);
        this.iOrgId = _is.a(this.iOrgId, 14, false);
        this.sPostId = _is.b(15, false);
        this.iLiked = _is.a(this.iLiked, 16, false);
        this.iViewed = _is.a(this.iViewed, 17, false);
        this.iShared = _is.a(this.iShared, 18, false);
        this.iVer = _is.a(this.iVer, 19, false);
        this.iExhibitionId = _is.a(this.iExhibitionId, 20, false);
        this.vShowMetas = (ArrayList<ShowMeta>) _is.a(cache_vShowMetas, 21, false);
        this.sCustom = _is.b(22, false);
    }
    
    /**
     * Hands each field and its literal name to one c_2 instance in tag order; renaming a field
     * does not change these strings.
     */
    public void display(StringBuilder _os, int _level) {
        c_2 _ds = new c_2(_os, _level);
        _ds.a(this.iId, "iId");
        _ds.a(this.sName, "sName");
        _ds.a(this.sKeywords, "sKeywords");
        _ds.a(this.sName_EN, "sName_EN");
        _ds.a(this.sKeywords_EN, "sKeywords_EN");
        _ds.a(this.sPicPreviewUrl, "sPicPreviewUrl");
        _ds.a(this.sPicHDUrl, "sPicHDUrl");
        _ds.a(this.sAudioUrl, "sAudioUrl");
        _ds.a(this.sDetail, "sDetail");
        _ds.a(this.sTrafficGuide, "sTrafficGuide");
        _ds.a(this.iAudioDuration, "iAudioDuration");
        _ds.a(this.iCollectorId, "iCollectorId");
        _ds.a(this.sCollectorName, "sCollectorName");
        _ds.a(this.sExhibitionName, "sExhibitionName");
        _ds.a(this.iOrgId, "iOrgId");
        _ds.a(this.sPostId, "sPostId");
        _ds.a(this.iLiked, "iLiked");
        _ds.a(this.iViewed, "iViewed");
        _ds.a(this.iShared, "iShared");
        _ds.a(this.iVer, "iVer");
        _ds.a(this.iExhibitionId, "iExhibitionId");
        _ds.a(this.vShowMetas, "vShowMetas");
        _ds.a(this.sCustom, "sCustom");
    }
    
    /**
     * Same field order as display without names; the boolean is true for each field except the
     * last, sCustom.
     */
    public void displaySimple(StringBuilder _os, int _level) {
        c_2 _ds = new c_2(_os, _level);
        _ds.a(this.iId, true);
        _ds.a(this.sName, true);
        _ds.a(this.sKeywords, true);
        _ds.a(this.sName_EN, true);
        _ds.a(this.sKeywords_EN, true);
        _ds.a(this.sPicPreviewUrl, true);
        _ds.a(this.sPicHDUrl, true);
        _ds.a(this.sAudioUrl, true);
        _ds.a(this.sDetail, true);
        _ds.a(this.sTrafficGuide, true);
        _ds.a(this.iAudioDuration, true);
        _ds.a(this.iCollectorId, true);
        _ds.a(this.sCollectorName, true);
        _ds.a(this.sExhibitionName, true);
        _ds.a(this.iOrgId, true);
        _ds.a(this.sPostId, true);
        _ds.a(this.iLiked, true);
        _ds.a(this.iViewed, true);
        _ds.a(this.iShared, true);
        _ds.a(this.iVer, true);
        _ds.a(this.iExhibitionId, true);
        _ds.a(this.vShowMetas, true);
        _ds.a(this.sCustom, false);
    }
    
    /**
     * Chains h.a over all 23 field pairs with &&, including the list field, so evaluation stops at
     * the first pair for which h.a returns false; a null argument returns false before the cast.
     */
    public boolean equals(Object _o) {
        if (_o == null) {
            return false;
        }
        ScenerySpotDetail o = (ScenerySpotDetail) _o;
        return h.a(this.iId, o.iId) && h.a(this.sName, o.sName) && h.a(this.sKeywords, o.sKeywords) && h.a(this.sName_EN, o.sName_EN) && h.a(this.sKeywords_EN, o.sKeywords_EN) && h.a(this.sPicPreviewUrl, o.sPicPreviewUrl) && h.a(this.sPicHDUrl, o.sPicHDUrl) && h.a(this.sAudioUrl, o.sAudioUrl) && h.a(this.sDetail, o.sDetail) && h.a(this.sTrafficGuide, o.sTrafficGuide) && h.a(this.iAudioDuration, o.iAudioDuration) && h.a(this.iCollectorId, o.iCollectorId) && h.a(this.sCollectorName, o.sCollectorName) && h.a(this.sExhibitionName, o.sExhibitionName) && h.a(this.iOrgId, o.iOrgId) && h.a(this.sPostId, o.sPostId) && h.a(this.iLiked, o.iLiked) && h.a(this.iViewed, o.iViewed) && h.a(this.iShared, o.iShared) && h.a(this.iVer, o.iVer) && h.a(this.iExhibitionId, o.iExhibitionId) && h.a(this.vShowMetas, o.vShowMetas) && h.a(this.sCustom, o.sCustom);
    }
    
    /**
     * Throws and catches an exception on every call only to print its stack trace, then returns 0,
     * so all instances share one hash value.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }
    
    /**
     * Relies on super.clone(); if that throws CloneNotSupportedException, the assert fires when
     * assertions are enabled, otherwise null is returned.
     */
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false;
        }
        return o;
    }
    
    public String className() {
        return "qjce.ScenerySpotDetail";
    }
    
    public String fullClassName() {
        return "com.tencent.ar.museum.component.protocol.qjce.ScenerySpotDetail";
    }
    
    public int getIId() {
        return iId;
    }
    
    public void setIId(int iId) {
        this.iId = iId;
    }
    
    public String getSName() {
        return sName;
    }
    
    public void setSName(String sName) {
        this.sName = sName;
    }
    
    public String getSKeywords() {
        return sKeywords;
    }
    
    public void setSKeywords(String sKeywords) {
        this.sKeywords = sKeywords;
    }
    
    public String getSName_EN() {
        return sName_EN;
    }
    
    public void setSName_EN(String sName_EN) {
        this.sName_EN = sName_EN;
    }
    
    public String getSKeywords_EN() {
        return sKeywords_EN;
    }
    
    public void setSKeywords_EN(String sKeywords_EN) {
        this.sKeywords_EN = sKeywords_EN;
    }
    
    public String getSPicPreviewUrl() {
        return sPicPreviewUrl;
    }
    
    public void setSPicPreviewUrl(String sPicPreviewUrl) {
        this.sPicPreviewUrl = sPicPreviewUrl;
    }
    
    public String getSPicHDUrl() {
        return sPicHDUrl;
    }
    
    public void setSPicHDUrl(String sPicHDUrl) {
        this.sPicHDUrl = sPicHDUrl;
    }
    
    public String getSAudioUrl() {
        return sAudioUrl;
    }
    
    public void setSAudioUrl(String sAudioUrl) {
        this.sAudioUrl = sAudioUrl;
    }
    
    public String getSDetail() {
        return sDetail;
    }
    
    public void setSDetail(String sDetail) {
        this.sDetail = sDetail;
    }
    
    public String getSTrafficGuide() {
        return sTrafficGuide;
    }
    
    public void setSTrafficGuide(String sTrafficGuide) {
        this.sTrafficGuide = sTrafficGuide;
    }
    
    public int getIAudioDuration() {
        return iAudioDuration;
    }
    
    public void setIAudioDuration(int iAudioDuration) {
        this.iAudioDuration = iAudioDuration;
    }
    
    public int getICollectorId() {
        return iCollectorId;
    }
    
    public void setICollectorId(int iCollectorId) {
        this.iCollectorId = iCollectorId;
    }
    
    public String getSCollectorName() {
        return sCollectorName;
    }
    
    public void setSCollectorName(String sCollectorName) {
        this.sCollectorName = sCollectorName;
    }
    
    public String getSExhibitionName() {
        return sExhibitionName;
    }
    
    public void setSExhibitionName(String sExhibitionName) {
        this.sExhibitionName = sExhibitionName;
    }
    
    public int getIOrgId() {
        return iOrgId;
    }
    
    public void setIOrgId(int iOrgId) {
        this.iOrgId = iOrgId;
    }
    
    public String getSPostId() {
        return sPostId;
    }
    
    public void setSPostId(String sPostId) {
        this.sPostId = sPostId;
    }
    
    public int getILiked() {
        return iLiked;
    }
    
    public void setILiked(int iLiked) {
        this.iLiked = iLiked;
    }
    
    public int getIViewed() {
        return iViewed;
    }
    
    public void setIViewed(int iViewed) {
        this.iViewed = iViewed;
    }
    
    public int getIShared() {
        return iShared;
    }
    
    public void setIShared(int iShared) {
        this.iShared = iShared;
    }
    
    public int getIVer() {
        return iVer;
    }
    
    public void setIVer(int iVer) {
        this.iVer = iVer;
    }
    
    public int getIExhibitionId() {
        return iExhibitionId;
    }
    
    public void setIExhibitionId(int iExhibitionId) {
        this.iExhibitionId = iExhibitionId;
    }
    
    public ArrayList<ShowMeta> getVShowMetas() {
        return vShowMetas;
    }
    
    /**
     * Stores the list reference unchanged; passing null makes writeTo omit tag 21.
     */
    public void setVShowMetas(ArrayList<ShowMeta> vShowMetas) {
        this.vShowMetas = vShowMetas;
    }
    
    public String getSCustom() {
        return sCustom;
    }
    
    public void setSCustom(String sCustom) {
        this.sCustom = sCustom;
    }
}
