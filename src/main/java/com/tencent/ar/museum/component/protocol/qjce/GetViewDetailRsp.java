/*
 * Pairs an int code, eRet, with a nested ViewDetail, stDetail, at indexes 0 and 1. writeTo emits
 * eRet and then stDetail when it is present. readFrom reads both back in the same index order and
 * uses the static cache_stDetail as the prototype for the nested value. The other methods display,
 * compare and clone both fields.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class GetViewDetailRsp
  extends g
  implements Cloneable
{
  static int cache_eRet;
  // Prototype used to read stDetail.
  static ViewDetail cache_stDetail = new ViewDetail();
  public int eRet = 0;
  /**
   * Stays null until it is set or read; while it is null, writeTo skips index 1.
   */
  public ViewDetail stDetail = null;
  
  public GetViewDetailRsp() {}
  
  public GetViewDetailRsp(int eRet, ViewDetail stDetail)
  {
    this.eRet = eRet;
    this.stDetail = stDetail;
  }
  
  public String className()
  {
    return "qjce.GetViewDetailRsp";
  }
  
  public Object clone()
  {
    Object result = null;
    try
    {
      Object cloned = super.clone();
      result = cloned;
    }
    catch (CloneNotSupportedException ex)
    {
      assert (false);
    }
    return result;
  }
  
  public void display(StringBuilder builder, int level)
  {
    c_2 displayer = new c_2(builder, level);
    displayer.a(this.eRet, "eRet");
    displayer.a(this.stDetail, "stDetail");
  }
  
  public void displaySimple(StringBuilder builder, int level)
  {
    c_2 displayer = new c_2(builder, level);
    displayer.a(this.eRet, true);
    displayer.a(this.stDetail, false);
  }
  
  public boolean equals(Object other)
  {
    if (other == null) {
      return false;
    }
    GetViewDetailRsp that = (GetViewDetailRsp)other;
    return (h.a(this.eRet, that.eRet)) && (h.a(this.stDetail, that.stDetail));
  }
  
  public String fullClassName()
  {
    return "com.tencent.ar.museum.component.protocol.qjce.GetViewDetailRsp";
  }
  
  public int getERet()
  {
    return this.eRet;
  }
  
  public ViewDetail getStDetail()
  {
    return this.stDetail;
  }
  
  // No key fields are defined, so the hash is always 0.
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
  
  public void readFrom(e_2 input)
  {
    this.eRet = input.a(this.eRet, 0, false);
    // cache_stDetail is one shared static instance handed to every read, and the returned object
    // is cast to ViewDetail.
    this.stDetail = ((ViewDetail)input.a(cache_stDetail, 1, false));
  }
  
  public void setERet(int eRet)
  {
    this.eRet = eRet;
  }
  
  public void setStDetail(ViewDetail stDetail)
  {
    this.stDetail = stDetail;
  }
  
  public void writeTo(f output)
  {
    output.a(this.eRet, 0);
    if (this.stDetail != null) {
      output.a(this.stDetail, 1);
    }
  }
}
