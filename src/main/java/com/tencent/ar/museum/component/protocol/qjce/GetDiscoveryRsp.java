/*
 * Carries a result code and five optional lists of discovery items, numbered 0 to 5 in writeTo and
 * readFrom. writeTo always emits the result code but skips any list that is null. readFrom reads
 * each list by passing a static one-element sample list to input.a and casting what comes back.
 * The samples are built once when the class loads and are shared by all instances. display,
 * displaySimple and equals follow the same field-number sequence.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.ArrayList;

public final class GetDiscoveryRsp extends g implements Cloneable {

    /**
     * Starts with result 0 and every list null, so a fresh response written out carries only the
     * result code.
     */
    public GetDiscoveryRsp() {
        eRet = 0;
        vBanner = null;
        vNearShow = null;
        vHotAttr = null;
        vHotComment = null;
        vNearMuseum = null;
    }

    /**
     * Defaults are assigned first and then replaced by the arguments. Each list is stored by
     * reference rather than copied, so later changes to a caller's list are visible here.
     */
    public GetDiscoveryRsp(int ret, ArrayList<DisBannerMeta> bannerList, ArrayList<DisNearShowMeta> nearShowList, ArrayList<DisHotAttrMeta> hotAttrList, ArrayList<DisHotCommentMeta> hotCommentList, ArrayList<DisNearMuseumMeta> nearMuseumList) {
        eRet = 0;
        vBanner = null;
        vNearShow = null;
        vHotAttr = null;
        vHotComment = null;
        vNearMuseum = null;
        eRet = ret;
        vBanner = bannerList;
        vNearShow = nearShowList;
        vHotAttr = hotAttrList;
        vHotComment = hotCommentList;
        vNearMuseum = nearMuseumList;
    }

    public String className() {
        return "qjce.GetDiscoveryRsp";
    }

    public Object clone() {
        Object obj = null;
        try {
            // If super.clone() throws CloneNotSupportedException, the assert fires only with
            // assertions enabled; otherwise null is returned.
            obj = super.clone();
        } catch (CloneNotSupportedException cloneNotSupportedException) {
            assert false;
        }
        return obj;
    }

    public void display(StringBuilder builder, int i) {
        c_2 displayer = new c_2(builder, i);
        displayer.a(eRet, "eRet");
        displayer.a(vBanner, "vBanner");
        displayer.a(vNearShow, "vNearShow");
        displayer.a(vHotAttr, "vHotAttr");
        displayer.a(vHotComment, "vHotComment");
        displayer.a(vNearMuseum, "vNearMuseum");
    }

    /**
     * Every field except vNearMuseum, the last, is passed with true.
     */
    public void displaySimple(StringBuilder builder, int i) {
        c_2 displayer = new c_2(builder, i);
        displayer.a(eRet, true);
        displayer.a(vBanner, true);
        displayer.a(vNearShow, true);
        displayer.a(vHotAttr, true);
        displayer.a(vHotComment, true);
        displayer.a(vNearMuseum, false);
    }

    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else {
            GetDiscoveryRsp other = (GetDiscoveryRsp) obj;
            // Compares eRet first and then each list in field-number order, stopping at the first
            // h.a that fails.
            return h.a(eRet, other.eRet) && h.a(vBanner, other.vBanner) && h.a(vNearShow, other.vNearShow) && h.a(vHotAttr, other.vHotAttr) && h.a(vHotComment, other.vHotComment) && h.a(vNearMuseum, other.vNearMuseum);
        }
    }

    public String fullClassName() {
        return "com.tencent.ar.museum.component.protocol.qjce.GetDiscoveryRsp";
    }

    public int getERet() {
        return eRet;
    }

    public ArrayList<DisBannerMeta> getVBanner() {
        return vBanner;
    }

    public ArrayList<DisHotAttrMeta> getVHotAttr() {
        return vHotAttr;
    }

    public ArrayList<DisHotCommentMeta> getVHotComment() {
        return vHotComment;
    }

    public ArrayList<DisNearMuseumMeta> getVNearMuseum() {
        return vNearMuseum;
    }

    public ArrayList<DisNearShowMeta> getVNearShow() {
        return vNearShow;
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0;
    }

    /**
     * The third argument is true only for eRet, and every list passes false.
     */
    public void readFrom(e_2 input) {
        eRet = input.a(eRet, 0, true);
        // Each list is read by passing its static cache sample, and the result is cast to raw
        // ArrayList, so the element type is not checked at this point.
        vBanner = (ArrayList) input.a(cache_vBanner, 1, false);
        vNearShow = (ArrayList) input.a(cache_vNearShow, 2, false);
        vHotAttr = (ArrayList) input.a(cache_vHotAttr, 3, false);
        vHotComment = (ArrayList) input.a(cache_vHotComment, 4, false);
        vNearMuseum = (ArrayList) input.a(cache_vNearMuseum, 5, false);
    }

    public void setERet(int ret) {
        eRet = ret;
    }

    public void setVBanner(ArrayList<DisBannerMeta> list) {
        vBanner = list;
    }

    public void setVHotAttr(ArrayList<DisHotAttrMeta> list) {
        vHotAttr = list;
    }

    public void setVHotComment(ArrayList<DisHotCommentMeta> list) {
        vHotComment = list;
    }

    public void setVNearMuseum(ArrayList<DisNearMuseumMeta> list) {
        vNearMuseum = list;
    }

    public void setVNearShow(ArrayList<DisNearShowMeta> list) {
        vNearShow = list;
    }

    /**
     * Only null lists are left out; an empty non-null list is still written under its number.
     */
    public void writeTo(f output) {
        output.a(eRet, 0);
        if (vBanner != null) {
            output.a(vBanner, 1);
        }
        if (vNearShow != null) {
            output.a(vNearShow, 2);
        }
        if (vHotAttr != null) {
            output.a(vHotAttr, 3);
        }
        if (vHotComment != null) {
            output.a(vHotComment, 4);
        }
        if (vNearMuseum != null) {
            output.a(vNearMuseum, 5);
        }
    }

    /**
     * The list fields are declared in alphabetical order, not field-number order (vNearShow is
     * number 2 but comes last); the numbers in writeTo and readFrom decide the sequence.
     */
    public int eRet;
    public ArrayList<DisBannerMeta> vBanner;
    public ArrayList<DisHotAttrMeta> vHotAttr;
    public ArrayList<DisHotCommentMeta> vHotComment;
    public ArrayList<DisNearMuseumMeta> vNearMuseum;
    public ArrayList<DisNearShowMeta> vNearShow;
    static int cache_eRet = 0;
    /**
     * Each cache list is static and holds exactly one default-constructed element, so it is
     * created once per class load and shared by every instance's readFrom.
     */
    static ArrayList<DisBannerMeta> cache_vBanner;
    static ArrayList<DisNearShowMeta> cache_vNearShow;
    static ArrayList<DisHotAttrMeta> cache_vHotAttr;
    static ArrayList<DisHotCommentMeta> cache_vHotComment;
    static ArrayList<DisNearMuseumMeta> cache_vNearMuseum;

    static {
        // Each sample receives its single element here, before any readFrom can use it; the five
        // lists are independent, so their order here does not matter.
        cache_vBanner = new ArrayList();
        cache_vBanner.add(new DisBannerMeta());
        cache_vNearShow = new ArrayList();
        cache_vNearShow.add(new DisNearShowMeta());
        cache_vHotAttr = new ArrayList();
        cache_vHotAttr.add(new DisHotAttrMeta());
        cache_vHotComment = new ArrayList();
        cache_vHotComment.add(new DisHotCommentMeta());
        cache_vNearMuseum = new ArrayList();
        cache_vNearMuseum.add(new DisNearMuseumMeta());
    }
}
