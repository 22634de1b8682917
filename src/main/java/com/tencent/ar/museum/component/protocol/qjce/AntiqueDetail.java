/*
 * Holds one record of 27 fields (nine ints, seventeen strings and one ShowMeta list) and moves it
 * through the write, read and display methods it overrides from g. Each field is paired with a
 * fixed number from 0 to 26. The same field order runs through equals, writeTo, readFrom, display
 * and displaySimple, so all five need editing together when a field is added or moved. writeTo
 * always emits the ints and skips any null string or list. readFrom refills every field from _is,
 * handing it the shared cache_vShowMetas prototype for the list.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.ArrayList;

/**
 * Both the class and its methods are final, so no subclass can alter the field numbering or the
 * order of calls.
 */
public final class AntiqueDetail extends g implements Cloneable {
    /**
     * Shared by all instances and filled with one default ShowMeta in the static initializer; in
     * this class it is only passed to _is in readFrom, never stored in vShowMetas directly.
     */
    static ArrayList<ShowMeta> cache_vShowMetas;
    public int iAudioDuration;
    public int iCollectorId;
    public int iExhibitionId;
    public int iId;
    public int iLiked;
    public int iOrgId;
    public int iShared;
    public int iVer;
    public int iViewed;
    public String s3dH5Url;
    public String s3dModelUrl;
    public String s3dZipUrl;
    public String sAudioUrl;
    public String sCollectorName;
    public String sCustom;
    public String sDateDesc;
    public String sDateDigital;
    public String sDetail;
    public String sDimensions;
    public String sExcavatedDate;
    public String sExcavatedPlace;
    public String sExhibitionName;
    public String sName;
    public String sPicHDUrl;
    public String sPicPreviewUrl;
    public String sPostId;
    /**
     * The only field both constructors start as null, so a fresh default instance makes 26 write
     * calls and skips number 22.
     */
    public ArrayList<ShowMeta> vShowMetas;

    @Override
    public final int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch(Exception e) {
            e.printStackTrace();

            return 0;
        }
    }

    /**
     * Every int starts at 0 and every string at a non-null literal, so writeTo on a new instance
     * makes a call for all seventeen strings; only vShowMetas is left null.
     */
    public AntiqueDetail() {
        this.iId = 0;
        this.sName = "";
        this.sDateDesc = "";
        this.sDateDigital = "";
        this.sExcavatedDate = "";
        this.sExcavatedPlace = "";
        this.sDimensions = "";
        this.sDetail = "";
        this.sPicPreviewUrl = "";
        this.sPicHDUrl = "";
        this.sAudioUrl = "";
        this.iAudioDuration = 0;
        this.iCollectorId = 0;
        this.sCollectorName = "";
        this.sExhibitionName = "";
        this.iOrgId = 0;
        this.sPostId = "";
        this.iLiked = 0;
        this.iViewed = 0;
        this.iShared = 0;
        this.iVer = 0;
        this.iExhibitionId = 0;
        this.vShowMetas = null;
        this.sCustom = "";
        this.s3dModelUrl = "";
        this.s3dH5Url = "";
        this.s3dZipUrl = "";
    }

    /**
     * The defaults are assigned first and then every one is overwritten by its parameter, so none
     * survive. Passing null for a string or the list stores null, and writeTo then skips that
     * number. The list argument is kept as the same reference.
     */
    public AntiqueDetail(int iId, String sName, String sDateDesc, String sDateDigital, String sExcavatedDate, String sExcavatedPlace, String sDimensions, String sDetail, String sPicPreviewUrl, String sPicHDUrl, String sAudioUrl, int iAudioDuration, int iCollectorId, String sCollectorName, String sExhibitionName, int iOrgId, String sPostId, int iLiked, int iViewed, int iShared, int iVer, int iExhibitionId, ArrayList<ShowMeta> vShowMetas, String sCustom, String s3dModelUrl, String s3dH5Url, String s3dZipUrl) {
        this.iId = 0;
        this.sName = "";
        this.sDateDesc = "";
        this.sDateDigital = "";
        this.sExcavatedDate = "";
        this.sExcavatedPlace = "";
        this.sDimensions = "";
        this.sDetail = "";
        this.sPicPreviewUrl = "";
        this.sPicHDUrl = "";
        this.sAudioUrl = "";
        this.iAudioDuration = 0;
        this.iCollectorId = 0;
        this.sCollectorName = "";
        this.sExhibitionName = "";
        this.iOrgId = 0;
        this.sPostId = "";
        this.iLiked = 0;
        this.iViewed = 0;
        this.iShared = 0;
        this.iVer = 0;
        this.iExhibitionId = 0;
        this.vShowMetas = null;
        this.sCustom = "";
        this.s3dModelUrl = "";
        this.s3dH5Url = "";
        this.s3dZipUrl = "";
        this.iId = iId;
        this.sName = sName;
        this.sDateDesc = sDateDesc;
        this.sDateDigital = sDateDigital;
        this.sExcavatedDate = sExcavatedDate;
        this.sExcavatedPlace = sExcavatedPlace;
        this.sDimensions = sDimensions;
        this.sDetail = sDetail;
        this.sPicPreviewUrl = sPicPreviewUrl;
        this.sPicHDUrl = sPicHDUrl;
        this.sAudioUrl = sAudioUrl;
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
        this.s3dModelUrl = s3dModelUrl;
        this.s3dH5Url = s3dH5Url;
        this.s3dZipUrl = s3dZipUrl;
    }

    @Override
    public final boolean equals(Object o) {
        // A null argument yields false; otherwise the result is true only when h.a returns true
        // for all 27 field pairs, checked in number order and stopping at the first pair that
        // fails.
        if(null == o) {
            return false;
        }
        AntiqueDetail other = (AntiqueDetail) o;

        return h.a(this.iId, other.iId) && h.a(this.sName, other.sName) && h.a(this.sDateDesc, other.sDateDesc) && h.a(this.sDateDigital, other.sDateDigital) && h.a(this.sExcavatedDate, other.sExcavatedDate) && h.a(this.sExcavatedPlace, other.sExcavatedPlace) && h.a(this.sDimensions, other.sDimensions) && h.a(this.sDetail, other.sDetail) && h.a(this.sPicPreviewUrl, other.sPicPreviewUrl) && h.a(this.sPicHDUrl, other.sPicHDUrl) && h.a(this.sAudioUrl, other.sAudioUrl) && h.a(this.iAudioDuration, other.iAudioDuration) && h.a(this.iCollectorId, other.iCollectorId) && h.a(this.sCollectorName, other.sCollectorName) && h.a(this.sExhibitionName, other.sExhibitionName) && h.a(this.iOrgId, other.iOrgId) && h.a(this.sPostId, other.sPostId) && h.a(this.iLiked, other.iLiked) && h.a(this.iViewed, other.iViewed) && h.a(this.iShared, other.iShared) && h.a(this.iVer, other.iVer) && h.a(this.iExhibitionId, other.iExhibitionId) && h.a(this.vShowMetas, other.vShowMetas) && h.a(this.sCustom, other.sCustom) && h.a(this.s3dModelUrl, other.s3dModelUrl) && h.a(this.s3dH5Url, other.s3dH5Url) && h.a(this.s3dZipUrl, other.s3dZipUrl);
    }

    @Override
    public final Object clone() {
        Object o = null;

        try {
            o = super.clone();
        } catch(CloneNotSupportedException e) {
            assert false; // can not happen
        }

        return o;
    }

    /**
     * Hard-coded like fullClassName, so moving or renaming the class leaves both strings out of
     * date unless they are edited too.
     */
    public final String className() {
        return "qjce.AntiqueDetail";
    }

    @Override
    public final void writeTo(f _os) {
        // Only the nine int fields are written without a null check, so they always make a call,
        // even when 0. Each string and the list are skipped when null, so no entry with that
        // number is produced.
        _os.a(this.iId, 0);
        if(null != this.sName) {
            _os.a(this.sName, 1);
        }
        if(null != this.sDateDesc) {
            _os.a(this.sDateDesc, 2);
        }
        if(null != this.sDateDigital) {
            _os.a(this.sDateDigital, 3);
        }
        if(null != this.sExcavatedDate) {
            _os.a(this.sExcavatedDate, 4);
        }
        if(null != this.sExcavatedPlace) {
            _os.a(this.sExcavatedPlace, 5);
        }
        if(null != this.sDimensions) {
            _os.a(this.sDimensions, 6);
        }
        if(null != this.sDetail) {
            _os.a(this.sDetail, 7);
        }
        if(null != this.sPicPreviewUrl) {
            _os.a(this.sPicPreviewUrl, 8);
        }
        if(null != this.sPicHDUrl) {
            _os.a(this.sPicHDUrl, 9);
        }
        if(null != this.sAudioUrl) {
            _os.a(this.sAudioUrl, 10);
        }
        // Each number here must match readFrom: iAudioDuration is 11 and iCollectorId is 12 in
        // both, and a mismatch would read one field's value into another.
        _os.a(this.iAudioDuration, 11);
        _os.a(this.iCollectorId, 12);
        if(null != this.sCollectorName) {
            _os.a(this.sCollectorName, 13);
        }
        if(null != this.sExhibitionName) {
            _os.a(this.sExhibitionName, 14);
        }
        _os.a(this.iOrgId, 15);
        if(null != this.sPostId) {
            _os.a(this.sPostId, 16);
        }
        _os.a(this.iLiked, 17);
        _os.a(this.iViewed, 18);
        _os.a(this.iShared, 19);
        _os.a(this.iVer, 20);
        _os.a(this.iExhibitionId, 21);
        // Number 22 is the only list; the whole ArrayList goes to _os in one call, with its
        // ShowMeta elements inside it.
        if(null != this.vShowMetas) {
            _os.a(this.vShowMetas, 22);
        }
        if(null != this.sCustom) {
            _os.a(this.sCustom, 23);
        }
        if(null != this.s3dModelUrl) {
            _os.a(this.s3dModelUrl, 24);
        }
        if(null != this.s3dH5Url) {
            _os.a(this.s3dH5Url, 25);
        }
        if(null != this.s3dZipUrl) {
            _os.a(this.s3dZipUrl, 26);
        }
    }

    @Override
    public final void readFrom(e_2 _is) {
        // Int fields pass their current value into _is.a and take back its result, so on a default
        // instance each of those calls starts from 0. Strings come from _is.b, which is given only
        // the number and the flag, never the current value.
        this.iId = _is.a(this.iId, 0, false);
        this.sName = _is.b(1, false);
        this.sDateDesc = _is.b(2, false);
        this.sDateDigital = _is.b(3, false);
        this.sExcavatedDate = _is.b(4, false);
        this.sExcavatedPlace = _is.b(5, false);
        this.sDimensions = _is.b(6, false);
        this.sDetail = _is.b(7, false);
        this.sPicPreviewUrl = _is.b(8, false);
        this.sPicHDUrl = _is.b(9, false);
        this.sAudioUrl = _is.b(10, false);
        this.iAudioDuration = _is.a(this.iAudioDuration, 11, false);
        this.iCollectorId = _is.a(this.iCollectorId, 12, false);
        this.sCollectorName = _is.b(13, false);
        this.sExhibitionName = _is.b(14, false);
        this.iOrgId = _is.a(this.iOrgId, 15, false);
        this.sPostId = _is.b(16, false);
        this.iLiked = _is.a(this.iLiked, 17, false);
        this.iViewed = _is.a(this.iViewed, 18, false);
        this.iShared = _is.a(this.iShared, 19, false);
        this.iVer = _is.a(this.iVer, 20, false);
        this.iExhibitionId = _is.a(this.iExhibitionId, 21, false);
        // The one-element prototype list goes in, and the result is cast to the raw ArrayList type
        // and assigned, replacing any list set earlier.
        this.vShowMetas = (ArrayList) _is.a(AntiqueDetail.cache_vShowMetas, 22, false);
        // The reads for numbers 23 to 26 follow the list in the same order writeTo uses after
        // number 22.
        this.sCustom = _is.b(23, false);
        this.s3dModelUrl = _is.b(24, false);
        this.s3dH5Url = _is.b(25, false);
        this.s3dZipUrl = _is.b(26, false);
    }

    @Override
    public final void display(StringBuilder _os, int _level) {
        // A new c_2 is built on every call around the caller's StringBuilder and level. Each field
        // is then passed with its own name as a label, in writeTo's order.
        c_2 _ds = new c_2(_os, _level);
        _ds.a(this.iId, "iId");
        _ds.a(this.sName, "sName");
        _ds.a(this.sDateDesc, "sDateDesc");
        _ds.a(this.sDateDigital, "sDateDigital");
        _ds.a(this.sExcavatedDate, "sExcavatedDate");
        _ds.a(this.sExcavatedPlace, "sExcavatedPlace");
        _ds.a(this.sDimensions, "sDimensions");
        _ds.a(this.sDetail, "sDetail");
        _ds.a(this.sPicPreviewUrl, "sPicPreviewUrl");
        _ds.a(this.sPicHDUrl, "sPicHDUrl");
        _ds.a(this.sAudioUrl, "sAudioUrl");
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
        _ds.a(this.s3dModelUrl, "s3dModelUrl");
        _ds.a(this.s3dH5Url, "s3dH5Url");
        _ds.a(this.s3dZipUrl, "s3dZipUrl");
    }

    @Override
    public final void displaySimple(StringBuilder _os, int _level) {
        // Unlike display, no labels are passed. Every call gets true except the last, for
        // s3dZipUrl, which gets false; the final call in each displaySimple here passes false.
        c_2 _ds = new c_2(_os, _level);
        _ds.a(this.iId, true);
        _ds.a(this.sName, true);
        _ds.a(this.sDateDesc, true);
        _ds.a(this.sDateDigital, true);
        _ds.a(this.sExcavatedDate, true);
        _ds.a(this.sExcavatedPlace, true);
        _ds.a(this.sDimensions, true);
        _ds.a(this.sDetail, true);
        _ds.a(this.sPicPreviewUrl, true);
        _ds.a(this.sPicHDUrl, true);
        _ds.a(this.sAudioUrl, true);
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
        _ds.a(this.sCustom, true);
        _ds.a(this.s3dModelUrl, true);
        _ds.a(this.s3dH5Url, true);
        _ds.a(this.s3dZipUrl, false);
    }

    public final String fullClassName() {
        return "com.tencent.ar.museum.component.protocol.qjce.AntiqueDetail";
    }

    /**
     * Getters return the stored value directly; getVShowMetas hands out the list itself, so
     * changes made to it show up in later writeTo, equals and display output.
     */
    public final int getIAudioDuration() {
        return this.iAudioDuration;
    }

    public final int getICollectorId() {
        return this.iCollectorId;
    }

    public final int getIExhibitionId() {
        return this.iExhibitionId;
    }

    public final int getIId() {
        return this.iId;
    }

    public final int getILiked() {
        return this.iLiked;
    }

    public final int getIOrgId() {
        return this.iOrgId;
    }

    public final int getIShared() {
        return this.iShared;
    }

    public final int getIVer() {
        return this.iVer;
    }

    public final int getIViewed() {
        return this.iViewed;
    }

    public final String getS3dH5Url() {
        return this.s3dH5Url;
    }

    public final String getS3dModelUrl() {
        return this.s3dModelUrl;
    }

    public final String getS3dZipUrl() {
        return this.s3dZipUrl;
    }

    public final String getSAudioUrl() {
        return this.sAudioUrl;
    }

    public final String getSCollectorName() {
        return this.sCollectorName;
    }

    public final String getSCustom() {
        return this.sCustom;
    }

    public final String getSDateDesc() {
        return this.sDateDesc;
    }

    public final String getSDateDigital() {
        return this.sDateDigital;
    }

    public final String getSDetail() {
        return this.sDetail;
    }

    public final String getSDimensions() {
        return this.sDimensions;
    }

    public final String getSExcavatedDate() {
        return this.sExcavatedDate;
    }

    public final String getSExcavatedPlace() {
        return this.sExcavatedPlace;
    }

    public final String getSExhibitionName() {
        return this.sExhibitionName;
    }

    public final String getSName() {
        return this.sName;
    }

    public final String getSPicHDUrl() {
        return this.sPicHDUrl;
    }

    public final String getSPicPreviewUrl() {
        return this.sPicPreviewUrl;
    }

    public final String getSPostId() {
        return this.sPostId;
    }

    public final ArrayList<ShowMeta> getVShowMetas() {
        return this.vShowMetas;
    }

    /**
     * Setters store the argument as given, with no null check, so setting a string or the list to
     * null makes writeTo skip that number from then on.
     */
    public final void setIAudioDuration(int audioDuration) {
        this.iAudioDuration = audioDuration;
    }

    public final void setICollectorId(int collectorId) {
        this.iCollectorId = collectorId;
    }

    public final void setIExhibitionId(int exhibitionId) {
        this.iExhibitionId = exhibitionId;
    }

    public final void setIId(int id) {
        this.iId = id;
    }

    public final void setILiked(int liked) {
        this.iLiked = liked;
    }

    public final void setIOrgId(int orgId) {
        this.iOrgId = orgId;
    }

    public final void setIShared(int shared) {
        this.iShared = shared;
    }

    public final void setIVer(int ver) {
        this.iVer = ver;
    }

    public final void setIViewed(int viewed) {
        this.iViewed = viewed;
    }

    public final void setS3dH5Url(String s3dH5Url) {
        this.s3dH5Url = s3dH5Url;
    }

    public final void setS3dModelUrl(String s3dModelUrl) {
        this.s3dModelUrl = s3dModelUrl;
    }

    public final void setS3dZipUrl(String s3dZipUrl) {
        this.s3dZipUrl = s3dZipUrl;
    }

    public final void setSAudioUrl(String audioUrl) {
        this.sAudioUrl = audioUrl;
    }

    public final void setSCollectorName(String collectorName) {
        this.sCollectorName = collectorName;
    }

    public final void setSCustom(String custom) {
        this.sCustom = custom;
    }

    public final void setSDateDesc(String dateDesc) {
        this.sDateDesc = dateDesc;
    }

    public final void setSDateDigital(String dateDigital) {
        this.sDateDigital = dateDigital;
    }

    public final void setSDetail(String detail) {
        this.sDetail = detail;
    }

    public final void setSDimensions(String dimensions) {
        this.sDimensions = dimensions;
    }

    public final void setSExcavatedDate(String excavatedDate) {
        this.sExcavatedDate = excavatedDate;
    }

    public final void setSExcavatedPlace(String excavatedPlace) {
        this.sExcavatedPlace = excavatedPlace;
    }

    public final void setSExhibitionName(String exhibitionName) {
        this.sExhibitionName = exhibitionName;
    }

    public final void setSName(String name) {
        this.sName = name;
    }

    public final void setSPicHDUrl(String picHDUrl) {
        this.sPicHDUrl = picHDUrl;
    }

    public final void setSPicPreviewUrl(String picPreviewUrl) {
        this.sPicPreviewUrl = picPreviewUrl;
    }

    public final void setSPostId(String postId) {
        this.sPostId = postId;
    }

    /**
     * The caller's list is kept by reference, so later changes to it change what writeTo passes
     * for number 22.
     */
    public final void setVShowMetas(ArrayList<ShowMeta> showMetas) {
        this.vShowMetas = showMetas;
    }

    // prototype list handed to the reader so it knows the element type
    static {
        // Runs once at class initialization, before any instance can call readFrom; the list
        // starts with one ShowMeta made by its no-argument constructor.
        AntiqueDetail.cache_vShowMetas = new ArrayList<ShowMeta>();
        AntiqueDetail.cache_vShowMetas.add(new ShowMeta());
    }
}
