/*
 * Holds a painting detail reply: a result int numbered 0 and a PaintingDetail numbered 1. writeTo
 * always passes the int and passes the PaintingDetail only when it is non-null. readFrom assigns
 * both from in, using the static cache_stDetail as a prototype for number 1. display,
 * displaySimple and equals cover eRet, then stDetail.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class GetPaintingDetailRsp
  extends g
  implements Cloneable
{
  static int cache_eRet;
  /**
   * Built once at class load and shared by all instances; each readFrom call passes this same
   * object to in.a.
   */
  static PaintingDetail cache_stDetail = new PaintingDetail();
  public int eRet = 0;
  public PaintingDetail stDetail = null;
  
  public GetPaintingDetailRsp() {}
  
  public GetPaintingDetailRsp(int eRet, PaintingDetail stDetail)
  {
    this.eRet = eRet;
    // Keeps the caller's PaintingDetail reference rather than a copy.
    this.stDetail = stDetail;
  }
  
  public final String className()
  {
    return "qjce.GetPaintingDetailRsp";
  }
  
  public final Object clone()
  {
    Object cloned = null;
    try
    {
      Object copy = super.clone();
      cloned = copy;
    }
    catch (CloneNotSupportedException e)
    {
      assert (false);
    }
    return cloned;
  }
  
  public final void display(StringBuilder builder, int indent)
  {
    c_2 displayer = new c_2(builder, indent);
    displayer.a(this.eRet, "eRet");
    displayer.a(this.stDetail, "stDetail");
  }
  
  public final void displaySimple(StringBuilder builder, int indent)
  {
    c_2 displayer = new c_2(builder, indent);
    displayer.a(this.eRet, true);
    displayer.a(this.stDetail, false);
  }
  
  public final boolean equals(Object o)
  {
    boolean bool = false;
    if (o != null)
    {
      o = (GetPaintingDetailRsp)o;
      bool = true;
      // If h.a returns false for the eRet pair, the stDetail pair is never passed.
      if ((!h.a(this.eRet, ((GetPaintingDetailRsp)o).eRet)) || (!h.a(this.stDetail, ((GetPaintingDetailRsp)o).stDetail))) {
        bool = false;
      }
    }
    return bool;
  }
  
  public final String fullClassName()
  {
    return "com.tencent.ar.museum.component.protocol.qjce.GetPaintingDetailRsp";
  }
  
  public final int getERet()
  {
    return this.eRet;
  }
  
  public final PaintingDetail getStDetail()
  {
    return this.stDetail;
  }
  
  // No key fields are defined, so hashing only reports the problem
  public final int hashCode()
  {
    try
    {
      throw new Exception("Need define key first!");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return 0;
  }
  
  public final void readFrom(e_2 in)
  {
    this.eRet = in.a(this.eRet, 0, false);
    // Because of the cast, in.a must return a PaintingDetail for number 1, or a ClassCastException
    // is thrown.
    this.stDetail = ((PaintingDetail)in.a(cache_stDetail, 1, false));
  }
  
  public final void setERet(int eRet)
  {
    this.eRet = eRet;
  }
  
  public final void setStDetail(PaintingDetail stDetail)
  {
    this.stDetail = stDetail;
  }
  
  public final void writeTo(f out)
  {
    out.a(this.eRet, 0);
    // With stDetail null, only number 0 reaches out.a.
    if (this.stDetail != null) {
      out.a(this.stDetail, 1);
    }
  }
}
