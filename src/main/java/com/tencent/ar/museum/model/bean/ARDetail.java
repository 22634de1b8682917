/*
 * Builds one display model from four protocol detail kinds: antiques, paintings, devices and
 * scenery spots. Each static factory copies the shared fields (ids, names, image URLs, counts,
 * audio) from its source. It then builds an ordered list of labelled info rows from whichever
 * optional text fields are non-empty, and stamps a fixed type code. Row labels come from string
 * resources read through getString, so factories that add rows depend on the application instance
 * being reachable. Fields a source has no counterpart for keep Java defaults: null, 0 or false.
 */
package com.tencent.ar.museum.model.bean;

import android.text.TextUtils;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.app.ARApplication;
import com.tencent.ar.museum.component.protocol.qjce.AntiqueDetail;
import com.tencent.ar.museum.component.protocol.qjce.DeviceDetail;
import com.tencent.ar.museum.component.protocol.qjce.PaintingDetail;
import com.tencent.ar.museum.component.protocol.qjce.ScenerySpotDetail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Mutable and serializable, with public fields; each factory assigns values straight from the
 * source object with no checks.
 */
public class ARDetail implements Serializable {
    public int id;
    public int ver;
    public String name;
    public String picPreviewUrl;
    public String picHDUrl;
    public String author; // 艺术家
    public String date; // 创作/挖掘时间
    public int exhibitionId;
    public String exhibitionName;
    public int museumId;
    public String museumName;
    /**
     * orgId is filled only from antique and spot sources; paintings and devices leave it 0.
     */
    public int orgId;
    public String detail;
    /**
     * Only painting and device sources carry a preface; antiques and spots leave it null.
     */
    public String preface;
    /**
     * No factory sets liked, so a freshly built ARDetail always reports false here.
     */
    public boolean liked;
    public int likedNum;
    public int viewedNum;
    /**
     * Filled only by the antique and spot factories; paintings and devices leave it at 0.
     */
    public int sharedNum;
    public String audioUrl;
    public int audioDuration;
    /**
     * postScript and inscription are filled only by createFromPainting.
     */
    public String postScript;
    public String inscription;
    /**
     * Only createFromAntique fills this field.
     */
    public String s3dZipUrl;
    /**
     * Never null after any factory: label/value rows in the order the factory added them, possibly
     * none.
     */
    public List<InfoItem> infoItems;

    /**
     * Every factory copies its source's sPostId here.
     */
    public String commentPostId;
    /**
     * A fixed code per factory: 1081 for antiques, 30001 for paintings, 1088 for devices and 1004
     * for scenery spots, so it tells which factory built the object.
     */
    public int type;

    /**
     * Antiques have no creator field, so author stays null. date takes the descriptive date text,
     * and museumId and museumName come from the collector fields.
     */
    public static ARDetail createFromAntique(AntiqueDetail antiqueDetail) {
        ARDetail arDetail = new ARDetail();
        arDetail.id = antiqueDetail.iId;
        arDetail.ver = antiqueDetail.iVer;
        arDetail.name = antiqueDetail.sName;
        arDetail.picPreviewUrl = antiqueDetail.sPicPreviewUrl;
        arDetail.picHDUrl = antiqueDetail.sPicHDUrl;
        arDetail.date = antiqueDetail.sDateDesc;
        arDetail.exhibitionId = antiqueDetail.iExhibitionId;
        arDetail.exhibitionName = antiqueDetail.sExhibitionName;
        arDetail.museumId = antiqueDetail.iCollectorId;
        arDetail.museumName = antiqueDetail.sCollectorName;
        arDetail.detail = antiqueDetail.sDetail;
        arDetail.orgId = antiqueDetail.iOrgId;
        arDetail.likedNum = antiqueDetail.iLiked;
        arDetail.viewedNum = antiqueDetail.iViewed;
        arDetail.sharedNum = antiqueDetail.iShared;
        arDetail.audioUrl = antiqueDetail.sAudioUrl;
        arDetail.audioDuration = antiqueDetail.iAudioDuration;

        // Each row is added only when its value is neither null nor empty (TextUtils.isEmpty), in
        // a fixed order. An antique with just a name and dimensions yields two rows: name, then
        // dimension.
        arDetail.infoItems = new ArrayList<>();
        if (!TextUtils.isEmpty(antiqueDetail.sName)) {
            arDetail.infoItems.add(new InfoItem(getString(R.string.antique_name), antiqueDetail.sName));
        }
        if (!TextUtils.isEmpty(antiqueDetail.sDateDesc)) {
            arDetail.infoItems.add(new InfoItem(getString(R.string.antique_date), antiqueDetail.sDateDesc));
        }
        if (!TextUtils.isEmpty(antiqueDetail.sDimensions)) {
            arDetail.infoItems.add(new InfoItem(getString(R.string.antique_dimension), antiqueDetail.sDimensions));
        }
        if (!TextUtils.isEmpty(antiqueDetail.sExcavatedDate)) {
            arDetail.infoItems.add(new InfoItem(getString(R.string.antique_excavated_date), antiqueDetail.sExcavatedDate));
        }
        if (!TextUtils.isEmpty(antiqueDetail.sExcavatedPlace)) {
            arDetail.infoItems.add(new InfoItem(getString(R.string.antique_excavated_place), antiqueDetail.sExcavatedPlace));
        }

        // Copied only when non-empty, so a non-null s3dZipUrl is never an empty string; an empty
        // source leaves it null.
        if (!TextUtils.isEmpty(antiqueDetail.s3dZipUrl)) {
            arDetail.s3dZipUrl = antiqueDetail.s3dZipUrl;
        }

        arDetail.commentPostId = antiqueDetail.sPostId;
        arDetail.type = 1081;
        return arDetail;
    }

    /**
     * Titles map to name and creators to author. Museum fields come from iMuseumId and sMuseumName
     * instead of collector fields, and sharedNum and orgId are left 0.
     */
    public static ARDetail createFromPainting(PaintingDetail paintingDetail) {
        ARDetail arDetail = new ARDetail();
        arDetail.id = paintingDetail.iId;
        arDetail.ver = paintingDetail.iVer;
        arDetail.name = paintingDetail.sTitle;
        arDetail.picPreviewUrl = paintingDetail.sPicPreviewUrl;
        arDetail.picHDUrl = paintingDetail.sPicHDUrl;
        arDetail.author = paintingDetail.sCreator;
        arDetail.date = paintingDetail.sDate;
        arDetail.exhibitionId = paintingDetail.iExhibitionId;
        arDetail.exhibitionName = paintingDetail.sExhibitionName;
        arDetail.museumId = paintingDetail.iMuseumId;
        arDetail.museumName = paintingDetail.sMuseumName;
        arDetail.detail = paintingDetail.sDetail;
        arDetail.preface = paintingDetail.sPreface;
        arDetail.likedNum = paintingDetail.iLiked;
        arDetail.viewedNum = paintingDetail.iViewed;
        arDetail.audioUrl = paintingDetail.sAudioUrl;
        arDetail.audioDuration = paintingDetail.iAudioDuration;
        arDetail.postScript = paintingDetail.sPostScript;
        arDetail.inscription = paintingDetail.sInscriptions;
        arDetail.infoItems = new ArrayList<>();
        if (!TextUtils.isEmpty(paintingDetail.sTitle)) {
            arDetail.infoItems.add(new InfoItem(getString(R.string.painting_title_label), paintingDetail.sTitle));
        }
        if (!TextUtils.isEmpty(paintingDetail.sCreator)) {
            arDetail.infoItems.add(new InfoItem(getString(R.string.painting_author_label), paintingDetail.sCreator));
        }
        // Creation time is the one row always present: a null or empty sDate becomes the
        // time_unknown text, while the date field above keeps the raw value. Example: title "X",
        // no creator, an empty date and no other text give two rows, the title and then a creation
        // time reading unknown.
        if (!TextUtils.isEmpty(paintingDetail.sDate)) {
            arDetail.infoItems.add(new InfoItem(getString(R.string.painting_creative_time_label), paintingDetail.sDate));
        } else {
            arDetail.infoItems.add(new InfoItem(getString(R.string.painting_creative_time_label), getString(R.string.time_unknown)));
        }
        if (!TextUtils.isEmpty(paintingDetail.sDimensions)) {
            arDetail.infoItems.add(new InfoItem(getString(R.string.painting_material_size), paintingDetail.sDimensions));
        }
        if (!TextUtils.isEmpty(paintingDetail.sMaterial)) {
            arDetail.infoItems.add(new InfoItem(getString(R.string.painting_material_label), paintingDetail.sMaterial));
        }
        if (!TextUtils.isEmpty(paintingDetail.sSealInfo)) {
            arDetail.infoItems.add(new InfoItem(getString(R.string.painting_seal_label), paintingDetail.sSealInfo));
        }
        arDetail.commentPostId = paintingDetail.sPostId;
        arDetail.type = 30001;
        return arDetail;
    }

    /**
     * Exhibition fields come from iShowId and sShowName and museum fields from the collector
     * fields; sharedNum and orgId are left 0.
     */
    public static ARDetail createFromDeviceDetail(DeviceDetail deviceDetail) {
        ARDetail arDetail = new ARDetail();
        arDetail.id = deviceDetail.iId;
        arDetail.ver = deviceDetail.iVer;
        arDetail.name = deviceDetail.sName;
        arDetail.picPreviewUrl = deviceDetail.sPicPreviewUrl;
        arDetail.picHDUrl = deviceDetail.sPicHDUrl;
        arDetail.author = deviceDetail.sCreator;
        arDetail.date = deviceDetail.sDate;
        arDetail.exhibitionId = deviceDetail.iShowId;
        arDetail.exhibitionName = deviceDetail.sShowName;
        arDetail.museumId = deviceDetail.iCollectorId;
        arDetail.museumName = deviceDetail.sCollectorName;
        arDetail.detail = deviceDetail.sDetail;
        arDetail.preface = deviceDetail.sPreface;
        arDetail.likedNum = deviceDetail.iLiked;
        arDetail.viewedNum = deviceDetail.iViewed;
        arDetail.audioUrl = deviceDetail.sAudioUrl;
        arDetail.audioDuration = deviceDetail.iAudioDuration;
        arDetail.infoItems = new ArrayList<>();
        if (!TextUtils.isEmpty(deviceDetail.sName)) {
            arDetail.infoItems.add(new InfoItem(getString(R.string.device_title_label), deviceDetail.sName));
        }
        if (!TextUtils.isEmpty(deviceDetail.sCreator)) {
            arDetail.infoItems.add(new InfoItem(getString(R.string.device_author_label), deviceDetail.sCreator));
        }
        // Same fallback as paintings: the creation-time row is added even when sDate is empty,
        // using time_unknown.
        if (!TextUtils.isEmpty(deviceDetail.sDate)) {
            arDetail.infoItems.add(new InfoItem(getString(R.string.device_creative_time_label), deviceDetail.sDate));
        } else {
            arDetail.infoItems.add(new InfoItem(getString(R.string.device_creative_time_label), getString(R.string.time_unknown)));
        }
        if (!TextUtils.isEmpty(deviceDetail.sDimensions)) {
            arDetail.infoItems.add(new InfoItem(getString(R.string.device_material_size), deviceDetail.sDimensions));
        }
        if (!TextUtils.isEmpty(deviceDetail.sMaterial)) {
            arDetail.infoItems.add(new InfoItem(getString(R.string.device_material_label), deviceDetail.sMaterial));
        }
        arDetail.commentPostId = deviceDetail.sPostId;
        arDetail.type = 1088;
        return arDetail;
    }

    /**
     * Spots add no info rows, so infoItems is empty but non-null. author is filled from
     * sCollectorName, the same value museumName gets, and date stays null.
     */
    public static ARDetail createFromSpotDetail(ScenerySpotDetail spotDetail) {
        ARDetail arDetail = new ARDetail();
        arDetail.id = spotDetail.iId;
        arDetail.ver = spotDetail.iVer;
        arDetail.name = spotDetail.sName;
        arDetail.picPreviewUrl = spotDetail.sPicPreviewUrl;
        arDetail.picHDUrl = spotDetail.sPicHDUrl;
        arDetail.author = spotDetail.sCollectorName;
        arDetail.exhibitionId = spotDetail.iExhibitionId;
        arDetail.exhibitionName = spotDetail.sExhibitionName;
        arDetail.museumId = spotDetail.iCollectorId;
        arDetail.museumName = spotDetail.sCollectorName;
        arDetail.detail = spotDetail.sDetail;
        arDetail.orgId = spotDetail.iOrgId;
        arDetail.likedNum = spotDetail.iLiked;
        arDetail.viewedNum = spotDetail.iViewed;
        arDetail.sharedNum = spotDetail.iShared;
        arDetail.audioUrl = spotDetail.sAudioUrl;
        arDetail.audioDuration = spotDetail.iAudioDuration;

        arDetail.infoItems = new ArrayList<>();
        arDetail.commentPostId = spotDetail.sPostId;
        arDetail.type = 1004;
        return arDetail;
    }

    /**
     * Looks up a string resource through the ARApplication singleton's Resources. It is used only
     * for row labels and the unknown-time text, and createFromSpotDetail never reaches it.
     */
    private static String getString(int resId) {
        return ARApplication.getInstance().getResources().getString(resId);
    }

    /**
     * Lists every field except detail.
     */
    @Override
    public String toString() {
        return "ARDetail{" +
                "id=" + id +
                ", ver=" + ver +
                ", name='" + name + '\'' +
                ", picPreviewUrl='" + picPreviewUrl + '\'' +
                ", picHDUrl='" + picHDUrl + '\'' +
                ", author='" + author + '\'' +
                ", date='" + date + '\'' +
                ", exhibitionId=" + exhibitionId +
                ", exhibitionName='" + exhibitionName + '\'' +
                ", museumId=" + museumId +
                ", museumName='" + museumName + '\'' +
                ", orgId=" + orgId +
                ", preface='" + preface + '\'' +
                ", liked=" + liked +
                ", likedNum=" + likedNum +
                ", viewedNum=" + viewedNum +
                ", sharedNum=" + sharedNum +
                ", audioUrl='" + audioUrl + '\'' +
                ", audioDuration=" + audioDuration +
                ", postScript='" + postScript + '\'' +
                ", inscription='" + inscription + '\'' +
                ", s3dZipUrl='" + s3dZipUrl + '\'' +
                ", infoItems=" + infoItems +
                ", commentPostId='" + commentPostId + '\'' +
                ", type=" + type +
                '}';
    }
}
