/*
 * Carries a result code eRet, a CommentInfo list, a byte array vContextData and two ints iVer and
 * iHasNext under tags 0 through 4. writeTo always sends the three ints and sends the list and the
 * array only when they are non-null. readFrom refills every field, passing a static one-element
 * CommentInfo template for the list and using is.c for the array. equals needs all five fields to
 * pass h.a.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.ArrayList;

public final class GetCommentListRsp extends g implements Cloneable {
    static int cache_eRet;
    /**
     * Shared by every instance; readFrom hands cache_vComment to e_2 for tag 1 rather than the
     * vComment field.
     */
    static ArrayList<CommentInfo> cache_vComment;
    static byte[] cache_vContextData;
    public int eRet;
    public ArrayList<CommentInfo> vComment;
    public byte[] vContextData;
    public int iVer;
    public int iHasNext;

    static {
        cache_eRet = 0;
        cache_vComment = new ArrayList();
        // The template list holds one default CommentInfo.
        cache_vComment.add(new CommentInfo());
        cache_vContextData = new byte[1];
        byte zero = 0;
        cache_vContextData[zero] = zero;
    }

    public GetCommentListRsp() {
        this.eRet = 0;
        this.vComment = null;
        this.vContextData = null;
        this.iVer = 0;
        this.iHasNext = 0;
    }

    public GetCommentListRsp(int eRet, ArrayList<CommentInfo> vComment, byte[] vContextData, int iVer, int iHasNext) {
        // All five defaults are assigned before the arguments, so each argument, null included, is
        // the value kept.
        this.eRet = 0;
        this.vComment = null;
        this.vContextData = null;
        this.iVer = 0;
        this.iHasNext = 0;
        this.eRet = eRet;
        this.vComment = vComment;
        this.vContextData = vContextData;
        this.iVer = iVer;
        this.iHasNext = iHasNext;
    }

    public final String className() {
        return "qjce.GetCommentListRsp";
    }

    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
            return null;
        }
    }

    public final void display(StringBuilder sb, int level) {
        c_2 displayer = new c_2(sb, level);
        displayer.a(this.eRet, "eRet");
        displayer.a(this.vComment, "vComment");
        displayer.a(this.vContextData, "vContextData");
        displayer.a(this.iVer, "iVer");
        displayer.a(this.iHasNext, "iHasNext");
    }

    public final void displaySimple(StringBuilder sb, int level) {
        c_2 displayer = new c_2(sb, level);
        displayer.a(this.eRet, true);
        displayer.a(this.vComment, true);
        displayer.a(this.vContextData, true);
        displayer.a(this.iVer, true);
        // Only the last field, iHasNext, is passed false; the other four are passed true.
        displayer.a(this.iHasNext, false);
    }

    public final boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        GetCommentListRsp other = (GetCommentListRsp) o;
        // Five comparisons joined by &&; the first pair for which h.a returns false ends the
        // check, so later fields are not compared.
        return (h.a(this.eRet, other.eRet)) && (h.a(this.vComment, other.vComment)) && (h.a(this.vContextData, other.vContextData)) && (h.a(this.iVer, other.iVer)) && (h.a(this.iHasNext, other.iHasNext));
    }

    public final String fullClassName() {
        return "com.tencent.ar.museum.component.protocol.qjce.GetCommentListRsp";
    }

    public final int getERet() {
        return this.eRet;
    }

    public final int getIHasNext() {
        return this.iHasNext;
    }

    public final int getIVer() {
        return this.iVer;
    }

    /**
     * Return the stored references, not copies, so changes through them reach later writeTo calls.
     */
    public final ArrayList<CommentInfo> getVComment() {
        return this.vComment;
    }

    public final byte[] getVContextData() {
        return this.vContextData;
    }

    public final int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    public final void readFrom(e_2 is) {
        this.eRet = is.a(this.eRet, 0, false);
        // The result for tag 1 is cast to a raw ArrayList, so the CommentInfo element type is not
        // checked here.
        this.vComment = ((ArrayList) is.a(cache_vComment, 1, false));
        // The array comes from is.c with no template, unlike the list above it.
        this.vContextData = (byte[]) is.c(2, false);
        this.iVer = is.a(this.iVer, 3, false);
        this.iHasNext = is.a(this.iHasNext, 4, false);
    }

    public final void setERet(int eRet) {
        this.eRet = eRet;
    }

    public final void setIHasNext(int iHasNext) {
        this.iHasNext = iHasNext;
    }

    public final void setIVer(int iVer) {
        this.iVer = iVer;
    }

    public final void setVComment(ArrayList<CommentInfo> vComment) {
        this.vComment = vComment;
    }

    public final void setVContextData(byte[] vContextData) {
        this.vContextData = vContextData;
    }

    public final void writeTo(f os) {
        os.a(this.eRet, 0);
        // For example, an object with only eRet set to 5 makes three calls: tag 0 with 5, then
        // tags 3 and 4 with 0, and none for tags 1 and 2.
        if (this.vComment != null) {
            os.a(this.vComment, 1);
        }
        if (this.vContextData != null) {
            os.a(this.vContextData, 2);
        }
        os.a(this.iVer, 3);
        os.a(this.iHasNext, 4);
    }
}
