/*
 * Holds two strings, sAppId and sSecret, and moves them through the write, read and display
 * methods it overrides from g, with the numbers 0 and 1 in that order. Both start non-null, so a
 * default instance makes two write calls, while a field set to null is skipped by writeTo.
 * readFrom takes each string straight from _is.b, which is not given the current value.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class AppMeta extends g implements Cloneable {
    public String sAppId;
    public String sSecret;

    @Override
    public final int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch(Exception e) {
            e.printStackTrace();

            return 0;
        }
    }

    public AppMeta() {
        this.sAppId = "";
        this.sSecret = "";
    }

    /**
     * The defaults are assigned first and then overwritten, so a null argument is stored as null
     * and does not fall back to the default.
     */
    public AppMeta(String sAppId, String sSecret) {
        this.sAppId = "";
        this.sSecret = "";
        this.sAppId = sAppId;
        this.sSecret = sSecret;
    }

    @Override
    public final boolean equals(Object o) {
        if(null == o) {
            return false;
        }
        AppMeta other = (AppMeta) o;

        // Both fields must pass h.a; the second comparison is skipped when the first fails, and a
        // null argument has already returned false.
        return h.a(this.sAppId, other.sAppId) && h.a(this.sSecret, other.sSecret);
    }

    @Override
    public final Object clone() {
        Object o = null;

        try {
            o = super.clone();
        } catch(CloneNotSupportedException e) {
            assert false; // can not happen
        }

        return o;
    }

    public final String className() {
        return "qjce.AppMeta";
    }

    @Override
    public final void writeTo(f _os) {
        if(null != this.sAppId) {
            _os.a(this.sAppId, 0);
        }
        if(null != this.sSecret) {
            _os.a(this.sSecret, 1);
        }
    }

    @Override
    public final void readFrom(e_2 _is) {
        // Each read uses the same number writeTo used for that field; swapping them would put the
        // app id and the secret in each other's field.
        this.sAppId = _is.b(0, false);
        this.sSecret = _is.b(1, false);
    }

    @Override
    public final void display(StringBuilder _os, int _level) {
        c_2 _ds = new c_2(_os, _level);
        _ds.a(this.sAppId, "sAppId");
        _ds.a(this.sSecret, "sSecret");
    }

    @Override
    public final void displaySimple(StringBuilder _os, int _level) {
        c_2 _ds = new c_2(_os, _level);
        _ds.a(this.sAppId, true);
        // The last call passes false and the one before it true, the same pattern every
        // displaySimple here follows for its final field.
        _ds.a(this.sSecret, false);
    }

    public final String fullClassName() {
        return "com.tencent.ar.museum.component.protocol.qjce.AppMeta";
    }

    public final String getSAppId() {
        return this.sAppId;
    }

    public final String getSSecret() {
        return this.sSecret;
    }

    public final void setSAppId(String appId) {
        this.sAppId = appId;
    }

    public final void setSSecret(String secret) {
        this.sSecret = secret;
    }
}
