/*
 * Wraps a ReqHead and an opaque byte payload as one tagged record, with the head under tag 0 and
 * the body under tag 1. writeTo leaves out the body when it is null, and readFrom reads it with a
 * false flag. The head is written unconditionally and read with a true flag through the shared
 * cache_head instance. display, equals and clone follow the same pattern as ReqHead.
 */
package com.tencent.tar.cloud.museum.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class Request extends g implements Cloneable {

    static ReqHead cache_head;
    static byte cache_body[];
    public ReqHead head = null;
    public byte body[] = null;

    public Request() {
    }

    public Request(ReqHead head, byte[] body) {
        this.head = head;
        this.body = body;
    }

    /**
     * The head has no null check here but the body does, so a Request with no body produces only
     * tag 0.
     */
    public void writeTo(f _os) {
        _os.a(head, 0);
        if (null != body) {
            _os.a(body, 1);
        }
    }

    public void readFrom(e_2 _is) {
        head = (ReqHead) _is.a(cache_head, 0, true);
        // The body comes back from c(1, false) and is cast to byte[]; unlike the head, no instance
        // is passed for it.
        body = (byte[]) _is.c(1, false);
    }

    public void display(StringBuilder _os, int _level) {
        c_2 _ds = new c_2(_os, _level);
        _ds.a(head, "head");
        _ds.a(body, "body");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        c_2 _ds = new c_2(_os, _level);
        _ds.a(head, true);
        _ds.a(body, false);
    }

    /**
     * Equality needs both the head comparison and the body comparison through h.a to hold.
     */
    public boolean equals(Object _o) {
        if (_o == null) {
            return false;
        }

        Request _o2 = (Request) _o;
        return h.a(head, _o2.head) && h.a(body, _o2.body);
    }

    /**
     * Every call prints a stack trace and returns 0, as in the header classes.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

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
        return "com.tencent.tar.cloud.museum.protocol.qjce.Request";
    }

    public String fullClassName() {
        return "Request";
    }

    
    /**
     * @return  ReqHead head
     */
    public ReqHead getHead() {
        return head;
    }

    
    /**
     * @param head
     */
    public void setHead(ReqHead head) {
        this.head = head;
    }

    
    /**
     * @return  byte[] body
     */
    public byte[] getBody() {
        return body;
    }

    
    /**
     * @param body
     */
    public void setBody(byte[] body) {
        this.body = body;
    }

    static {
        // Created once at class load; cache_head is the instance readFrom hands to the reader for
        // tag 0.
        cache_head = new ReqHead();
        cache_body = new byte[1];
        cache_body[0] = 0;
    }
}
