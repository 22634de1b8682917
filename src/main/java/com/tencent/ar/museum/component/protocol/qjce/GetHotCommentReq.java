/*
 * Wraps a list of post id strings for a request and moves it to and from a tagged stream under tag
 * 0. equals and both display methods work on that one field.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.ArrayList;

public final class GetHotCommentReq extends g implements Cloneable {
    public ArrayList<String> vPostId;
    // Prototype list handed to the decoder so it knows the element type
    static ArrayList<String> cache_vPostId = new ArrayList<String>();

    static {
        // Gives the shared prototype list one sample element, an empty String. The static
        // initializer runs this once, at class initialization, before readFrom can use the list.
        cache_vPostId.add("");
    }

    public GetHotCommentReq() {
        this.vPostId = null;
    }

    public GetHotCommentReq(ArrayList<String> vPostId) {
        this.vPostId = null;
        this.vPostId = vPostId;
    }

    public final String className() {
        return "qjce.GetHotCommentReq";
    }

    @Override
    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
            return null;
        }
    }

    @Override
    public final void display(StringBuilder sb, int level) {
        new c_2(sb, level).a(this.vPostId, "vPostId");
    }

    @Override
    public final void displaySimple(StringBuilder sb, int level) {
        new c_2(sb, level).a(this.vPostId, false);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        return h.a(this.vPostId, ((GetHotCommentReq) obj).vPostId);
    }

    public final String fullClassName() {
        return "com.tencent.ar.museum.component.protocol.qjce.GetHotCommentReq";
    }

    public final ArrayList<String> getVPostId() {
        return this.vPostId;
    }

    @Override
    public final int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public final void readFrom(e_2 input) {
        // Unlike the other readers in this package, this one passes true as the third argument.
        // The cast to raw ArrayList drops the element type, so whatever list input.a returns is
        // stored in the field.
        this.vPostId = (ArrayList)
                input.a(cache_vPostId, 0, true);
    }

    public final void setVPostId(ArrayList<String> vPostId) {
        this.vPostId = vPostId;
    }

    @Override
    public final void writeTo(f output) {
        // vPostId is written with no null check, unlike the optional fields in the response
        // classes, so it is handed to output.a whatever its value.
        output.a(this.vPostId, 0);
    }
}
