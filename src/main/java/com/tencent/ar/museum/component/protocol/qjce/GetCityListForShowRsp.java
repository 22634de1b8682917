/*
 * Holds eRet, a CityInfo list vHot and a map mAll of String keys to CityInfo lists, under tags 0,
 * 1 and 2. It has the same layout and method bodies as the museum city-list response. writeTo
 * always sends eRet and sends a collection only when it is non-null. readFrom refills every field,
 * passing static templates for the collections, and equals needs every field to pass h.a.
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

public final class GetCityListForShowRsp extends g implements Cloneable {
    /**
     * These statics are class-wide; readFrom passes the two collection templates to e_2 instead of
     * the instance fields.
     */
    static int cache_eRet = 0;
    static ArrayList<CityInfo> cache_vHot;
    static Map<String, ArrayList<CityInfo>> cache_mAll;

    static {
        cache_vHot = new ArrayList();
        // Each template carries one default CityInfo: directly in the list, and inside the single
        // list value of the map.
        cache_vHot.add(new CityInfo());
        cache_mAll = new HashMap();
        ArrayList list = new ArrayList();
        list.add(new CityInfo());
        cache_mAll.put("", list);
    }

    public int eRet;
    public ArrayList<CityInfo> vHot;
    public Map<String, ArrayList<CityInfo>> mAll;

    public GetCityListForShowRsp() {
        this.eRet = 0;
        this.vHot = null;
        this.mAll = null;
    }

    public GetCityListForShowRsp(int eRet, ArrayList<CityInfo> vHot, Map<String, ArrayList<CityInfo>> mAll) {
        // Defaults come first and the arguments overwrite them, so null collections passed in stay
        // null.
        this.eRet = 0;
        this.vHot = null;
        this.mAll = null;
        this.eRet = eRet;
        this.vHot = vHot;
        this.mAll = mAll;
    }

    public final String className() {
        return "qjce.GetCityListForShowRsp";
    }

    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Runs only if super.clone() throws CloneNotSupportedException; without assertions
            // enabled it returns null.
            assert false;
            return null;
        }
    }

    public final void display(StringBuilder sb, int level) {
        c_2 displayer = new c_2(sb, level);
        displayer.a(this.eRet, "eRet");
        displayer.a(this.vHot, "vHot");
        displayer.a(this.mAll, "mAll");
    }

    public final void displaySimple(StringBuilder sb, int level) {
        c_2 displayer = new c_2(sb, level);
        displayer.a(this.eRet, true);
        displayer.a(this.vHot, true);
        displayer.a(this.mAll, false);
    }

    public final boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        GetCityListForShowRsp other = (GetCityListForShowRsp) o;
        // o must be a GetCityListForShowRsp, and the && chain stops at the first pair h.a answers
        // false for.
        return (h.a(this.eRet, other.eRet)) && (h.a(this.vHot, other.vHot)) && (h.a(this.mAll, other.mAll));
    }

    public final String fullClassName() {
        return "com.tencent.ar.museum.component.protocol.qjce.GetCityListForShowRsp";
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
        // The results are cast to raw ArrayList and Map, so element types are not verified at this
        // point.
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
        // Skipping null collections means an object with neither set writes only tag 0.
        if (this.vHot != null) {
            os.a(this.vHot, 1);
        }
        if (this.mAll != null) {
            os.a(this.mAll, 2);
        }
    }
}
