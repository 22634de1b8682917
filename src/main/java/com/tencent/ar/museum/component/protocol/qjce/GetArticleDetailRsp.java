/*
 * Holds an int eRet and one ArticleDetail and moves them through the g base class. writeTo hands
 * eRet to output.a as number 0 and the detail as number 1 when it is non-null, and readFrom reads
 * both back from input.a by the same numbers. A static ArticleDetail, built once when the class
 * loads, is shared by all instances and passed into every read. display and displaySimple print
 * both fields through a c_2.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class GetArticleDetailRsp extends g implements Cloneable {
    static int cache_eRet;
    /**
     * Made once in the static block and shared. readFrom passes this same object to input.a on
     * every call, so its state reaches every read.
     */
    static ArticleDetail cache_stArticleDetail;
    public int eRet = 0;
    public ArticleDetail stArticleDetail = null;

    static {
        cache_eRet = 0;
        cache_stArticleDetail = new ArticleDetail();
    }

    public GetArticleDetailRsp() {
    }

    /**
     * Assigns the caller's ArticleDetail directly, not a copy, so both sides see the same object.
     */
    public GetArticleDetailRsp(int eRet, ArticleDetail stArticleDetail) {
        this.eRet = eRet;
        this.stArticleDetail = stArticleDetail;
    }

    public final String className() {
        return "qjce.GetArticleDetailRsp";
    }

    @Override // com.qq.taf.a.g, java.lang.Object
    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // AssertionError is raised here with assertions on; with them off, clone returns null.
            assert false;
            return null;
        }
    }

    @Override // com.qq.taf.a.g
    public final void display(StringBuilder builder, int level) {
        c_2 formatter = new c_2(builder, level);
        formatter.a(this.eRet, "eRet");
        formatter.a(this.stArticleDetail, "stArticleDetail");
    }

    @Override // com.qq.taf.a.g
    public final void displaySimple(StringBuilder builder, int level) {
        c_2 formatter = new c_2(builder, level);
        // true for eRet and false for the last field, stArticleDetail.
        formatter.a(this.eRet, true);
        formatter.a(this.stArticleDetail, false);
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        GetArticleDetailRsp other = (GetArticleDetailRsp) obj;
        // The detail comparison runs only when h.a returns true for eRet, and both calls must
        // return true.
        return h.a(this.eRet, other.eRet) && h.a(this.stArticleDetail, other.stArticleDetail);
    }

    public final String fullClassName() {
        return "com.tencent.ar.museum.component.protocol.qjce.GetArticleDetailRsp";
    }

    public final int getERet() {
        return this.eRet;
    }

    public final ArticleDetail getStArticleDetail() {
        return this.stArticleDetail;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override // com.qq.taf.a.g
    public final void readFrom(e_2 input) {
        // Number 0 for eRet, the same number writeTo uses.
        this.eRet = input.a(this.eRet, 0, false);
        // The number 1 and the ArticleDetail cast must match writeTo. The result replaces any
        // detail held before.
        this.stArticleDetail = (ArticleDetail) input.a(cache_stArticleDetail, 1, false);
    }

    public final void setERet(int eRet) {
        this.eRet = eRet;
    }

    public final void setStArticleDetail(ArticleDetail stArticleDetail) {
        this.stArticleDetail = stArticleDetail;
    }

    @Override // com.qq.taf.a.g
    public final void writeTo(f output) {
        output.a(this.eRet, 0);
        ArticleDetail articleDetail = this.stArticleDetail;
        // With a null stArticleDetail, only eRet reaches output.a, and number 1 is omitted.
        if (articleDetail != null) {
            output.a(articleDetail, 1);
        }
    }
}
