/*
 * Carries a latitude and a longitude as two doubles numbered 0 and 1. writeTo passes both to out.a
 * with no null check, since doubles cannot be null, and readFrom assigns both from in with the
 * same numbers. display, displaySimple and equals each walk the two fields in the same order,
 * latitude first.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class GetNearestMuseumReq
  extends g
  implements Cloneable
{
  public double dLatitude = 0.0D;
  public double dLongitude = 0.0D;
  
  public GetNearestMuseumReq() {}
  
  /**
   * Latitude comes first and longitude second; both are double, so a call with the two swapped
   * still compiles and only puts the values in the wrong fields.
   */
  public GetNearestMuseumReq(double dLatitude, double dLongitude)
  {
    this.dLatitude = dLatitude;
    this.dLongitude = dLongitude;
  }
  
  public final String className()
  {
    return "qjce.GetNearestMuseumReq";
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
    displayer.a(this.dLatitude, "dLatitude");
    displayer.a(this.dLongitude, "dLongitude");
  }
  
  public final void displaySimple(StringBuilder builder, int indent)
  {
    c_2 displayer = new c_2(builder, indent);
    displayer.a(this.dLatitude, true);
    displayer.a(this.dLongitude, false);
  }
  
  public final boolean equals(Object o)
  {
    boolean bool = false;
    if (o != null)
    {
      o = (GetNearestMuseumReq)o;
      bool = true;
      // Short-circuits after the latitude pair if h.a returns false for it, so the longitude pair
      // is only checked when the latitude pair passes.
      if ((!h.a(this.dLatitude, ((GetNearestMuseumReq)o).dLatitude)) || (!h.a(this.dLongitude, ((GetNearestMuseumReq)o).dLongitude))) {
        bool = false;
      }
    }
    return bool;
  }
  
  public final String fullClassName()
  {
    return "com.tencent.ar.museum.component.protocol.qjce.GetNearestMuseumReq";
  }
  
  public final double getDLatitude()
  {
    return this.dLatitude;
  }
  
  public final double getDLongitude()
  {
    return this.dLongitude;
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
    // Unlike the readFrom methods of the other classes here, both calls pass true as the last
    // argument; the numbers 0 and 1 must match writeTo.
    this.dLatitude = in.a(this.dLatitude, 0, true);
    this.dLongitude = in.a(this.dLongitude, 1, true);
  }
  
  public final void setDLatitude(double dLatitude)
  {
    this.dLatitude = dLatitude;
  }
  
  public final void setDLongitude(double dLongitude)
  {
    this.dLongitude = dLongitude;
  }
  
  public final void writeTo(f out)
  {
    out.a(this.dLatitude, 0);
    out.a(this.dLongitude, 1);
  }
}
