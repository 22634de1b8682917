/*
 * Holds the nearest-museum reply as a result int numbered 0 and a MuseumMetaInfo numbered 1.
 * writeTo always passes the int to out.a but passes the MuseumMetaInfo only when it is non-null.
 * readFrom assigns both from in, handing the static cache_stMuseumMeta over as a prototype for
 * number 1. display, displaySimple and equals cover the same two fields in that order.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class GetNearestMuseumRsp
  extends g
  implements Cloneable
{
  static int cache_eRet;
  /**
   * One instance made at class load and shared by every GetNearestMuseumRsp; readFrom passes it to
   * in.a on each call.
   */
  static MuseumMetaInfo cache_stMuseumMeta = new MuseumMetaInfo();
  public int eRet = 0;
  public MuseumMetaInfo stMuseumMeta = null;
  
  public GetNearestMuseumRsp() {}
  
  public GetNearestMuseumRsp(int eRet, MuseumMetaInfo stMuseumMeta)
  {
    this.eRet = eRet;
    // Keeps the caller's MuseumMetaInfo reference, not a copy.
    this.stMuseumMeta = stMuseumMeta;
  }
  
  public final String className()
  {
    return "qjce.GetNearestMuseumRsp";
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
    displayer.a(this.stMuseumMeta, "stMuseumMeta");
  }
  
  public final void displaySimple(StringBuilder builder, int indent)
  {
    c_2 displayer = new c_2(builder, indent);
    displayer.a(this.eRet, true);
    // stMuseumMeta, the last field, gets false where eRet gets true.
    displayer.a(this.stMuseumMeta, false);
  }
  
  public final boolean equals(Object o)
  {
    boolean bool = false;
    if (o != null)
    {
      o = (GetNearestMuseumRsp)o;
      bool = true;
      if ((!h.a(this.eRet, ((GetNearestMuseumRsp)o).eRet)) || (!h.a(this.stMuseumMeta, ((GetNearestMuseumRsp)o).stMuseumMeta))) {
        bool = false;
      }
    }
    return bool;
  }
  
  public final String fullClassName()
  {
    return "com.tencent.ar.museum.component.protocol.qjce.GetNearestMuseumRsp";
  }
  
  public final int getERet()
  {
    return this.eRet;
  }
  
  public final MuseumMetaInfo getStMuseumMeta()
  {
    return this.stMuseumMeta;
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
    // The return of in.a is cast to MuseumMetaInfo, so any other type for number 1 ends in a
    // ClassCastException.
    this.stMuseumMeta = ((MuseumMetaInfo)in.a(cache_stMuseumMeta, 1, false));
  }
  
  public final void setERet(int eRet)
  {
    this.eRet = eRet;
  }
  
  public final void setStMuseumMeta(MuseumMetaInfo stMuseumMeta)
  {
    this.stMuseumMeta = stMuseumMeta;
  }
  
  public final void writeTo(f out)
  {
    out.a(this.eRet, 0);
    // Leaving stMuseumMeta null makes writeTo pass only number 0.
    if (this.stMuseumMeta != null) {
      out.a(this.stMuseumMeta, 1);
    }
  }
}
