package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

/**
 * 手机网络相关参数
 */
public final class Net extends g implements Cloneable {

    /**
     * 网络类型
     */
    public byte netType = 0;

    /**
     * nac模式
     */
    public int nacMode = 0;

    /**
     * IP类型
     */
    public byte ipType = 2;

    /**
     * 网络运营商编码
     */
    public String extNetworkOperator = "";

    /**
     * 网络子类型
     */
    public int extNetworkType = 0;

    /**
     * 是否为wap方式
     */
    public byte isWap = 0;

    /**
     * wifi的ssid
     */
    public String wifiSsid = "";

    /**
     * wifi的bssid
     */
    public String wifiBssid = "";

    /**
     * Leaves the field defaults in place: zeros, ipType 2 and empty strings. writeTo then emits
     * every string field unless a setter or the other constructor stores null.
     */
    public Net() {
    }

    /**
     * Stores the arguments as given, including nulls. A null string is later left out by writeTo.
     */
    public Net(byte netType, int nacMode, byte ipType, String extNetworkOperator, int extNetworkType, byte isWap,
            String wifiSsid, String wifiBssid) {
        this.netType = netType;
        this.nacMode = nacMode;
        this.ipType = ipType;
        this.extNetworkOperator = extNetworkOperator;
        this.extNetworkType = extNetworkType;
        this.isWap = isWap;
        this.wifiSsid = wifiSsid;
        this.wifiBssid = wifiBssid;
    }

    /**
     * Writes fields numbered 0 to 7 in declaration order. Each number must stay equal to the one
     * readFrom uses for that field, or values land in the wrong field when read back.
     */
    @Override
    public void writeTo(f _os) {
        _os.a(netType, 0);
        _os.a(nacMode, 1);
        _os.a(ipType, 2);
        // Null strings are skipped rather than written. The byte and int fields are always
        // written.
        if (null != extNetworkOperator) {
            _os.a(extNetworkOperator, 3);
        }
        _os.a(extNetworkType, 4);
        _os.a(isWap, 5);
        if (null != wifiSsid) {
            _os.a(wifiSsid, 6);
        }
        if (null != wifiBssid) {
            _os.a(wifiBssid, 7);
        }
    }

    /**
     * netType and nacMode are read with true, and the other six fields with false. Primitive reads
     * pass the current value in. The three string reads do not, so their "" defaults do not carry
     * over.
     */
    @Override
    public void readFrom(e_2 _is) {
        // The cast back to byte must stay paired with netType being a byte field; ipType and isWap
        // follow the same rule.
        netType = (byte) _is.a(netType, 0, true);
        nacMode = _is.a(nacMode, 1, true);
        ipType = (byte) _is.a(ipType, 2, false);
        extNetworkOperator = _is.b(3, false);
        extNetworkType = _is.a(extNetworkType, 4, false);
        isWap = (byte) _is.a(isWap, 5, false);
        wifiSsid = _is.b(6, false);
        wifiBssid = _is.b(7, false);
    }

    /**
     * Lists every field with its name, in writeTo order.
     */
    @Override
    public void display(StringBuilder _os, int _level) {
        c_2 _ds = new c_2(_os, _level);
        _ds.a(netType, "netType");
        _ds.a(nacMode, "nacMode");
        _ds.a(ipType, "ipType");
        _ds.a(extNetworkOperator, "extNetworkOperator");
        _ds.a(extNetworkType, "extNetworkType");
        _ds.a(isWap, "isWap");
        _ds.a(wifiSsid, "wifiSsid");
        _ds.a(wifiBssid, "wifiBssid");
    }

    /**
     * Same order as display, without names. Only the last field passes false.
     */
    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        c_2 _ds = new c_2(_os, _level);
        _ds.a(netType, true);
        _ds.a(nacMode, true);
        _ds.a(ipType, true);
        _ds.a(extNetworkOperator, true);
        _ds.a(extNetworkType, true);
        _ds.a(isWap, true);
        _ds.a(wifiSsid, true);
        _ds.a(wifiBssid, false);
    }

    @Override
    public boolean equals(Object _o) {
        if (_o == null) {
            return false;
        }

        Net _o2 = (Net) _o;
        return h.a(netType, _o2.netType) && h.a(nacMode, _o2.nacMode) && h.a(ipType, _o2.ipType) && h
                .a(extNetworkOperator, _o2.extNetworkOperator) && h.a(extNetworkType, _o2.extNetworkType) && h
                .a(isWap, _o2.isWap) && h.a(wifiSsid, _o2.wifiSsid) && h.a(wifiBssid, _o2.wifiBssid);
    }

    @Override
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Net implements Cloneable, so the catch branch is not expected to run. If it did, null would
     * be returned.
     */
    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false; // impossible
        }
        return o;
    }

    /**
     * className carries the short qjce prefix, while fullClassName returns the whole package path.
     */
    public String className() {
        return "qjce.Net";
    }

    public String fullClassName() {
        return "com.tencent.ar.museum.component.protocol.qjce.Net";
    }

    /**
     * @return byte netType
     */
    public byte getNetType() {
        return netType;
    }

    /**
     * @param netType
     */
    public void setNetType(byte netType) {
        this.netType = netType;
    }

    /**
     * @return int nacMode
     */
    public int getNacMode() {
        return nacMode;
    }

    /**
     * @param nacMode
     */
    public void setNacMode(int nacMode) {
        this.nacMode = nacMode;
    }

    /**
     * @return byte ipType
     */
    public byte getIpType() {
        return ipType;
    }

    /**
     * @param ipType
     */
    public void setIpType(byte ipType) {
        this.ipType = ipType;
    }

    /**
     * @return String extNetworkOperator
     */
    public String getExtNetworkOperator() {
        return extNetworkOperator;
    }

    /**
     * @param extNetworkOperator
     */
    public void setExtNetworkOperator(String extNetworkOperator) {
        this.extNetworkOperator = extNetworkOperator;
    }

    /**
     * @return int extNetworkType
     */
    public int getExtNetworkType() {
        return extNetworkType;
    }

    /**
     * @param extNetworkType
     */
    public void setExtNetworkType(int extNetworkType) {
        this.extNetworkType = extNetworkType;
    }

    /**
     * @return byte isWap
     */
    public byte getIsWap() {
        return isWap;
    }

    /**
     * @param isWap
     */
    public void setIsWap(byte isWap) {
        this.isWap = isWap;
    }

    /**
     * @return String wifiSsid
     */
    public String getWifiSsid() {
        return wifiSsid;
    }

    /**
     * @param wifiSsid
     */
    public void setWifiSsid(String wifiSsid) {
        this.wifiSsid = wifiSsid;
    }

    /**
     * @return String wifiBssid
     */
    public String getWifiBssid() {
        return wifiBssid;
    }

    /**
     * @param wifiBssid
     */
    public void setWifiBssid(String wifiBssid) {
        this.wifiBssid = wifiBssid;
    }

}
