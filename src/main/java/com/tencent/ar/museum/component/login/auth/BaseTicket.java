/*
 * Base for the login tickets: each subclass supplies its protocol body, and getTicket wraps it
 * once in a Ticket whose type byte is the LoginType ordinal.
 */
package com.tencent.ar.museum.component.login.auth;

import com.qq.taf.a.g;
import com.tencent.ar.museum.component.login.util.LoginConstants;
import com.tencent.ar.museum.util.ProtocolUtil;
import com.tencent.tar.cloud.museum.protocol.qjce.Ticket;

public abstract class BaseTicket {
    protected LoginConstants.LoginType loginType;
    protected Ticket ticket;

    public BaseTicket(LoginConstants.LoginType loginType) {
        this.loginType = loginType;
    }

    public final LoginConstants.LoginType getLoginType() {
        return this.loginType;
    }

    public final Ticket getTicket() {
        // Built once and cached, so fields changed afterwards never reach the Ticket. The type is
        // the enum position, for example WX gives 3; a null body becomes an empty byte array.
        if (ticket == null) {
            ticket = new Ticket();
            ticket.type = (byte) loginType.ordinal();
            g body = createTicketBody();
            if (body != null) {
                ticket.value = ProtocolUtil.encode(body);
            } else {
                ticket.value = new byte[0];
            }
        }

        return this.ticket;
    }

    protected abstract g createTicketBody();
}
