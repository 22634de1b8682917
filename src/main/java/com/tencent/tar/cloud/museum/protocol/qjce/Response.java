/*
 * Wraps an RspHead and a byte payload as one tagged record, with the head under tag 0 and the body
 * under tag 1, mirroring Request. Unlike Request, writeTo passes the body without a null check,
 * and readFrom reads tag 1 with a true flag. The head is decoded through the shared cache_head
 * instance created in the static block.
 */
package com.tencent.tar.cloud.museum.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class Response extends g implements Cloneable {

    static RspHead cache_head;
    static byte cache_body[];
    public RspHead head = null;
    public byte body[] = null;

    public Response() {
    }

    public Response(RspHead head, byte[] body) {
        this.head = head;
        this.body = body;
    }

    /**
     * Both fields are passed unconditionally; a Response built with the no-argument constructor
     * still has a null head and body at this point.
     */
    public void writeTo(f _os) {
        _os.a(head, 0);
        _os.a(body, 1);
    }

    public void readFrom(e_2 _is) {
        head = (RspHead) _is.a(cache_head, 0, true);
        // The body's read flag is true here, while Request uses false for the same tag.
        body = (byte[]) _is.c(1, true);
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
     * Equal only when both the head and the body compare equal through h.a; a null argument
     * returns false.
     */
    public boolean equals(Object _o) {
        if (_o == null) {
            return false;
        }

        Response _o2 = (Response) _o;
        return h.a(head, _o2.head) && h.a(body, _o2.body);
    }

    /**
     * Every call prints a stack trace and returns 0.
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
        return "com.tencent.tar.cloud.museum.protocol.qjce.Response";
    }

    public String fullClassName() {
        return "Response";
    }

    
    /**
     * @return  RspHead head
     */
    public RspHead getHead() {
        return head;
    }

    
    /**
     * @param head
     */
    public void setHead(RspHead head) {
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
        // Created once at class load, so cache_head exists before readFrom first runs.
        cache_head = new RspHead();
        cache_body = new byte[1];
        cache_body[0] = 0;
    }
}
