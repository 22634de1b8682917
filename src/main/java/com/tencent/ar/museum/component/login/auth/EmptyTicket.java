/*
 * Shared ticket for the NONE login type; it has no body, so its Ticket carries type 0 and an empty
 * byte array.
 */
package com.tencent.ar.museum.component.login.auth;

import com.qq.taf.a.g;
import com.tencent.ar.museum.component.login.util.LoginConstants.LoginType;

public final class EmptyTicket extends BaseTicket {

    private EmptyTicket() {
        super(LoginType.NONE);
    }

    private static EmptyTicket instance;

    /**
     * Lazy, class-synchronized singleton; the private constructor keeps other code from making
     * more.
     */
    public static synchronized EmptyTicket getInstance() {
        if (instance == null) {
            instance = new EmptyTicket();
        }
        return instance;
    }

    @Override
    protected g createTicketBody() {
        return null;
    }
}
