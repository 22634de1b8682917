package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Jce response for a written comment. Tags 0, 1 and 2 in writeTo and readFrom must stay in step
 * with the peer's schema, since fields are matched by tag and not by name.
 */
public final class WriteCommentRsp extends JceStruct implements Cloneable {
    static int cache_eRet = 0;
    public int eRet = 0;
    public String sCommentId = "";
    public String sErrMsg = "";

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
    public final boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        WriteCommentRsp rsp = (WriteCommentRsp) o;
        if (JceUtil.equals(this.eRet, rsp.eRet) && JceUtil.equals(this.sCommentId, rsp.sCommentId) && JceUtil.equals(this.sErrMsg, rsp.sErrMsg)) {
            return true;
        }
        return false;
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
    public final void writeTo(JceOutputStream out) {
        // eRet is always written at tag 0. A null string field is left out, so the reader sees
        // that tag as absent.
        out.write(this.eRet, 0);
        if (this.sCommentId != null) {
            out.write(this.sCommentId, 1);
        }
        if (this.sErrMsg != null) {
            out.write(this.sErrMsg, 2);
        }
    }

    @Override
    public final void readFrom(JceInputStream in) {
        // Every tag is read as optional (false), so a message that lacks a field does not fail
        // here.
        this.eRet = in.read(this.eRet, 0, false);
        this.sCommentId = in.readString(1, false);
        this.sErrMsg = in.readString(2, false);
    }

    @Override
    public final void display(StringBuilder sb, int i) {
        JceDisplayer displayer = new JceDisplayer(sb, i);
        displayer.display(this.eRet, "eRet");
        displayer.display(this.sCommentId, "sCommentId");
        displayer.display(this.sErrMsg, "sErrMsg");
    }

    @Override
    public final void displaySimple(StringBuilder sb, int i) {
        JceDisplayer displayer = new JceDisplayer(sb, i);
        displayer.displaySimple(this.eRet, true);
        displayer.displaySimple(this.sCommentId, true);
        displayer.displaySimple(this.sErrMsg, false);
    }

    public final String fullClassName() {
        return "com.tencent.ar.museum.component.protocol.qjce.WriteCommentRsp";
    }

    public final String className() {
        return "qjce.WriteCommentRsp";
    }

    /**
     * The strings are stored as given. Passing null makes writeTo leave that tag out.
     */
    public WriteCommentRsp(int eRet, String sCommentId, String sErrMsg) {
        this.eRet = eRet;
        this.sCommentId = sCommentId;
        this.sErrMsg = sErrMsg;
    }

    public WriteCommentRsp() {
    }

    public final int getERet() {
        return this.eRet;
    }

    public final void setERet(int eRet) {
        this.eRet = eRet;
    }

    public final String getSCommentId() {
        return this.sCommentId;
    }

    public final void setSCommentId(String sCommentId) {
        this.sCommentId = sCommentId;
    }

    public final String getSErrMsg() {
        return this.sErrMsg;
    }

    public final void setSErrMsg(String sErrMsg) {
        this.sErrMsg = sErrMsg;
    }
}
