/*
 * Mutable serializable holder for AR display values: text, a picture id, exhibition and museum
 * ids, a class and probability, a jump URL, a post id and the AR type. Public fields can be read
 * directly or through the getter/setter pairs, which touch the same storage. Private fields are
 * reachable only through those pairs. No setter validates or rejects a value.
 */
package com.tencent.ar.museum.model.bean;

import android.graphics.Color;

import java.io.Serializable;

/**
 * 请求服务 返回的AR相关信息
 */
public class ARInfo implements Serializable {

    /**
     * 跳转型
     */
    public static final int AR_TYPE_JUMP = 1;
    /**
     * 视频型
     */
    public static final int AR_TYPE_VIDEO = 2;

    /**
     * 模型型
     */
    public static final int AR_TYPE_MODEL = 3;

    /**
     * title, author and description start as null, so the object carries no text until they are
     * filled.
     */
    public String title = null;

    public String author = null;

    public String description = null;

    /**
     * picNameID, sUrl, iExhibitionId, iMuseumId, iClass, dProb and sPostId are private, unlike the
     * fields around them, so code must go through their getters and setters.
     */
    private String picNameID = null;

    private String sUrl = null;

    public int picId = 0;
    private int iExhibitionId;

    private int iMuseumId;

    private int iClass;

    private double dProb;

    /**
     * 类型
     */
    public int arType = ARInfo.AR_TYPE_VIDEO;

    /**
     * 跳转url
     */
    public String metaUrl = null;

    /**
     * 视频背景颜色，默认白色
     */
    public int videoBgColor = Color.WHITE;

    private String sPostId = null;

    /**
     * setArType accepts any int. Only 1, 2 and 3 have named constants, and a new object starts as
     * AR_TYPE_VIDEO.
     */
    public int getArType() {
        return arType;
    }

    public void setArType(int arType) {
        this.arType = arType;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMetaUrl() {
        return metaUrl;
    }

    public void setMetaUrl(String metaUrl) {
        this.metaUrl = metaUrl;
    }

    public int getPicId() {
        return picId;
    }

    public void setPicId(int picId) {
        this.picId = picId;
    }

    public String getPicNameID() {
        return picNameID;
    }

    public void setPicNameID(String picNameID) {
        this.picNameID = picNameID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The value is a packed ARGB color int as produced by android.graphics.Color.
     */
    public int getVideoBgColor() {
        return videoBgColor;
    }

    public void setVideoBgColor(int videoBgColor) {
        this.videoBgColor = videoBgColor;
    }

    public double getdProb() {
        return dProb;
    }

    public void setdProb(double dProb) {
        this.dProb = dProb;
    }

    public int getiClass() {
        return iClass;
    }

    public void setiClass(int iClass) {
        this.iClass = iClass;
    }

    public int getiExhibitionId() {
        return iExhibitionId;
    }

    public void setiExhibitionId(int iExhibitionId) {
        this.iExhibitionId = iExhibitionId;
    }

    public int getiMuseumId() {
        return iMuseumId;
    }

    public void setiMuseumId(int iMuseumId) {
        this.iMuseumId = iMuseumId;
    }

    public String getsPostId() {
        return sPostId;
    }

    public void setsPostId(String sPostId) {
        this.sPostId = sPostId;
    }

    public String getsUrl() {
        return sUrl;
    }

    public void setsUrl(String sUrl) {
        this.sUrl = sUrl;
    }

    /**
     * Prints every field, private ones included, so the output shows the object's full state.
     */
    @Override
    public String toString() {
        return "ARInfo{" +
                "title='" + title + '\'' +
                ", author='" + author + '\'' +
                ", description='" + description + '\'' +
                ", picNameID='" + picNameID + '\'' +
                ", sUrl='" + sUrl + '\'' +
                ", picId=" + picId +
                ", iExhibitionId=" + iExhibitionId +
                ", iMuseumId=" + iMuseumId +
                ", iClass=" + iClass +
                ", dProb=" + dProb +
                ", arType=" + arType +
                ", metaUrl='" + metaUrl + '\'' +
                ", videoBgColor=" + videoBgColor +
                ", sPostId='" + sPostId + '\'' +
                '}';
    }

}
