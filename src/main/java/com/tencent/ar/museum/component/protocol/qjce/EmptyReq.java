/*
 * Wraps a single string, sText. writeTo passes it to the writer under number 0 when it is
 * non-null, and readFrom reads it back from number 0 through in.b.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class EmptyReq extends g implements Cloneable {

	public String sText="";
	
	public EmptyReq() {
		
	}

	public EmptyReq(String sText) {
		super();
		this.sText = sText;
	}

	public String className() {
		return "qjce.EmptyReq";
	}

	public String fullClassName() {
		return "com.tencent.ar.museum.component.protocol.qjce.EmptyReq";
	}

	public void writeTo(f o) {
		if (this.sText != null) {
			o.a( this.sText, 0);
		}		
	}

	public void display(StringBuilder sb, int level) {
		c_2 lt = new c_2(sb, level);
		lt.a( this.sText, "sText");		
	}

	/**
	 * With only one field, sText is also the last field, so it gets false.
	 */
	public void displaySimple(StringBuilder sb, int level) {
		c_2 lt = new c_2(sb, level);
		lt.a( this.sText, false);
	}

	/**
	 * Null yields false; otherwise the argument is cast to EmptyReq and sText is compared through
	 * h.a.
	 */
	public boolean equals(Object o) {
		if (o == null) 
			return false;
		EmptyReq t = (EmptyReq) o;
		return (h.a( this.sText, t.sText));
	}

	/**
	 * The return sits after the catch, but the outcome matches the other types: a printed stack
	 * trace and 0.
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
	public String getSText() {
		return sText;
	}

	public void setSText(String sText) {
		this.sText = sText;
	}

	public void readFrom(e_2 in) {
		this.sText = in.b( 0, false);		
	}

	
}
