/*
 * Holds one show entry, the element type of ScenerySpotDetail's list, and moves it through the g
 * contract. writeTo passes the fields to _os.a under tags 0–4, and readFrom takes the same tags
 * back from _is with false as every third argument. Only the string field can be null, so it is
 * the one that can be left out on write.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class ShowMeta extends g implements Cloneable {
    
    public int iShowId = 0;
    
    public String sShowName = "";
    
    public int iCollectorId = 0;
    
    public int iOrgId = 0;
    
    public int iCreateTimeStamp = 0;
    
    public ShowMeta() {
    }
    
    public ShowMeta(int iShowId, String sShowName, int iCollectorId, int iOrgId, int iCreateTimeStamp) {
        this.iShowId = iShowId;
        this.sShowName = sShowName;
        this.iCollectorId = iCollectorId;
        this.iOrgId = iOrgId;
        this.iCreateTimeStamp = iCreateTimeStamp;
    }
    
    /**
     * Ints on tags 0, 2, 3 and 4 are always passed; the string on tag 1 is skipped when null, but
     * an empty string is still written.
     */
    public void writeTo(f _os) {
        _os.a(this.iShowId, 0);
        if (null != this.sShowName) {
            _os.a(this.sShowName, 1);
        }
        _os.a(this.iCollectorId, 2);
        _os.a(this.iOrgId, 3);
        _os.a(this.iCreateTimeStamp, 4);
    }
    
    /**
     * Reads the tags in write order; int fields pass their current value first, and the string
     * uses _is.b with only tag and flag.
     */
    public void readFrom(e_2 _is) {
        this.iShowId = _is.a(this.iShowId, 0, false);
        this.sShowName = _is.b(1, false);
        this.iCollectorId = _is.a(this.iCollectorId, 2, false);
        this.iOrgId = _is.a(this.iOrgId, 3, false);
        this.iCreateTimeStamp = _is.a(this.iCreateTimeStamp, 4, false);
    }
    
    public void display(StringBuilder _os, int _level) {
        c_2 _ds = new c_2(_os, _level);
        _ds.a(this.iShowId, "iShowId");
        _ds.a(this.sShowName, "sShowName");
        _ds.a(this.iCollectorId, "iCollectorId");
        _ds.a(this.iOrgId, "iOrgId");
        _ds.a(this.iCreateTimeStamp, "iCreateTimeStamp");
    }
    
    /**
     * Passes true for each field but the last, iCreateTimeStamp, which passes false.
     */
    public void displaySimple(StringBuilder _os, int _level) {
        c_2 _ds = new c_2(_os, _level);
        _ds.a(this.iShowId, true);
        _ds.a(this.sShowName, true);
        _ds.a(this.iCollectorId, true);
        _ds.a(this.iOrgId, true);
        _ds.a(this.iCreateTimeStamp, false);
    }
    
    /**
     * Chains h.a over the five field pairs with &&, stopping at the first false; a null argument
     * returns false before the cast.
     */
    public boolean equals(Object _o) {
        if (_o == null) {
            return false;
        }
        ShowMeta o = (ShowMeta) _o;
        return h.a(this.iShowId, o.iShowId) && h.a(this.sShowName, o.sShowName) && h.a(this.iCollectorId, o.iCollectorId) && h.a(this.iOrgId, o.iOrgId) && h.a(this.iCreateTimeStamp, o.iCreateTimeStamp);
    }
    
    /**
     * Prints a stack trace on each call and returns 0 for every instance.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }
    
    /**
     * Uses super.clone(); on CloneNotSupportedException the assert fires when enabled, otherwise
     * null is returned.
     */
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false;
        }
        return o;
    }
    
    public String className() {
        return "qjce.ShowMeta";
    }
    
    public String fullClassName() {
        return "com.tencent.ar.museum.component.protocol.qjce.ShowMeta";
    }
    
    public int getIShowId() {
        return iShowId;
    }
    
    public void setIShowId(int iShowId) {
        this.iShowId = iShowId;
    }
    
    public String getSShowName() {
        return sShowName;
    }
    
    public void setSShowName(String sShowName) {
        this.sShowName = sShowName;
    }
    
    public int getICollectorId() {
        return iCollectorId;
    }
    
    public void setICollectorId(int iCollectorId) {
        this.iCollectorId = iCollectorId;
    }
    
    public int getIOrgId() {
        return iOrgId;
    }
    
    public void setIOrgId(int iOrgId) {
        this.iOrgId = iOrgId;
    }
    
    public int getICreateTimeStamp() {
        return iCreateTimeStamp;
    }
    
    public void setICreateTimeStamp(int iCreateTimeStamp) {
        this.iCreateTimeStamp = iCreateTimeStamp;
    }
}
