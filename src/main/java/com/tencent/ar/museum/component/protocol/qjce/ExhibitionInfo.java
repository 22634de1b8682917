/*
 * Carries the general record for one exhibition hall as four fields numbered 0 to 3. writeTo
 * passes them to _os and readFrom assigns them back from _is under the same numbers, while display
 * and displaySimple list them in that order.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

/**
 * 展览馆通用信息
 */
public final class ExhibitionInfo extends g implements Cloneable
{

	/**
	 * 频道ID
	 */
	public int iId =  0;

	/**
	 * 展览馆名称描述
	 */
	public String sName = "";

	/**
	 * 展览馆的描述信息
	 */
	public String sDescription = "";

	/**
	 * 第三方图馆的ID
	 */
	public int iMuseumId =  0;

	public ExhibitionInfo()
	{
	}

	/**
	 * Keeps the arguments as given; a null name or description is allowed and is simply omitted by
	 * writeTo.
	 */
	public ExhibitionInfo(int iId, String sName, String sDescription, int iMuseumId)
	{
		this.iId = iId;
		this.sName = sName;
		this.sDescription = sDescription;
		this.iMuseumId = iMuseumId;
	}

	public String className()
	{
		return "qjce.ExhibitionInfo";
	}

	public String fullClassName()
	{
		return "com.tencent.ar.museum.component.protocol.qjce.ExhibitionInfo";
	}

	/**
	 * Null yields false. Otherwise the argument is cast, and the id, name, description and museum
	 * id checks are combined with &&, stopping at the first false.
	 */
	@Override
	public boolean equals(Object o)
	{
		if (o == null)
		{
			return false;
		}

		ExhibitionInfo t = (ExhibitionInfo) o;
		return (h.a(this.iId, t.iId) && h.a(this.sName, t.sName) && h.a(this.sDescription, t.sDescription) && h.a(this.iMuseumId, t.iMuseumId));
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
	 * The two ints at numbers 0 and 3 are always passed; sName at 1 and sDescription at 2 are
	 * passed only when non-null.
	 */
	@Override
	public void writeTo(f _os)
	{
		_os.a(iId, 0);
		if (null != sName)
		{
			_os.a(sName, 1);
		}
		if (null != sDescription)
		{
			_os.a(sDescription, 2);
		}
		_os.a(iMuseumId, 3);
	}

	/**
	 * The strings are replaced by whatever _is.b returns for numbers 1 and 2, while the int reads
	 * also receive the current field value.
	 */
	@Override
	public void readFrom(e_2 _is)
	{
		this.iId = _is.a(this.iId, 0, false);
		this.sName = _is.b(1, false);
		this.sDescription = _is.b(2, false);
		this.iMuseumId = _is.a(this.iMuseumId, 3, false);
	}

	@Override
	public void display(StringBuilder _os, int _level)
	{
		c_2 _ds = new c_2(_os, _level);
		_ds.a(iId, "iId");
		_ds.a(sName, "sName");
		_ds.a(sDescription, "sDescription");
		_ds.a(iMuseumId, "iMuseumId");
	}

	/**
	 * Only the final field, iMuseumId, gets false; the three before it get true.
	 */
	@Override
	public void displaySimple(StringBuilder _os, int _level)
	{
		c_2 _ds = new c_2(_os, _level);
		_ds.a(iId, true);
		_ds.a(sName, true);
		_ds.a(sDescription, true);
		_ds.a(iMuseumId, false);
	}

	public int getIId()
	{
		return iId;
	}

	public void setIId(int iId)
	{
		this.iId = iId;
	}

	public String getSName()
	{
		return sName;
	}

	public void setSName(String sName)
	{
		this.sName = sName;
	}

	public String getSDescription()
	{
		return sDescription;
	}

	public void setSDescription(String sDescription)
	{
		this.sDescription = sDescription;
	}

	public int getIMuseumId()
	{
		return iMuseumId;
	}

	public void setIMuseumId(int iMuseumId)
	{
		this.iMuseumId = iMuseumId;
	}

}
