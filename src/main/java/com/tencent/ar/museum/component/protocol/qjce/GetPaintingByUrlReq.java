/*
 * Wraps one string, a web URL, at number 0. writeTo passes it to _os only when it is non-null, and
 * readFrom replaces it with the value read from _is under the same number.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class GetPaintingByUrlReq extends g implements Cloneable
{

	/**
	 * Starts as the empty string; a null set through the constructor or setter is allowed and
	 * makes writeTo pass nothing.
	 */
	public String sWebUrl = "";

	public GetPaintingByUrlReq()
	{
	}

	public GetPaintingByUrlReq(String sWebUrl)
	{
		this.sWebUrl = sWebUrl;
	}

	public String className()
	{
		return "qjce.GetPaintingByUrlReq";
	}

	public String fullClassName()
	{
		return "com.tencent.ar.museum.component.protocol.qjce.GetPaintingByUrlReq";
	}

	/**
	 * Null gives false; otherwise the cast object's URL is checked with h.a, and that single check
	 * is the whole comparison.
	 */
	@Override
	public boolean equals(Object o)
	{
		if (o == null)
		{
			return false;
		}

		GetPaintingByUrlReq t = (GetPaintingByUrlReq) o;
		return (h.a(this.sWebUrl, t.sWebUrl));
	}

	@Override
	public int hashCode()
	{
		try
		{
			throw new Exception("Need define key first!");
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return 0;
	}

	@Override
	public Object clone()
	{
		Object o = null;
		try
		{
			o = super.clone();
		}
		catch (CloneNotSupportedException ex)
		{
			assert false;
		}
		return o;
	}

	@Override
	public void writeTo(f _os)
	{
		if (null != sWebUrl)
		{
			_os.a(sWebUrl, 0);
		}
	}

	@Override
	public void readFrom(e_2 _is)
	{
		this.sWebUrl = _is.b(0, false);
	}

	@Override
	public void display(StringBuilder _os, int _level)
	{
		c_2 _ds = new c_2(_os, _level);
		_ds.a(sWebUrl, "sWebUrl");
	}

	/**
	 * The single field is also the last one, so it gets false.
	 */
	@Override
	public void displaySimple(StringBuilder _os, int _level)
	{
		c_2 _ds = new c_2(_os, _level);
		_ds.a(sWebUrl, false);
	}

	public String getSWebUrl()
	{
		return sWebUrl;
	}

	public void setSWebUrl(String sWebUrl)
	{
		this.sWebUrl = sWebUrl;
	}

}
