/*
 * Holds the details of one recognized picture, as produced by parsing a recognition result: its
 * text, ids, the kind of AR content to show, content and page URLs, and class and probability
 * values. Every field has a plain getter and setter, and toString prints all of them on one line
 * for logs. It is Serializable, so the whole object can go wherever Java serialization is used.
 */
package com.tencent.tar.cloud.museum;

import java.io.Serializable;

/**
 * Some fields are public and some private. The setters write the same storage as the public
 * fields, so a value set either way is read back by both; private fields are reachable only
 * through their accessors.
 */
public class ARInfo implements Serializable {
    /**
     * AR信息类型 - 跳转
     */
    public static final int AR_TYPE_JUMP = 1;
    /**
     * AR信息类型 - 视频
     */
    public static final int AR_TYPE_VIDEO = 2;
    /**
     * AR信息类型 - 模型
     */
    public static final int AR_TYPE_MODEL = 3;

    /**
     * 图片标题
     */
    public String title = null;
    /**
     * 图片作者
     */
    public String author = null;
    /**
     * 图片信息
     */
    public String description = null;
    /**
     * 图片名称的ID(可用来当图片的文件名, 或其它日志调试信息等)
     */
    private String picNameID = null;
    /**
     * 需要展示的图片的URL地址
     */
    private String sUrl = null;
    /**
     * 图片的ID
     */
    public int picId = 0;
    /**
     * AR信息类型, 具体参见AR_TYPE_*
     *
     * @see #AR_TYPE_JUMP
     * @see #AR_TYPE_VIDEO
     * @see #AR_TYPE_MODEL
     */
    public int arType = AR_TYPE_JUMP;
    /**
     * 视频/模型的URL地址
     */
    public String metaUrl = null;
    /**
     * 视频的背景颜色(#ARGB格式)
     */
    public int videoBgColor = 0xFFFFFFFF;
    /**
     * 与ID映射的详情页Url
     */
    private String sPostId = null;
    /**
     * 展厅ID
     */
    private int iExhibitionId;
    /**
     * 博物馆ID
     */
    private int iMuseumId;
    /**
     * 图片类别
     */
    private int iClass;
    /**
     * 图片/背景的概率
     */
    private double dProb;

    /**
     * Defaults to AR_TYPE_JUMP when never set; the setter accepts any int and does not check it
     * against the AR_TYPE_* values.
     */
    public int getArType() {
        return arType;
    }

    public String getAuthor() {
        return author;
    }

    public String getDescription() {
        return description;
    }

    public String getMetaUrl() {
        return metaUrl;
    }

    public int getPicId() {
        return picId;
    }

    /**
     * picNameID and sUrl start null and change only through their setters.
     */
    public String getPicNameID() {
        return picNameID;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Defaults to 0xFFFFFFFF, which as ARGB is opaque white; as a signed Java int it is -1, so
     * this value is never positive for opaque colors.
     */
    public int getVideoBgColor() {
        return videoBgColor;
    }

    /**
     * Is 0.0 until set, as the other private numeric fields are 0, since none of them has an
     * initializer.
     */
    public double getdProb() {
        return dProb;
    }

    public int getiClass() {
        return iClass;
    }

    public int getiExhibitionId() {
        return iExhibitionId;
    }

    public int getiMuseumId() {
        return iMuseumId;
    }

    public String getsPostId() {
        return sPostId;
    }

    public String getsUrl() {
        return sUrl;
    }

    public void setArType(int arType) {
        this.arType = arType;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMetaUrl(String metaUrl) {
        this.metaUrl = metaUrl;
    }

    public void setPicId(int picId) {
        this.picId = picId;
    }

    public void setPicNameID(String picNameID) {
        this.picNameID = picNameID;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoBgColor(int videoBgColor) {
        this.videoBgColor = videoBgColor;
    }

    public void setdProb(double dProb) {
        this.dProb = dProb;
    }

    public void setiClass(int iClass) {
        this.iClass = iClass;
    }

    public void setiExhibitionId(int iExhibitionId) {
        this.iExhibitionId = iExhibitionId;
    }

    public void setiMuseumId(int iMuseumId) {
        this.iMuseumId = iMuseumId;
    }

    public void setsPostId(String sPostId) {
        this.sPostId = sPostId;
    }

    public void setsUrl(String sUrl) {
        this.sUrl = sUrl;
    }

    /**
     * Prints every field, with string values wrapped in single quotes, so a null string shows as
     * 'null'. videoBgColor appears as a signed decimal, so the default prints -1.
     */
    @Override
    public String toString() {
        return "ARInfo{"
                + "title='"
                + title
                + "'"
                + ", author='"
                + author
                + "'"
                + ", description='"
                + description
                + "'"
                + ", picNameID='"
                + picNameID
                + "'"
                + ", sUrl='"
                + sUrl
                + "'"
                + ", picId="
                + picId
                + ", iExhibitionId="
                + iExhibitionId
                + ", iMuseumId="
                + iMuseumId
                + ", iClass="
                + iClass
                + ", dProb="
                + dProb
                + ", arType="
                + arType
                + ", metaUrl='"
                + metaUrl
                + "'"
                + ", videoBgColor="
                + videoBgColor
                + ", sPostId='"
                + sPostId
                + "'"
                + '}';
    }
}
