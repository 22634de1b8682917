/*
 * Carries a result code eRet, a list vHot of CityInfo and a map mAll from String keys to CityInfo
 * lists, under tags 0, 1 and 2. writeTo always sends eRet but sends either collection only when it
 * is non-null. readFrom refills all three fields and passes static cache templates for the two
 * collections. equals needs all three fields to pass h.a, and hashCode returns 0 for every
 * instance.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class GetCityListForMuseumRsp extends g implements Cloneable {
    static int cache_eRet;
    /**
     * Static templates shared by every instance; readFrom hands these, not the instance fields, to
     * e_2 for tags 1 and 2.
     */
    static ArrayList<CityInfo> cache_vHot;
    static Map<String, ArrayList<CityInfo>> cache_mAll;
    public int eRet;
    public ArrayList<CityInfo> vHot;
    public Map<String, ArrayList<CityInfo>> mAll;

    static {
        cache_eRet = 0;
        cache_vHot = new ArrayList<>();
        // The list template holds one default CityInfo, and the map template holds one entry whose
        // list also holds one default CityInfo.
        cache_vHot.add(new CityInfo());
        cache_mAll = new HashMap<>();
        ArrayList list = new ArrayList();
        list.add(new CityInfo());
        cache_mAll.put("", list);
    }

    public GetCityListForMuseumRsp() {
        this.eRet = 0;
        this.vHot = null;
        this.mAll = null;
    }

    public GetCityListForMuseumRsp(int eRet, ArrayList<CityInfo> vHot, Map<String, ArrayList<CityInfo>> mAll) {
        // Defaults are set before the arguments, so the passed values remain, including null for
        // either collection.
        this.eRet = 0;
        this.vHot = null;
        this.mAll = null;
        this.eRet = eRet;
        this.vHot = vHot;
        this.mAll = mAll;
    }

    public final String className() {
        return "qjce.GetCityListForMuseumRsp";
    }

    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
        }
        // Reached only when super.clone() throws CloneNotSupportedException; with assertions
        // disabled the method then returns null.
        assert false;
        return null;
    }

    public final void display(StringBuilder sb, int level) {
        c_2 displayer = new c_2(sb, level);
        displayer.a(this.eRet, "eRet");
        displayer.a(this.vHot, "vHot");
        displayer.a(this.mAll, "mAll");
    }

    public final void displaySimple(StringBuilder sb, int level) {
        c_2 displayer = new c_2(sb, level);
        // Each field but the last gets true and the last gets false, the same flag pattern as in
        // the other displaySimple methods here.
        displayer.a(this.eRet, true);
        displayer.a(this.vHot, true);
        displayer.a(this.mAll, false);
    }

    public final boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        GetCityListForMuseumRsp rsp = (GetCityListForMuseumRsp) o;
        // The && chain stops at the first pair for which h.a returns false, so later fields are
        // then not compared.
        return (h.a(this.eRet, rsp.eRet)) && (h.a(this.vHot, rsp.vHot)) && (h.a(this.mAll, rsp.mAll));
    }

    public final String fullClassName() {
        return "com.tencent.ar.museum.component.protocol.qjce.GetCityListForMuseumRsp";
    }

    public final int getERet() {
        return this.eRet;
    }

    public final Map<String, ArrayList<CityInfo>> getMAll() {
        return this.mAll;
    }

    public final ArrayList<CityInfo> getVHot() {
        return this.vHot;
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
        // The value from is.a is cast to a raw ArrayList and a raw Map, so the CityInfo element
        // type is not checked here.
        this.vHot = ((ArrayList) is.a(cache_vHot, 1, false));
        this.mAll = ((Map) is.a(cache_mAll, 2, false));
    }

    public final void setERet(int eRet) {
        this.eRet = eRet;
    }

    public final void setMAll(Map<String, ArrayList<CityInfo>> mAll) {
        this.mAll = mAll;
    }

    public final void setVHot(ArrayList<CityInfo> vHot) {
        this.vHot = vHot;
    }

    public final void writeTo(f os) {
        os.a(this.eRet, 0);
        // A null collection leads to no call at all for its tag, so only eRet is written when both
        // are null.
        if (this.vHot != null) {
            os.a(this.vHot, 1);
        }
        if (this.mAll != null) {
            os.a(this.mAll, 2);
        }
    }
}
