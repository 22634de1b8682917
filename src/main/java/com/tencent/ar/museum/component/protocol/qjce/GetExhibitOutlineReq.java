/*
 * Carries a client position as two doubles plus an int range, numbered 1 to 3 rather than starting
 * at 0. writeTo passes these to _os and readFrom assigns them back from _is, while display and
 * displaySimple list the same three fields in the same order.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

/**
 * 请求当前位置周边的展览基本信息
 */
public final class GetExhibitOutlineReq extends g implements Cloneable
{

	/**
	 * 客户端纬度
	 */
	public double dLatitude =  0.0d;

	/**
	 * 客户端经度
	 */
	public double dLongitude =  0.0d;

	/**
	 * 请求数据的有效范围
	 */
	public int iRange =  0;

	public GetExhibitOutlineReq()
	{
	}

	/**
	 * Takes the coordinates as doubles, unlike ExhibitOutline, which carries latitude and
	 * longitude as strings.
	 */
	public GetExhibitOutlineReq(double dLatitude, double dLongitude, int iRange)
	{
		this.dLatitude = dLatitude;
		this.dLongitude = dLongitude;
		this.iRange = iRange;
	}

	public String className()
	{
		return "qjce.GetExhibitOutlineReq";
	}

	public String fullClassName()
	{
		return "com.tencent.ar.museum.component.protocol.qjce.GetExhibitOutlineReq";
	}

	/**
	 * A null argument gives false. Otherwise, after the cast, both coordinates and the range are
	 * checked through h.a and joined with &&.
	 */
	@Override
	public boolean equals(Object o)
	{
		if (o == null)
		{
			return false;
		}

		GetExhibitOutlineReq t = (GetExhibitOutlineReq) o;
		return (h.a(this.dLatitude, t.dLatitude) && h.a(this.dLongitude, t.dLongitude) && h.a(this.iRange, t.iRange));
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
	 * All three fields are primitives, so each is passed on every call with no null check,
	 * latitude first at number 1.
	 */
	@Override
	public void writeTo(f _os)
	{
		_os.a(dLatitude, 1);
		_os.a(dLongitude, 2);
		_os.a(iRange, 3);
	}

	/**
	 * The two coordinate reads pass true as the last argument and the range read passes false, so
	 * the flag differs between numbers 1 and 2 on one side and 3 on the other.
	 */
	@Override
	public void readFrom(e_2 _is)
	{
		this.dLatitude = _is.a(this.dLatitude, 1, true);
		this.dLongitude = _is.a(this.dLongitude, 2, true);
		this.iRange = _is.a(this.iRange, 3, false);
	}

	@Override
	public void display(StringBuilder _os, int _level)
	{
		c_2 _ds = new c_2(_os, _level);
		_ds.a(dLatitude, "dLatitude");
		_ds.a(dLongitude, "dLongitude");
		_ds.a(iRange, "iRange");
	}

	@Override
	public void displaySimple(StringBuilder _os, int _level)
	{
		c_2 _ds = new c_2(_os, _level);
		_ds.a(dLatitude, true);
		_ds.a(dLongitude, true);
		_ds.a(iRange, false);
	}

	public double getDLatitude()
	{
		return dLatitude;
	}

	public void setDLatitude(double dLatitude)
	{
		this.dLatitude = dLatitude;
	}

	public double getDLongitude()
	{
		return dLongitude;
	}

	public void setDLongitude(double dLongitude)
	{
		this.dLongitude = dLongitude;
	}

	public int getIRange()
	{
		return iRange;
	}

	public void setIRange(int iRange)
	{
		this.iRange = iRange;
	}

}
