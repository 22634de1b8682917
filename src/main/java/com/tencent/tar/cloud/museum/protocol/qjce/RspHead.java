/*
 * Carries the header of a response and converts it to and from a tagged stream under tags 0 to 7,
 * with no gaps. The header holds the echoed request and command ids, a return code, identity
 * strings, a server timestamp, and a ticket with its TTL. writeTo skips phoneGuid, clientIp and
 * ticket when they are null and always writes the numeric fields. readFrom reads the same tags in
 * the same order, with a true flag only for the first three. The ticket is decoded through the
 * shared static cache_ticket instance created at the end of the class.
 */
package com.tencent.tar.cloud.museum.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class RspHead extends g implements Cloneable {
    /**
     * Shared by all RspHead instances; in this class only readFrom uses it, for tag 6.
     */
    static Ticket cache_ticket;
    /**
     * 请求ID，同ReqHead中的requestId
     */
    public int requestId = 0;
    /**
     * 命令号
     */
    public int cmdId = 0;
    /**
     * 错误码
     */
    public int ret = 0;
    /**
     * 终端标识，即手机的guid
     */
    public String phoneGuid = "";
    /**
     * 客户端IP
     */
    public String clientIp = "";
    /**
     * 时间戳
     */
    public long svrTimestamp = 0;
    /**
     * 登录票据
     */
    public Ticket ticket = null;
    /**
     * 登录票据的TTL
     */
    public int ticketTTL = 0;

    /**
     * Starts with ret at 0, both strings empty, ticket null and ticketTTL 0.
     */
    public RspHead() {
    }

    /**
     * Keeps the ticket reference as given; nothing here copies the ticket or checks ticketTTL
     * against it.
     */
    public RspHead(int requestId, int cmdId, int ret,
            String phoneGuid, String clientIp, long svrTimestamp, Ticket ticket, int ticketTTL) {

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
     * requestId, cmdId and ret go first, under tags 0 to 2, and are never skipped.
     */
    public void writeTo(f _os) {
        _os.a(requestId, 0);
        _os.a(cmdId, 1);
        _os.a(ret, 2);
        // The null checks on the two strings and the ticket mean those tags can be missing from
        // the output, and readFrom reads each of them with a false flag.
        if (null != phoneGuid) {
            _os.a(phoneGuid, 3);
        }
        if (null != clientIp) {
            _os.a(clientIp, 4);
        }
        _os.a(svrTimestamp, 5);
        if (null != ticket) {
            _os.a(ticket, 6);
        }
        _os.a(ticketTTL, 7);
    }

    public void readFrom(e_2 _is) {
        requestId = _is.a(requestId, 0, true);
        cmdId = _is.a(cmdId, 1, true);
        // ret shares the true flag with requestId and cmdId. Every later tag is read with false,
        // including svrTimestamp and ticketTTL, which writeTo always emits.
        ret = _is.a(ret, 2, true);
        phoneGuid = _is.b(3, false);
        clientIp = _is.b(4, false);
        svrTimestamp = _is.a(svrTimestamp, 5, false);
        // The ticket is read through the shared cache_ticket and cast to Ticket.
        ticket = (Ticket) _is.a(cache_ticket, 6, false);
        ticketTTL = _is.a(ticketTTL, 7, false);
    }

    public void display(StringBuilder _os, int _level) {
        c_2 _ds = new c_2(_os, _level);
        _ds.a(requestId, "requestId");
        _ds.a(cmdId, "cmdId");
        _ds.a(ret, "ret");
        _ds.a(phoneGuid, "phoneGuid");
        _ds.a(clientIp, "clientIp");
        _ds.a(svrTimestamp, "svrTimestamp");
        _ds.a(ticket, "ticket");
        _ds.a(ticketTTL, "ticketTTL");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        c_2 _ds = new c_2(_os, _level);
        _ds.a(requestId, true);
        _ds.a(cmdId, true);
        _ds.a(ret, true);
        _ds.a(phoneGuid, true);
        _ds.a(clientIp, true);
        _ds.a(svrTimestamp, true);
        _ds.a(ticket, true);
        _ds.a(ticketTTL, false);
    }

    /**
     * Compares all eight fields pairwise through h.a, including the nested ticket, and stops at
     * the first mismatch.
     */
    public boolean equals(Object _o) {
        if (_o == null) {
            return false;
        }

        RspHead _o2 = (RspHead) _o;
        return h.a(requestId, _o2.requestId) && h.a(cmdId, _o2.cmdId) && h
                .a(ret, _o2.ret) && h.a(phoneGuid, _o2.phoneGuid) && h
                .a(clientIp, _o2.clientIp) && h.a(svrTimestamp, _o2.svrTimestamp) && h
                .a(ticket, _o2.ticket) && h.a(ticketTTL, _o2.ticketTTL);
    }

    /**
     * Every call prints a stack trace and returns 0, so all RspHead instances share one hash code.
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
     * The copy comes from super.clone(); this method does not clone the ticket itself.
     */
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false; // impossible
        }
        return o;
    }

    public String className() {
        return "com.tencent.tar.cloud.museum.protocol.qjce.RspHead";
    }

    public String fullClassName() {
        return "RspHead";
    }



    
    /**
     * @return  int requestId
     */
    public int getRequestId() {
        return requestId;
    }

    
    /**
     * @param requestId
     */
    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    
    /**
     * @return  int cmdId
     */
    public int getCmdId() {
        return cmdId;
    }

    
    /**
     * @param cmdId
     */
    public void setCmdId(int cmdId) {
        this.cmdId = cmdId;
    }

    
    /**
     * @return  int ret
     */
    public int getRet() {
        return ret;
    }

    
    /**
     * @param ret
     */
    public void setRet(int ret) {
        this.ret = ret;
    }

    
    /**
     * @return  String phoneGuid
     */
    public String getPhoneGuid() {
        return phoneGuid;
    }

    
    /**
     * @param phoneGuid
     */
    public void setPhoneGuid(String phoneGuid) {
        this.phoneGuid = phoneGuid;
    }

    
    /**
     * @return  String clientIp
     */
    public String getClientIp() {
        return clientIp;
    }

    
    /**
     * @param clientIp
     */
    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    
    /**
     * @return  long svrTimestamp
     */
    public long getSvrTimestamp() {
        return svrTimestamp;
    }

    
    /**
     * @param svrTimestamp
     */
    public void setSvrTimestamp(long svrTimestamp) {
        this.svrTimestamp = svrTimestamp;
    }

    
    /**
     * @return  Ticket ticket
     */
    public Ticket getTicket() {
        return ticket;
    }

    
    /**
     * @param ticket
     */
    public void setTicket(Ticket ticket) {
        this.ticket = ticket;
    }

    
    /**
     * @return  int ticketTTL
     */
    public int getTicketTTL() {
        return ticketTTL;
    }

    
    /**
     * @param ticketTTL
     */
    public void setTicketTTL(int ticketTTL) {
        this.ticketTTL = ticketTTL;
    }

    static {
        // Runs once when the class loads, so cache_ticket is ready before any readFrom call.
        cache_ticket = new Ticket();
    }
}
