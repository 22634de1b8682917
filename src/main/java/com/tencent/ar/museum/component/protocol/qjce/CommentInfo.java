/*
 * Holds one comment: an id, the posting user as a nested CommentUserInfo, a time value, the text,
 * a nested ReferCommentInfo, a praise count and a floor index. writeTo sends these under field
 * numbers 0 to 6, and readFrom reads the same numbers back in the same order. readFrom uses the
 * two static prototype instances to read the nested structs. equals compares all seven fields
 * through h, and both display methods render them in declaration order through c_2.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class CommentInfo extends g implements Cloneable {
    public int iFloorIndex;
    public int iPraiseNum;
    public int iTime;
    public String sCommentId;
    public String sText;
    public CommentUserInfo stPostUser;
    public ReferCommentInfo stReferCommentInfo;
    // Prototype instances used when reading nested structs from the stream.
    static CommentUserInfo cache_stPostUser = new CommentUserInfo();
    static ReferCommentInfo cache_stReferCommentInfo = new ReferCommentInfo();

    /**
     * The strings start empty but both nested structs start as null. A fresh instance therefore
     * has neither a post user nor a referenced comment until one is set or read.
     */
    public CommentInfo() {
        this.sCommentId = "";
        this.stPostUser = null;
        this.iTime = 0;
        this.sText = "";
        this.stReferCommentInfo = null;
        this.iPraiseNum = 0;
        this.iFloorIndex = 0;
    }

    public final String className() {
        return "qjce.CommentInfo";
    }

    @Override
    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
            return null;
        }
    }

    @Override
    public final void display(StringBuilder sb, int i) {
        c_2 displayer = new c_2(sb, i);
        displayer.a(this.sCommentId, "sCommentId");
        displayer.a(this.stPostUser, "stPostUser");
        displayer.a(this.iTime, "iTime");
        displayer.a(this.sText, "sText");
        displayer.a(this.stReferCommentInfo, "stReferCommentInfo");
        displayer.a(this.iPraiseNum, "iPraiseNum");
        displayer.a(this.iFloorIndex, "iFloorIndex");
    }

    @Override
    public final void displaySimple(StringBuilder sb, int i) {
        c_2 displayer = new c_2(sb, i);
        // Passes true for the first six fields and false only for iFloorIndex, the last one
        // written.
        displayer.a(this.sCommentId, true);
        displayer.a(this.stPostUser, true);
        displayer.a(this.iTime, true);
        displayer.a(this.sText, true);
        displayer.a(this.stReferCommentInfo, true);
        displayer.a(this.iPraiseNum, true);
        displayer.a(this.iFloorIndex, false);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        CommentInfo commentInfo = (CommentInfo) obj;
        if (h.a(this.sCommentId, commentInfo.sCommentId) && h.a(this.stPostUser, commentInfo.stPostUser) && h.a(this.iTime, commentInfo.iTime) && h.a(this.sText, commentInfo.sText) && h.a(this.stReferCommentInfo, commentInfo.stReferCommentInfo) && h.a(this.iPraiseNum, commentInfo.iPraiseNum) && h.a(this.iFloorIndex, commentInfo.iFloorIndex)) {
            return true;
        }
        return false;
    }

    public final String fullClassName() {
        return "com.tencent.ar.museum.component.protocol.qjce.CommentInfo";
    }

    public final int getIFloorIndex() {
        return this.iFloorIndex;
    }

    public final int getIPraiseNum() {
        return this.iPraiseNum;
    }

    public final int getITime() {
        return this.iTime;
    }

    public final String getSCommentId() {
        return this.sCommentId;
    }

    public final String getSText() {
        return this.sText;
    }

    public final CommentUserInfo getStPostUser() {
        return this.stPostUser;
    }

    public final ReferCommentInfo getStReferCommentInfo() {
        return this.stReferCommentInfo;
    }

    // No key fields are defined for this struct, so hashing is not supported.
    @Override
    public final int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public final void readFrom(e_2 inputStream) {
        // Fields 0 to 2 are read with true and fields 3 to 6 with false. Likewise, writeTo writes
        // fields 0 to 2 with no null check and guards only fields 3 and 4.
        this.sCommentId = inputStream.b(0, true);
        // The shared static cache_stPostUser is handed to the reader along with field number 1,
        // and the returned object, cast back, is what gets stored.
        this.stPostUser = (CommentUserInfo) inputStream.a(cache_stPostUser, 1, true);
        this.iTime = inputStream.a(this.iTime, 2, true);
        this.sText = inputStream.b(3, false);
        // Field 4 follows the same prototype pattern with cache_stReferCommentInfo, and it is read
        // with false.
        this.stReferCommentInfo = (ReferCommentInfo) inputStream.a(cache_stReferCommentInfo, 4, false);
        // The int reads pass the current field value first; on an instance from the no-arg
        // constructor, that value is 0 for iPraiseNum and iFloorIndex.
        this.iPraiseNum = inputStream.a(this.iPraiseNum, 5, false);
        this.iFloorIndex = inputStream.a(this.iFloorIndex, 6, false);
    }

    public final void setIFloorIndex(int iFloorIndex) {
        this.iFloorIndex = iFloorIndex;
    }

    public final void setIPraiseNum(int iPraiseNum) {
        this.iPraiseNum = iPraiseNum;
    }

    public final void setITime(int iTime) {
        this.iTime = iTime;
    }

    public final void setSCommentId(String sCommentId) {
        this.sCommentId = sCommentId;
    }

    public final void setSText(String sText) {
        this.sText = sText;
    }

    public final void setStPostUser(CommentUserInfo stPostUser) {
        this.stPostUser = stPostUser;
    }

    public final void setStReferCommentInfo(ReferCommentInfo stReferCommentInfo) {
        this.stReferCommentInfo = stReferCommentInfo;
    }

    @Override
    public final void writeTo(f outputStream) {
        outputStream.a(this.sCommentId, 0);
        // stPostUser is written under field 1 with no null check, unlike stReferCommentInfo below.
        outputStream.a(this.stPostUser, 1);
        outputStream.a(this.iTime, 2);
        // sText and stReferCommentInfo are written only when non-null. A comment built with null
        // text carries no field 3, and one without a referenced comment carries no field 4.
        if (this.sText != null) {
            outputStream.a(this.sText, 3);
        }
        if (this.stReferCommentInfo != null) {
            outputStream.a(this.stReferCommentInfo, 4);
        }
        outputStream.a(this.iPraiseNum, 5);
        outputStream.a(this.iFloorIndex, 6);
    }

    /**
     * As in the no-arg constructor, all seven fields get their defaults before the arguments
     * overwrite them. Nulls passed for sText, stPostUser or stReferCommentInfo are kept as null.
     */
    public CommentInfo(String sCommentId, CommentUserInfo stPostUser, int iTime, String sText, ReferCommentInfo stReferCommentInfo, int iPraiseNum, int iFloorIndex) {
        this.sCommentId = "";
        this.stPostUser = null;
        this.iTime = 0;
        this.sText = "";
        this.stReferCommentInfo = null;
        this.iPraiseNum = 0;
        this.iFloorIndex = 0;
        this.sCommentId = sCommentId;
        this.stPostUser = stPostUser;
        this.iTime = iTime;
        this.sText = sText;
        this.stReferCommentInfo = stReferCommentInfo;
        this.iPraiseNum = iPraiseNum;
        this.iFloorIndex = iFloorIndex;
    }
}
