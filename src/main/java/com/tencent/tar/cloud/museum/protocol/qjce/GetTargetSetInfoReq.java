/*
 * Holds the single sAppId string of a GetTargetSetInfo request, which readFrom and writeTo both
 * tie to index 0; display, displaySimple, equals and clone all work off that same field.
 */
package com.tencent.tar.cloud.museum.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class GetTargetSetInfoReq extends g implements Cloneable {
	
	/**
	 * 参数
	 */
	public String sAppId = "";

	public GetTargetSetInfoReq() {
	}

	public GetTargetSetInfoReq(String sAppId) {
		this.sAppId = sAppId;
	}

	public final String className() {
		return "qjce.GetTargetSetInfoReq";
	}

	/**
	 * Object.clone gives a shallow field copy, and because the class implements Cloneable the
	 * catch branch is not reached.
	 */
	public final Object clone() {
        Object cloned = null;
        try {
        	cloned = super.clone();
        } catch (CloneNotSupportedException e) {
            assert (false);
        }
        return cloned;
    }

    public final void display(StringBuilder builder, int level) {
        new c_2(builder, level).a(this.sAppId, "sAppId");
    }

    public final void displaySimple(StringBuilder builder, int level) {
        new c_2(builder, level).a(this.sAppId, false);
    }

	public final boolean equals(Object obj) {
		if (!(obj instanceof GetTargetSetInfoReq))
			return false;
		GetTargetSetInfoReq that = (GetTargetSetInfoReq) obj;
		return (h.a(this.sAppId, that.sAppId));
	}
	
	public final String fullClassName() {
		return "com.tencent.tar.cloud.museum.protocol.qjce.GetTargetSetInfoReq";
	}

	public final String getSAppId() {
		return this.sAppId;
	}

	public final int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	public final void readFrom(e_2 _ix) {
		this.sAppId = _ix.b(0, false);
	}

	public final void setSAppId(String sAppId) {
        this.sAppId = sAppId;
    }

	/**
	 * A null sAppId is left out entirely, while the empty-string default is passed on with index
	 * 0, the same index readFrom uses.
	 */
	public final void writeTo(f _ox) {
		if (this.sAppId != null)
			_ox.a(this.sAppId, 0);
	}
}
