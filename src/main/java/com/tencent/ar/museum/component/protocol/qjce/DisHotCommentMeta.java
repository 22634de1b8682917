/*
 * Carries one nested CommentInfo plus an object id, an object type, a name and a picture URL, and
 * moves them to and from the writer and reader objects given to writeTo and readFrom under numbers
 * 0 to 4. The nested CommentInfo sits under 0 and is the only field that starts as null. display
 * and displaySimple pass the same five fields, in order, to a c_2 over the caller's StringBuilder,
 * and equals compares them pairwise.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class DisHotCommentMeta extends g implements Cloneable {

    /**
     * One static CommentInfo shared by every instance; readFrom hands it to in.a on each read
     * instead of building a new object, then casts the result.
     */
    static CommentInfo cache_sCommentInfo = new CommentInfo();
    /**
     * Null by default, so a DisHotCommentMeta built with the no-argument constructor writes
     * nothing under 0.
     */
    public CommentInfo sCommentInfo = null;
    public int iObjectId = 0;
    public int iObjectType = 0;
    public String sName = "";
    public String sPicUrl = "";

    public DisHotCommentMeta() {

    }

    public DisHotCommentMeta(CommentInfo sCommentInfo, int iObjectId, int iObjectType, String sName, String sPicUrl) {
        this.sCommentInfo = sCommentInfo;
        this.iObjectId = iObjectId;
        this.iObjectType = iObjectType;
        this.sName = sName;
        this.sPicUrl = sPicUrl;
    }

    public String className() {
        return "qjce.DisHotCommentMeta";
    }

    public String fullClassName() {
        return "com.tencent.ar.museum.component.protocol.qjce.DisHotCommentMeta";
    }

    /**
     * The ints under 1 and 2 are always written; the CommentInfo under 0 and the strings under 3
     * and 4 are written only when non-null.
     */
    public void writeTo(f out) {
        if (this.sCommentInfo != null) {
            out.a(this.sCommentInfo, 0);
        }
        out.a(this.iObjectId, 1);
        out.a(this.iObjectType, 2);
        if (this.sName != null) {
            out.a(this.sName, 3);
        }
        if (this.sPicUrl != null) {
            out.a(this.sPicUrl, 4);
        }
    }

    public void display(StringBuilder sb, int level) {
        c_2 lt = new c_2(sb, level);
        lt.a(this.sCommentInfo, "sCommentInfo");
        lt.a(this.iObjectId, "iObjectId");
        lt.a(this.iObjectType, "iObjectType");
        lt.a(this.sName, "sName");
        lt.a(this.sPicUrl, "sPicUrl");

    }

    /**
     * Only sPicUrl, the last field, gets false; every other field gets true.
     */
    public void displaySimple(StringBuilder sb, int level) {
        c_2 lt = new c_2(sb, level);
        lt.a(this.sCommentInfo, true);
        lt.a(this.iObjectId, true);
        lt.a(this.iObjectType, true);
        lt.a(this.sName, true);
        lt.a(this.sPicUrl, false);
    }

    /**
     * Null gives false; otherwise the argument is cast, the nested CommentInfo is compared first
     * through h.a, and the four plain fields follow.
     */
    public boolean equals(Object o) {
        if (o == null)
            return false;
        DisHotCommentMeta t = (DisHotCommentMeta) o;
        return (h.a(this.sCommentInfo, t.sCommentInfo) &&
                h.a(this.iObjectId, t.iObjectId) &&
                h.a(this.iObjectType, t.iObjectType) &&
                h.a(this.sName, t.sName) &&
                h.a(this.sPicUrl, t.sPicUrl));
    }

    /**
     * Prints a stack trace and returns 0 on every call, so every instance shares one hash value.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false; // impossible
        }
        return o;
    }

    public CommentInfo getSCommentInfo() {
        return sCommentInfo;
    }

    public void setSCommentInfo(CommentInfo sCommentInfo) {
        this.sCommentInfo = sCommentInfo;
    }

    public int getIObjectId() {
        return iObjectId;
    }

    public void setIObjectId(int iObjectId) {
        this.iObjectId = iObjectId;
    }

    public int getIObjectType() {
        return iObjectType;
    }

    public void setIObjectType(int iObjectType) {
        this.iObjectType = iObjectType;
    }

    public String getSName() {
        return sName;
    }

    public void setSName(String sName) {
        this.sName = sName;
    }

    public String getSPicUrl() {
        return sPicUrl;
    }

    public void setSPicUrl(String sPicUrl) {
        this.sPicUrl = sPicUrl;
    }

    /**
     * Reads numbers 0 to 4 in the order writeTo writes them. The CommentInfo read starts from the
     * shared cache_sCommentInfo, and its result is cast back to CommentInfo.
     */
    public void readFrom(e_2 in) {
        this.sCommentInfo = (CommentInfo) in.a(cache_sCommentInfo, 0, false);
        this.iObjectId = in.a(this.iObjectId, 1, false);
        this.iObjectType = in.a(this.iObjectType, 2, false);
        this.sName = in.b(3, false);
        this.sPicUrl = in.b(4, false);
    }

}
