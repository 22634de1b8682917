/*
 * Carries a result code eRet and one nested DeviceDetail under tags 0 and 1. writeTo always sends
 * eRet and sends the DeviceDetail only when it is non-null. readFrom passes a static DeviceDetail
 * template for tag 1 and casts the result back. equals needs both fields to pass h.a, and hashCode
 * returns 0 for every instance.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class GetDeviceDetailRsp extends g implements Cloneable {
    static int cache_eRet;
    /**
     * A single default DeviceDetail shared by all instances; readFrom passes it to e_2 instead of
     * the instance field.
     */
    static DeviceDetail cache_stDeviceDetail;
    public int eRet;
    public DeviceDetail stDeviceDetail;

    static {
        cache_eRet = 0;
        cache_stDeviceDetail = new DeviceDetail();
    }

    public GetDeviceDetailRsp() {
        this.eRet = 0;
        this.stDeviceDetail = null;
    }

    public GetDeviceDetailRsp(int eRet, DeviceDetail stDeviceDetail) {
        // The defaults 0 and null are set first and then replaced by the arguments.
        this.eRet = 0;
        this.stDeviceDetail = null;
        this.eRet = eRet;
        this.stDeviceDetail = stDeviceDetail;
    }

    public final String className() {
        return "qjce.GetDeviceDetailRsp";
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
        displayer.a(this.stDeviceDetail, "stDeviceDetail");
    }

    public final void displaySimple(StringBuilder sb, int level) {
        c_2 displayer = new c_2(sb, level);
        displayer.a(this.eRet, true);
        // eRet is passed true and the last field, stDeviceDetail, false.
        displayer.a(this.stDeviceDetail, false);
    }

    public final boolean equals(Object o) {
        if (o == null) {
            return false;
        } else {
            GetDeviceDetailRsp other = (GetDeviceDetailRsp)o;
            // A non-GetDeviceDetailRsp argument throws ClassCastException at the cast; otherwise
            // stDeviceDetail is compared only when the eRet pair passes.
            return h.a(this.eRet, other.eRet) && h.a(this.stDeviceDetail, other.stDeviceDetail);
        }
    }

    public final String fullClassName() {
        return "com.tencent.ar.museum.component.protocol.qjce.GetDeviceDetailRsp";
    }

    public final int getERet() {
        return this.eRet;
    }

    public final DeviceDetail getStDeviceDetail() {
        return this.stDeviceDetail;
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
        // The value is cast to DeviceDetail, so a different type returned for tag 1 would throw
        // ClassCastException here.
        this.stDeviceDetail = (DeviceDetail)is.a(cache_stDeviceDetail, 1, false);
    }

    public final void setERet(int eRet) {
        this.eRet = eRet;
    }

    public final void setStDeviceDetail(DeviceDetail stDeviceDetail) {
        this.stDeviceDetail = stDeviceDetail;
    }

    public final void writeTo(f os) {
        os.a(this.eRet, 0);
        // With a null DeviceDetail only tag 0 is written.
        if (this.stDeviceDetail != null) {
            os.a(this.stDeviceDetail, 1);
        }

    }
}
