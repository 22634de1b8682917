/*
 * Row model for a viewing-record list: a header flag, a layout code, the viewing date, the museum
 * and exhibition names and an ObjectHistoryDetail. All of them are set and read through plain
 * accessors with no checks. toString prints every field, which helps when logging a row.
 */
package com.tencent.ar.museum.model.bean;

import com.tencent.ar.museum.component.protocol.qjce.ObjectHistoryDetail;

public class RecordInfo {
    /**
     * Values meant for infoLayoutType; setInfoLayoutType accepts any int and does not check it
     * against these.
     */
    public static final int RECORD_TYPE_FULL = 100;
    public static final int RECORD_TYPE_DOUBLE_LEFT = 201;
    public static final int RECORD_TYPE_DOUBLE_RIGHT = 202;
    public static final int RECORD_TYPE_THREE_LEFT = 301;
    public static final int RECORD_TYPE_THREE_RIGHT = 302;
    public static final int RECORD_TYPE_THREE_MIDDLE = 303;

    /**
     * Starts false, so a record is a normal row until setIsHeader(true) is called.
     */
    private boolean isHeader;
    private int infoLayoutType;
    private String viewDate;
    private String museumName;
    private String exhibitionName;

    public ObjectHistoryDetail getDetail() {
        return detail;
    }

    public void setDetail(ObjectHistoryDetail detail) {
        this.detail = detail;
    }

    /**
     * Null until setDetail runs; toString then prints it as null.
     */
    private ObjectHistoryDetail detail;

    public String getExhibitionName() {
        return exhibitionName;
    }

    public int getInfoLayoutType() {
        return infoLayoutType;
    }

    public String getMuseumName() {
        return museumName;
    }

    public String getViewDate() {
        return viewDate;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public void setExhibitionName(String exhibitionName) {
        this.exhibitionName = exhibitionName;
    }

    public void setInfoLayoutType(int infoLayoutType) {
        this.infoLayoutType = infoLayoutType;
    }

    public void setIsHeader(boolean header) {
        isHeader = header;
    }

    public void setMuseumName(String museumName) {
        this.museumName = museumName;
    }

    public void setViewDate(String viewDate) {
        this.viewDate = viewDate;
    }

    /**
     * Plain concatenation, so a null field prints as null; the three strings are wrapped in single
     * quotes, while detail prints through its own toString.
     */
    @Override
    public String toString() {
        return "RecordInfo{" +
                "isHeader=" + isHeader +
                ", infoLayoutType=" + infoLayoutType +
                ", viewDate='" + viewDate + '\'' +
                ", museumName='" + museumName + '\'' +
                ", exhibitionName='" + exhibitionName + '\'' +
                ", detail=" + detail +
                '}';
    }
}
