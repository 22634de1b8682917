/*
 * Holds a return code at number 0 and a nested ExhibitionInfo at number 1. writeTo passes them to
 * _os, and readFrom rebuilds them from _is using a shared static ExhibitionInfo instance. The
 * display methods print both fields.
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
public final class GetExhibitionInfoRsp extends g implements Cloneable
{

	/**
	 * 返回码
	 */
	public int eRet =  0;

	/**
	 * 展览信息
	 */
	public ExhibitionInfo stInfo = null;

	public GetExhibitionInfoRsp()
	{
	}

	/**
	 * Stores stInfo by reference, so the caller's ExhibitionInfo and this response share one
	 * object.
	 */
	public GetExhibitionInfoRsp(int eRet, ExhibitionInfo stInfo)
	{
		this.eRet = eRet;
		this.stInfo = stInfo;
	}

	public String className()
	{
		return "qjce.GetExhibitionInfoRsp";
	}

	public String fullClassName()
	{
		return "com.tencent.ar.museum.component.protocol.qjce.GetExhibitionInfoRsp";
	}

	@Override
	public boolean equals(Object o)
	{
		if (o == null)
		{
			return false;
		}

		GetExhibitionInfoRsp t = (GetExhibitionInfoRsp) o;
		return (h.a(this.eRet, t.eRet) && h.a(this.stInfo, t.stInfo));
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
	 * When stInfo is null, only the return code is passed and number 1 is left out.
	 */
	@Override
	public void writeTo(f _os)
	{
		_os.a(eRet, 0);
		if (null != stInfo)
		{
			_os.a(stInfo, 1);
		}
	}

	static int cache_eRet = 0;
	/**
	 * One instance is created when the class loads and is shared by every readFrom call across all
	 * objects of this type.
	 */
	static ExhibitionInfo cache_stInfo = new ExhibitionInfo();

	/**
	 * The Object returned for number 1 is cast to ExhibitionInfo; the eRet read also receives its
	 * current value.
	 */
	@Override
	public void readFrom(e_2 _is)
	{
		this.eRet = _is.a(this.eRet, 0, false);
		this.stInfo = (ExhibitionInfo) _is.a(cache_stInfo, 1, false);
	}

	@Override
	public void display(StringBuilder _os, int _level)
	{
		c_2 _ds = new c_2(_os, _level);
		_ds.a(eRet, "eRet");
		_ds.a(stInfo, "stInfo");
	}

	@Override
	public void displaySimple(StringBuilder _os, int _level)
	{
		c_2 _ds = new c_2(_os, _level);
		_ds.a(eRet, true);
		_ds.a(stInfo, false);
	}

	public int getERet()
	{
		return eRet;
	}

	public void setERet(int eRet)
	{
		this.eRet = eRet;
	}

	public ExhibitionInfo getStInfo()
	{
		return stInfo;
	}

	public void setStInfo(ExhibitionInfo stInfo)
	{
		this.stInfo = stInfo;
	}

}
