/*
 * Carries one exhibit's summary fields, each paired with a fixed number from 0 to 12. writeTo
 * hands the fields to _os in that numeric order, and readFrom assigns them back from _is under the
 * same numbers, so the two methods must keep using matching numbers for each field. display and
 * displaySimple feed the same fields, in declaration order, to a c_2 built over the caller's
 * StringBuilder. The getters and setters only read and assign the public fields, which callers may
 * also touch directly.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

/**
 * 返回给客户端的展品基本信息
 */
public final class ExhibitOutline extends g implements Cloneable
{

	static int cache_ePushType = 0;

	/**
	 * 展品id
	 */
	public int iTid =  0;

	/**
	 * 展品预览大图url
	 */
	public String sPicUrl = "";

	/**
	 * 展品标题
	 */
	public String sTitle = "";

	/**
	 * 展品的标签
	 */
	public String sTag = "";

	/**
	 * 展品来源描述
	 */
	public String sFrom = "";

	/**
	 * 展览ID
	 */
	public int iPid =  0;

	/**
	 * 展品距当前位置的距离
	 */
	public int iDistance =  0;

	/**
	 * 展品的推送类型
	 */
	public int ePushType =  0;

	/**
	 * 展览馆的纬度
	 */
	public String sLatitude = "";

	/**
	 * 展览馆的经度
	 */
	public String sLongitude = "";

	/**
	 * 展览馆的名称
	 */
	public String sMuseumName = "";

	/**
	 * 展品的辅助时间
	 */
	public String sShowTime = "";

	/**
	 * 热图的权重
	 */
	public int iWeight =  0;

	public ExhibitOutline()
	{
	}

	/**
	 * Stores every argument as given, in declaration order. Null strings are accepted here and are
	 * later skipped by writeTo rather than passed on.
	 */
	public ExhibitOutline(int iTid, String sPicUrl, String sTitle, String sTag, String sFrom, int iPid, int iDistance, int ePushType, String sLatitude, String sLongitude, String sMuseumName, String sShowTime, int iWeight)
	{
		this.iTid = iTid;
		this.sPicUrl = sPicUrl;
		this.sTitle = sTitle;
		this.sTag = sTag;
		this.sFrom = sFrom;
		this.iPid = iPid;
		this.iDistance = iDistance;
		this.ePushType = ePushType;
		this.sLatitude = sLatitude;
		this.sLongitude = sLongitude;
		this.sMuseumName = sMuseumName;
		this.sShowTime = sShowTime;
		this.iWeight = iWeight;
	}

	public String className()
	{
		return "qjce.ExhibitOutline";
	}

	public String fullClassName()
	{
		return "com.tencent.ar.museum.component.protocol.qjce.ExhibitOutline";
	}

	/**
	 * Returns false only for null; any other argument is cast to ExhibitOutline. The 13 per-field
	 * h.a results are joined with && in field order, so evaluation stops at the first field whose
	 * check is false.
	 */
	@Override
	public boolean equals(Object o)
	{
		if (o == null)
		{
			return false;
		}

		ExhibitOutline t = (ExhibitOutline) o;
		return (h.a(this.iTid, t.iTid) && h.a(this.sPicUrl, t.sPicUrl) && h.a(this.sTitle, t.sTitle) && h.a(this.sTag, t.sTag) && h.a(this.sFrom, t.sFrom) && h.a(this.iPid, t.iPid) && h.a(this.iDistance, t.iDistance) && h.a(this.ePushType, t.ePushType) && h.a(this.sLatitude, t.sLatitude) && h.a(this.sLongitude, t.sLongitude) && h.a(this.sMuseumName, t.sMuseumName) && h.a(this.sShowTime, t.sShowTime) && h.a(this.iWeight, t.iWeight));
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

	/**
	 * Returns whatever super.clone gives. If that throws CloneNotSupportedException, the assert
	 * only stops execution when assertions are enabled; otherwise the method returns null.
	 */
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
	 * The five int fields (iTid, iPid, iDistance, ePushType, iWeight) are always passed. Each of
	 * the eight String fields is passed only when non-null, so a null sTitle, for example, leaves
	 * number 2 out entirely instead of sending a null.
	 */
	@Override
	public void writeTo(f _os)
	{
		_os.a(iTid, 0);
		if (null != sPicUrl)
		{
			_os.a(sPicUrl, 1);
		}
		if (null != sTitle)
		{
			_os.a(sTitle, 2);
		}
		if (null != sTag)
		{
			_os.a(sTag, 3);
		}
		if (null != sFrom)
		{
			_os.a(sFrom, 4);
		}
		_os.a(iPid, 5);
		_os.a(iDistance, 6);
		_os.a(ePushType, 7);
		if (null != sLatitude)
		{
			_os.a(sLatitude, 8);
		}
		if (null != sLongitude)
		{
			_os.a(sLongitude, 9);
		}
		if (null != sMuseumName)
		{
			_os.a(sMuseumName, 10);
		}
		if (null != sShowTime)
		{
			_os.a(sShowTime, 11);
		}
		_os.a(iWeight, 12);
	}

	/**
	 * Each int read receives the field's current value alongside its number, whereas string fields
	 * are read by number alone and overwritten unconditionally. Every call here passes false as
	 * its last argument.
	 */
	@Override
	public void readFrom(e_2 _is)
	{
		this.iTid = _is.a(this.iTid, 0, false);
		this.sPicUrl = _is.b(1, false);
		this.sTitle = _is.b(2, false);
		this.sTag = _is.b(3, false);
		this.sFrom = _is.b(4, false);
		this.iPid = _is.a(this.iPid, 5, false);
		this.iDistance = _is.a(this.iDistance, 6, false);
		this.ePushType = _is.a(this.ePushType, 7, false);
		this.sLatitude = _is.b(8, false);
		this.sLongitude = _is.b(9, false);
		this.sMuseumName = _is.b(10, false);
		this.sShowTime = _is.b(11, false);
		this.iWeight = _is.a(this.iWeight, 12, false);
	}

	/**
	 * Pairs each value with its field name written as a string literal, so renaming a field
	 * without updating the literal leaves the old name in the output.
	 */
	@Override
	public void display(StringBuilder _os, int _level)
	{
		c_2 _ds = new c_2(_os, _level);
		_ds.a(iTid, "iTid");
		_ds.a(sPicUrl, "sPicUrl");
		_ds.a(sTitle, "sTitle");
		_ds.a(sTag, "sTag");
		_ds.a(sFrom, "sFrom");
		_ds.a(iPid, "iPid");
		_ds.a(iDistance, "iDistance");
		_ds.a(ePushType, "ePushType");
		_ds.a(sLatitude, "sLatitude");
		_ds.a(sLongitude, "sLongitude");
		_ds.a(sMuseumName, "sMuseumName");
		_ds.a(sShowTime, "sShowTime");
		_ds.a(iWeight, "iWeight");
	}

	/**
	 * Passes true with the first twelve fields and false only with iWeight, the final one,
	 * following the same field order as display.
	 */
	@Override
	public void displaySimple(StringBuilder _os, int _level)
	{
		c_2 _ds = new c_2(_os, _level);
		_ds.a(iTid, true);
		_ds.a(sPicUrl, true);
		_ds.a(sTitle, true);
		_ds.a(sTag, true);
		_ds.a(sFrom, true);
		_ds.a(iPid, true);
		_ds.a(iDistance, true);
		_ds.a(ePushType, true);
		_ds.a(sLatitude, true);
		_ds.a(sLongitude, true);
		_ds.a(sMuseumName, true);
		_ds.a(sShowTime, true);
		_ds.a(iWeight, false);
	}

	/**
	 * The accessors below apply no checks, so a setter accepts a null string, which writeTo then
	 * skips.
	 */
	public int getITid()
	{
		return iTid;
	}

	public void setITid(int iTid)
	{
		this.iTid = iTid;
	}

	public String getSPicUrl()
	{
		return sPicUrl;
	}

	public void setSPicUrl(String sPicUrl)
	{
		this.sPicUrl = sPicUrl;
	}

	public String getSTitle()
	{
		return sTitle;
	}

	public void setSTitle(String sTitle)
	{
		this.sTitle = sTitle;
	}

	public String getSTag()
	{
		return sTag;
	}

	public void setSTag(String sTag)
	{
		this.sTag = sTag;
	}

	public String getSFrom()
	{
		return sFrom;
	}

	public void setSFrom(String sFrom)
	{
		this.sFrom = sFrom;
	}

	public int getIPid()
	{
		return iPid;
	}

	public void setIPid(int iPid)
	{
		this.iPid = iPid;
	}

	public int getIDistance()
	{
		return iDistance;
	}

	public void setIDistance(int iDistance)
	{
		this.iDistance = iDistance;
	}

	public int getEPushType()
	{
		return ePushType;
	}

	public void setEPushType(int ePushType)
	{
		this.ePushType = ePushType;
	}

	public String getSLatitude()
	{
		return sLatitude;
	}

	public void setSLatitude(String sLatitude)
	{
		this.sLatitude = sLatitude;
	}

	public String getSLongitude()
	{
		return sLongitude;
	}

	public void setSLongitude(String sLongitude)
	{
		this.sLongitude = sLongitude;
	}

	public String getSMuseumName()
	{
		return sMuseumName;
	}

	public void setSMuseumName(String sMuseumName)
	{
		this.sMuseumName = sMuseumName;
	}

	public String getSShowTime()
	{
		return sShowTime;
	}

	public void setSShowTime(String sShowTime)
	{
		this.sShowTime = sShowTime;
	}

	public int getIWeight()
	{
		return iWeight;
	}

	public void setIWeight(int iWeight)
	{
		this.iWeight = iWeight;
	}

}
