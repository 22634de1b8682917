/*
 * Carries the header fields of a response through the g contract. writeTo hands each field to
 * _os.a under a fixed tag 0–7, and readFrom pulls the same tags back from _is. display and
 * displaySimple feed the fields in the same order to a c_2 instance. A field's tag number links
 * the two directions, so it must match in writeTo and readFrom.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.tencent.tar.cloud.museum.protocol.qjce.Ticket;
import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class RspHead extends g implements Cloneable {
    public int requestId = 0;
    public int cmdId = 0;
    public int ret = 0;
    public String phoneGuid = "";
    public String clientIp = "";
    public long svrTimestamp = 0;
    public Ticket ticket = null;
    public int ticketTTL = 0;
    
    
    /**
     * Keeps every initializer: zero numbers, empty strings and a null ticket, so a fresh instance
     * writes tags 0–5 and 7 but not 6.
     */
    public RspHead() {
    }
    
    public RspHead(int requestId, int cmdId, int ret, String phoneGuid, String clientIp, long svrTimestamp, Ticket ticket, int ticketTTL) {
        this.requestId = requestId;
        this.cmdId = cmdId;
        this.ret = ret;
        this.phoneGuid = phoneGuid;
        this.clientIp = clientIp;
        this.svrTimestamp = svrTimestamp;
        this.ticket = ticket;
        this.ticketTTL = ticketTTL;
    }
    
    /**
     * The strings and the ticket sit behind null checks, so an unset object field is left out
     * rather than written; the int and long fields have no null state and are passed every time.
     */
    public void writeTo(f _os) {
        _os.a(this.requestId, 0);
        _os.a(this.cmdId, 1);
        _os.a(this.ret, 2);
        if (null != this.phoneGuid) {
            _os.a(this.phoneGuid, 3);
        }
        if (null != this.clientIp) {
            _os.a(this.clientIp, 4);
        }
        _os.a(this.svrTimestamp, 5);
        if (null != this.ticket) {
            _os.a(this.ticket, 6);
        }
        _os.a(this.ticketTTL, 7);
    }
    
    /**
     * A single static Ticket, created once at class load and shared by all RspHead instances, that
     * readFrom passes to _is.a for tag 6.
     */
    static Ticket cache_ticket = new Ticket();
    /**
     * Reads tags in the order writeTo emits them, and the third argument is true only for tags
     * 0–2. Numeric fields pass their current value first, strings go through _is.b with only tag
     * and flag, and the tag 6 result is cast to Ticket.
     */
    public void readFrom(e_2 _is) {
        this.requestId = _is.a(this.requestId, 0, true);
        this.cmdId = _is.a(this.cmdId, 1, true);
        this.ret = _is.a(this.ret, 2, true);
        this.phoneGuid = _is.b(3, false);
        this.clientIp = _is.b(4, false);
        this.svrTimestamp = _is.a(this.svrTimestamp, 5, false);
        this.ticket = (Ticket) _is.a(cache_ticket, 6, false);
        this.ticketTTL = _is.a(this.ticketTTL, 7, false);
    }
    
    public void display(StringBuilder _os, int _level) {
        c_2 _ds = new c_2(_os, _level);
        _ds.a(this.requestId, "requestId");
        _ds.a(this.cmdId, "cmdId");
        _ds.a(this.ret, "ret");
        _ds.a(this.phoneGuid, "phoneGuid");
        _ds.a(this.clientIp, "clientIp");
        _ds.a(this.svrTimestamp, "svrTimestamp");
        _ds.a(this.ticket, "ticket");
        _ds.a(this.ticketTTL, "ticketTTL");
    }
    
    /**
     * Same order as display but without names; every call passes true except the last, for
     * ticketTTL, which passes false.
     */
    public void displaySimple(StringBuilder _os, int _level) {
        c_2 _ds = new c_2(_os, _level);
        _ds.a(this.requestId, true);
        _ds.a(this.cmdId, true);
        _ds.a(this.ret, true);
        _ds.a(this.phoneGuid, true);
        _ds.a(this.clientIp, true);
        _ds.a(this.svrTimestamp, true);
        _ds.a(this.ticket, true);
        _ds.a(this.ticketTTL, false);
    }
    
    /**
     * Joins h.a over each field pair with &&, so evaluation stops at the first pair for which h.a
     * returns false; a null argument returns false before the cast.
     */
    public boolean equals(Object _o) {
        if (_o == null) {
            return false;
        }
        RspHead o = (RspHead) _o;
        return h.a(this.requestId, o.requestId) && h.a(this.cmdId, o.cmdId) && h.a(this.ret, o.ret) && h.a(this.phoneGuid, o.phoneGuid) && h.a(this.clientIp, o.clientIp) && h.a(this.svrTimestamp, o.svrTimestamp) && h.a(this.ticket, o.ticket) && h.a(this.ticketTTL, o.ticketTTL);
    }
    
    /**
     * Each call throws and catches an exception only to print its stack trace, then returns 0, so
     * every instance has the same hash.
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
     * Delegates to super.clone(); on CloneNotSupportedException the assert fires if assertions are
     * enabled, otherwise null is returned.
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
        return "qjce.RspHead";
    }
    
    public String fullClassName() {
        return "com.tencent.ar.museum.component.protocol.qjce.RspHead";
    }
    
    public int getRequestId() {
        return requestId;
    }
    
    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }
    
    public int getCmdId() {
        return cmdId;
    }
    
    public void setCmdId(int cmdId) {
        this.cmdId = cmdId;
    }
    
    public int getRet() {
        return ret;
    }
    
    public void setRet(int ret) {
        this.ret = ret;
    }
    
    public String getPhoneGuid() {
        return phoneGuid;
    }
    
    public void setPhoneGuid(String phoneGuid) {
        this.phoneGuid = phoneGuid;
    }
    
    public String getClientIp() {
        return clientIp;
    }
    
    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }
    
    public long getSvrTimestamp() {
        return svrTimestamp;
    }
    
    public void setSvrTimestamp(long svrTimestamp) {
        this.svrTimestamp = svrTimestamp;
    }
    
    public Ticket getTicket() {
        return ticket;
    }
    
    /**
     * Stores the reference as given; a null ticket makes writeTo leave tag 6 out.
     */
    public void setTicket(Ticket ticket) {
        this.ticket = ticket;
    }
    
    public int getTicketTTL() {
        return ticketTTL;
    }
    
    public void setTicketTTL(int ticketTTL) {
        this.ticketTTL = ticketTTL;
    }
}
