/*
 * Carries the header of a request and converts it to and from a tagged stream. The header holds
 * ids, client identity strings, the nested Net, Terminal and Ticket structures, and two
 * timestamps. writeTo and readFrom use tags 0, 1, 2, 4, 5 and 7 to 11 and must stay matched;
 * neither one uses tags 3 or 6. Three static instances, created once in the static block at the
 * end of the class, are handed to the reader for the struct-typed tags. Request embeds a ReqHead
 * as its tag 0.
 */
package com.tencent.tar.cloud.museum.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class ReqHead extends g implements Cloneable {

    /**
     * Set once in the static block; in this class they are used only by readFrom, for tags 5, 7
     * and 11.
     */
    static Net cache_net;
    static Terminal cache_terminal;
    static Ticket cache_ticket;
    /**
     * 请求ID，同RspHead中的requestId
     */
    public int requestId = 0;
    /**
     * 命令号
     */
    public int cmdId = 0;
    /**
     * 终端标识，即手机的guid
     */
    public String phoneGuid = "";
    /**
     * 客户端版本号相关的QUA
     */
    public String qua = "";
    /**
     * 客户端当前网络
     */
    public Net net = null;
    /**
     * 终端相关信息
     */
    public Terminal terminal = null;
    /**
     * 服务器时间戳
     */
    public long svrTimestamp = 0;
    /**
     * 客户端当前时间
     */
    public long clientTimestamp = 0;
    /**
     * 版本类型
     */
    public int versionType = 0;
    /**
     * 登录票据
     */
    public Ticket ticket = null;

    /**
     * Leaves the three struct fields null and both strings empty; of the struct fields, only
     * terminal and ticket are guarded against null in writeTo.
     */
    public ReqHead() {
    }

    /**
     * Keeps the given references as they are, so the Net, Terminal and Ticket objects are shared
     * with the caller rather than copied.
     */
    public ReqHead(int requestId, int cmdId, String phoneGuid, String qua, Net net, Terminal terminal,
            long svrTimestamp, long clientTimestamp, int versionType, Ticket ticket) {
        this.requestId = requestId;
        this.cmdId = cmdId;
        this.phoneGuid = phoneGuid;
        this.qua = qua;
        this.net = net;
        this.terminal = terminal;
        this.svrTimestamp = svrTimestamp;
        this.clientTimestamp = clientTimestamp;
        this.versionType = versionType;
        this.ticket = ticket;
    }

    /**
     * Passes phoneGuid, qua and net to the writer unconditionally, but writes terminal and ticket
     * only when they are non-null. The tag numbers jump from 2 to 4 and from 5 to 7.
     */
    @Override
    public void writeTo(f _os) {
        _os.a(requestId, 0);
        _os.a(cmdId, 1);
        _os.a(phoneGuid, 2);
        _os.a(qua, 4);
        _os.a(net, 5);
        if (null != terminal) {
            _os.a(terminal, 7);
        }
        // The two timestamps are longs written under tags 8 and 9 whatever their value, including
        // 0.
        _os.a(svrTimestamp, 8);
        _os.a(clientTimestamp, 9);
        _os.a(versionType, 10);
        if (null != ticket) {
            _os.a(ticket, 11);
        }
    }

    /**
     * The flag is true for requestId, cmdId, phoneGuid, qua and net (tags 0, 1, 2, 4 and 5) and
     * false for tags 7 to 11. Terminal and ticket, the two structs that writeTo may leave out, are
     * among the false ones.
     */
    @Override
    public void readFrom(e_2 _is) {
        this.requestId = _is.a(requestId, 0, true);
        this.cmdId = _is.a(cmdId, 1, true);
        this.phoneGuid = _is.b(2, true);
        this.qua = _is.b(4, true);
        // Struct reads pass the shared static instance in place of the current field, and the
        // result is cast to the field's type.
        this.net = (Net) _is.a(cache_net, 5, true);
        this.terminal = (Terminal) _is.a(cache_terminal, 7, false);
        this.svrTimestamp = _is.a(svrTimestamp, 8, false);
        this.clientTimestamp = _is.a(clientTimestamp, 9, false);
        this.versionType = _is.a(versionType, 10, false);
        this.ticket = (Ticket) _is.a(cache_ticket, 11, false);
    }

    /**
     * Writes all ten fields with their names, in the same order as writeTo; displaySimple does the
     * same without names and passes false only for the last field.
     */
    @Override
    public void display(StringBuilder _os, int _level) {
        c_2 _ds = new c_2(_os, _level);
        _ds.a(requestId, "requestId");
        _ds.a(cmdId, "cmdId");
        _ds.a(phoneGuid, "phoneGuid");
        _ds.a(qua, "qua");
        _ds.a(net, "net");
        _ds.a(terminal, "terminal");
        _ds.a(svrTimestamp, "svrTimestamp");
        _ds.a(clientTimestamp, "clientTimestamp");
        _ds.a(versionType, "versionType");
        _ds.a(ticket, "ticket");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        c_2 _ds = new c_2(_os, _level);
        _ds.a(requestId, true);
        _ds.a(cmdId, true);
        _ds.a(phoneGuid, true);
        _ds.a(qua, true);
        _ds.a(net, true);
        _ds.a(terminal, true);
        _ds.a(svrTimestamp, true);
        _ds.a(clientTimestamp, true);
        _ds.a(versionType, true);
        _ds.a(ticket, false);
    }

    /**
     * Compares all ten fields pairwise through h.a, including the nested net, terminal and ticket
     * objects, and stops at the first difference.
     */
    @Override
    public boolean equals(Object _o) {
        if (_o == null) {
            return false;
        }

        ReqHead _o2 = (ReqHead) _o;
        return h.a(requestId, _o2.requestId) && h.a(cmdId, _o2.cmdId) && h.a(phoneGuid, _o2.phoneGuid) && h
                .a(qua, _o2.qua) && h.a(net, _o2.net) && h.a(terminal, _o2.terminal) && h
                .a(svrTimestamp, _o2.svrTimestamp) && h.a(clientTimestamp, _o2.clientTimestamp) && h
                .a(versionType, _o2.versionType) && h.a(ticket, _o2.ticket);
    }

    /**
     * As in Net, every call prints a stack trace and returns 0.
     */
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
     * The copy comes from super.clone(); this method does not clone net, terminal or ticket
     * itself.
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

    public String className() {
        return "qjce.ReqHead";
    }

    public String fullClassName() {
        return "ReqHead";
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
     * @return  String qua
     */
    public String getQua() {
        return qua;
    }

    
    /**
     * @param qua
     */
    public void setQua(String qua) {
        this.qua = qua;
    }

    
    /**
     * @return  Net net
     */
    public Net getNet() {
        return net;
    }

    
    /**
     * @param net
     */
    public void setNet(Net net) {
        this.net = net;
    }

    
    /**
     * @return  Terminal terminal
     */
    public Terminal getTerminal() {
        return terminal;
    }

    
    /**
     * @param terminal
     */
    public void setTerminal(Terminal terminal) {
        this.terminal = terminal;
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
     * @return  long clientTimestamp
     */
    public long getClientTimestamp() {
        return clientTimestamp;
    }

    
    /**
     * @param clientTimestamp
     */
    public void setClientTimestamp(long clientTimestamp) {
        this.clientTimestamp = clientTimestamp;
    }

    
    /**
     * @return  int versionType
     */
    public int getVersionType() {
        return versionType;
    }

    
    /**
     * @param versionType
     */
    public void setVersionType(int versionType) {
        this.versionType = versionType;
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

    static {
        // Runs once when the class loads, so the three shared instances exist before any readFrom
        // call.
        cache_net = new Net();

        cache_terminal = new Terminal();

        cache_ticket = new Ticket();
    }
}
