/*
 * QQ login ticket built from the wtlogin cookie values; its body carries only skey and uin, and
 * equality compares uin alone.
 */
package com.tencent.ar.museum.component.login.auth;

import android.util.Log;

import com.qq.taf.a.g;
import com.tencent.ar.museum.component.login.util.LoginConstants.LoginType;
import com.tencent.ar.museum.component.protocol.qjce.TicketWtLogin;

public final class MobileQTicket extends BaseTicket {

    public String displayName;
    public String alias;
    public String account;

    private byte[] cookieKey;
    private byte[] cookieSig;
    private byte[] cookieData;
    private String skey;
    public long uin;
    
    public MobileQTicket(String account, byte[] cookieKey, byte[] cookieSig, byte[] cookieData, String skey, long uin) {
        super(LoginType.MOBILEQ);
        this.account = account;
        this.cookieKey = cookieKey;
        this.cookieSig = cookieSig;
        this.cookieData = cookieData;
        this.skey = skey;
        this.uin = uin;
        // Runs after every field is set, so the cached body sees the final skey and uin.
        getTicket();
    }

    @Override
    protected g createTicketBody() {
        // The skey itself is never logged, only whether it is null.
        Log.e("ProtocolPackage", "MoblieQIdentityInfo skey = " + (skey == null ? "null" : "***"));
        return new TicketWtLogin(this.skey, this.uin);
    }

    @Override
    public boolean equals(Object another) {
        if (another == null || !(another instanceof MobileQTicket)) {
            return false;
        }
        // Only uin decides equality, so tickets with different cookies but the same uin are equal.
        return this.uin == ((MobileQTicket) another).uin;
    }

    @Override
    public int hashCode() {
        // Keeps the low 32 bits of uin: 4294967297 hashes to 1. Equal uins always give equal
        // hashes, matching equals.
        return (int) uin;
    }

}
