/*
 * Holds a return code at number 0 and a list of ExhibitOutline entries at number 1. writeTo passes
 * both to _os, and readFrom rebuilds them from _is with the help of a static one-element template
 * list. The display methods list the same two fields.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.ArrayList;

/**
 * 展览列表
 */
public final class GetExhibitOutlineRsp extends g implements Cloneable
{

	/**
	 * 返回码
	 */
	public int eRet =  0;

	/**
	 * 展览列表
	 */
	public ArrayList<ExhibitOutline> vOutLine = null;

	public GetExhibitOutlineRsp()
	{
	}

	/**
	 * The list is stored by reference, so later changes the caller makes to it show up in this
	 * object.
	 */
	public GetExhibitOutlineRsp(int eRet, ArrayList<ExhibitOutline> vOutLine)
	{
		this.eRet = eRet;
		this.vOutLine = vOutLine;
	}

	public String className()
	{
		return "qjce.GetExhibitOutlineRsp";
	}

	public String fullClassName()
	{
		return "com.tencent.ar.museum.component.protocol.qjce.GetExhibitOutlineRsp";
	}

	@Override
	public boolean equals(Object o)
	{
		if (o == null)
		{
			return false;
		}

		GetExhibitOutlineRsp t = (GetExhibitOutlineRsp) o;
		return (h.a(this.eRet, t.eRet) && h.a(this.vOutLine, t.vOutLine));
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
	 * A null vOutLine is skipped, leaving number 1 out; an empty list is still passed.
	 */
	@Override
	public void writeTo(f _os)
	{
		_os.a(eRet, 0);
		if (null != vOutLine)
		{
			_os.a(vOutLine, 1);
		}
	}

	static int cache_eRet = 0;
	static ArrayList<ExhibitOutline> cache_vOutLine = new ArrayList<ExhibitOutline>();

	// 反序列化列表时使用的模板元素
	static
	{
		// Static initializers run in textual order, so this block works only while it follows the
		// cache_vOutLine declaration. Afterwards the list holds exactly one default
		// ExhibitOutline.
		ExhibitOutline outline = new ExhibitOutline();
		cache_vOutLine.add(outline);
	}

	@Override
	public void readFrom(e_2 _is)
	{
		this.eRet = _is.a(this.eRet, 0, false);
		// The same static list is passed on every call, for all instances, and the returned Object
		// is cast unchecked to ArrayList<ExhibitOutline>.
		this.vOutLine = (ArrayList<ExhibitOutline>) _is.a((Object) cache_vOutLine, 1, false);
	}

	@Override
	public void display(StringBuilder _os, int _level)
	{
		c_2 _ds = new c_2(_os, _level);
		_ds.a(eRet, "eRet");
		_ds.a(vOutLine, "vOutLine");
	}

	@Override
	public void displaySimple(StringBuilder _os, int _level)
	{
		c_2 _ds = new c_2(_os, _level);
		_ds.a(eRet, true);
		_ds.a(vOutLine, false);
	}

	public int getERet()
	{
		return eRet;
	}

	public void setERet(int eRet)
	{
		this.eRet = eRet;
	}

	public ArrayList<ExhibitOutline> getVOutLine()
	{
		return vOutLine;
	}

	public void setVOutLine(ArrayList<ExhibitOutline> vOutLine)
	{
		this.vOutLine = vOutLine;
	}

}
