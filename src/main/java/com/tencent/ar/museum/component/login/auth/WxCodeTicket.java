/*
 * Ticket for a WeChat authorization code, sent UTF-8 encoded in a TicketOAuth2Code body. The body
 * is built on the first getTicket call, since the constructor does not request it.
 */
package com.tencent.ar.museum.component.login.auth;

import android.text.TextUtils;

import com.qq.taf.a.g;
import com.tencent.ar.museum.component.login.util.LoginConstants.LoginType;
import com.tencent.ar.museum.component.login.util.Utf8Codec;
import com.tencent.ar.museum.component.protocol.qjce.TicketOAuth2Code;

public final class WxCodeTicket extends BaseTicket {
    private String code;
    public boolean codeUsed;

    public WxCodeTicket(String code) {
        super(LoginType.WXCODE);
        this.code = code;
        this.codeUsed = false;
    }

    @Override
    protected g createTicketBody() {
        // A null or empty code is sent as null bytes.
        byte[] codeBytes = !TextUtils.isEmpty(code) ? Utf8Codec.stringToBytes(code) : null;
        return new TicketOAuth2Code(codeBytes);
    }

}
