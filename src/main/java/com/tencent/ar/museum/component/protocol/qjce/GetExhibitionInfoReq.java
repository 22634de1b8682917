/*
 * Wraps a single exhibition id at number 0, which writeTo passes to _os, readFrom assigns back
 * from _is, and the display methods print.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

/**
 * 获取展览信息
 */
public final class GetExhibitionInfoReq extends g implements Cloneable
{

	/**
	 * 展览ID
	 */
	public int iId =  0;

	public GetExhibitionInfoReq()
	{
	}

	public GetExhibitionInfoReq(int iId)
	{
		this.iId = iId;
	}

	public String className()
	{
		return "qjce.GetExhibitionInfoReq";
	}

	public String fullClassName()
	{
		return "com.tencent.ar.museum.component.protocol.qjce.GetExhibitionInfoReq";
	}

	/**
	 * A null argument gives false; any other is cast, and equality rests on the one id check.
	 */
	@Override
	public boolean equals(Object o)
	{
		if (o == null)
		{
			return false;
		}

		GetExhibitionInfoReq t = (GetExhibitionInfoReq) o;
		return (h.a(this.iId, t.iId));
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

	/**
	 * The id is a primitive, so it is passed on every call with no null check, and a default
	 * instance sends 0.
	 */
	@Override
	public void writeTo(f _os)
	{
		_os.a(iId, 0);
	}

	@Override
	public void readFrom(e_2 _is)
	{
		this.iId = _is.a(this.iId, 0, false);
	}

	@Override
	public void display(StringBuilder _os, int _level)
	{
		c_2 _ds = new c_2(_os, _level);
		_ds.a(iId, "iId");
	}

	/**
	 * With only one field, its call is also the last one and gets false.
	 */
	@Override
	public void displaySimple(StringBuilder _os, int _level)
	{
		c_2 _ds = new c_2(_os, _level);
		_ds.a(iId, false);
	}

	public int getIId()
	{
		return iId;
	}

	public void setIId(int iId)
	{
		this.iId = iId;
	}

}
