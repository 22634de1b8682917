package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Reply with result code eRet at tag 0 and sCommentId at tag 1, both optional on read.
 */
public final class DelCommentRsp extends JceStruct implements Cloneable {
    static int cache_eRet = 0;
    public int eRet;
    public String sCommentId;

    public DelCommentRsp() {
        this.eRet = 0;
        this.sCommentId = "";
    }

    public DelCommentRsp(int eRet, String sCommentId) {
        this.eRet = 0;
        this.sCommentId = "";
        this.eRet = eRet;
        this.sCommentId = sCommentId;
    }

    public final String className() {
        return "qjce.DelCommentRsp";
    }

    @Override
    public final Object clone() {
        // Shallow copy, but the fields are an int and an immutable String, so the copy is
        // independent in practice.
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
            return null;
        }
    }

    @Override
    public final void display(StringBuilder sb, int i) {
        JceDisplayer displayer = new JceDisplayer(sb, i);
        displayer.display(this.eRet, "eRet");
        displayer.display(this.sCommentId, "sCommentId");
    }

    @Override
    public final void displaySimple(StringBuilder sb, int i) {
        JceDisplayer displayer = new JceDisplayer(sb, i);
        displayer.displaySimple(this.eRet, true);
        displayer.displaySimple(this.sCommentId, false);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        DelCommentRsp delCommentRsp = (DelCommentRsp) obj;
        if (JceUtil.equals(this.eRet, delCommentRsp.eRet) && JceUtil.equals(this.sCommentId, delCommentRsp.sCommentId)) {
            return true;
        }
        return false;
    }

    public final String fullClassName() {
        return "com.tencent.ar.museum.component.protocol.qjce.DelCommentRsp";
    }

    public final int getERet() {
        return this.eRet;
    }

    public final String getSCommentId() {
        return this.sCommentId;
    }

    // No key fields are defined for this struct, so hashing is not supported.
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
    public final void readFrom(JceInputStream inputStream) {
        // The current eRet is the default, so a reply without tag 0 keeps the prior value, 0 for a
        // fresh object.
        this.eRet = inputStream.read(this.eRet, 0, false);
        this.sCommentId = inputStream.readString(1, false);
    }

    public final void setERet(int eRet) {
        this.eRet = eRet;
    }

    public final void setSCommentId(String sCommentId) {
        this.sCommentId = sCommentId;
    }

    @Override
    public final void writeTo(JceOutputStream outputStream) {
        // eRet is always written, even when 0. sCommentId is written only when non-null.
        outputStream.write(this.eRet, 0);
        String commentId = this.sCommentId;
        if (commentId != null) {
            outputStream.write(commentId, 1);
        }
    }
}
