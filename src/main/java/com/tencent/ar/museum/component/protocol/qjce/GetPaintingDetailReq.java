/*
 * Carries a single int id, numbered 0. writeTo passes it to out.a, readFrom assigns it from in
 * with the same number, and display, displaySimple and equals each deal with that one field.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class GetPaintingDetailReq
  extends g
  implements Cloneable
{
  public int iId = 0;
  
  public GetPaintingDetailReq() {}
  
  public GetPaintingDetailReq(int iId)
  {
    this.iId = iId;
  }
  
  public final String className()
  {
    return "qjce.GetPaintingDetailReq";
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
    new c_2(builder, indent).a(this.iId, "iId");
  }
  
  public final void displaySimple(StringBuilder builder, int indent)
  {
    // As the only and therefore last field, iId gets the false flag that the other classes give to
    // their final field.
    new c_2(builder, indent).a(this.iId, false);
  }
  
  public final boolean equals(Object o)
  {
    if (o == null) {
      return false;
    }
    // A null argument gives false; otherwise the result is whatever h.a returns for the two iId
    // values.
    return h.a(this.iId, ((GetPaintingDetailReq)o).iId);
  }
  
  public final String fullClassName()
  {
    return "com.tencent.ar.museum.component.protocol.qjce.GetPaintingDetailReq";
  }
  
  public final int getIId()
  {
    return this.iId;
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
    // The current iId is passed along with number 0, which must match writeTo.
    this.iId = in.a(this.iId, 0, false);
  }
  
  public final void setIId(int iId)
  {
    this.iId = iId;
  }
  
  public final void writeTo(f out)
  {
    out.a(this.iId, 0);
  }
}
