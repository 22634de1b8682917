/*
 * Carries an object id and a type int, numbered 0 and 1. writeTo passes both to out.a every time,
 * and readFrom assigns them from in with the same numbers and a false flag. display, displaySimple
 * and equals all handle iObjectId before eType.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class GetObjectRelativeReq
  extends g
  implements Cloneable
{
  static int cache_eType;
  public int eType = 0;
  public int iObjectId = 0;
  
  public GetObjectRelativeReq() {}
  
  /**
   * Takes iObjectId first and eType second, matching their numbers rather than the order the
   * fields are declared in; two int arguments swapped by mistake still compile.
   */
  public GetObjectRelativeReq(int iObjectId, int eType)
  {
    this.iObjectId = iObjectId;
    this.eType = eType;
  }
  
  public final String className()
  {
    return "qjce.GetObjectRelativeReq";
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
    displayer.a(this.iObjectId, "iObjectId");
    displayer.a(this.eType, "eType");
  }
  
  public final void displaySimple(StringBuilder builder, int indent)
  {
    c_2 displayer = new c_2(builder, indent);
    displayer.a(this.iObjectId, true);
    displayer.a(this.eType, false);
  }
  
  public final boolean equals(Object o)
  {
    boolean bool = false;
    if (o != null)
    {
      o = (GetObjectRelativeReq)o;
      bool = true;
      // Returns false as soon as h.a rejects the iObjectId pair; the eType pair is only passed
      // when the ids pass.
      if ((!h.a(this.iObjectId, ((GetObjectRelativeReq)o).iObjectId)) || (!h.a(this.eType, ((GetObjectRelativeReq)o).eType))) {
        bool = false;
      }
    }
    return bool;
  }
  
  public final String fullClassName()
  {
    return "com.tencent.ar.museum.component.protocol.qjce.GetObjectRelativeReq";
  }
  
  public final int getEType()
  {
    return this.eType;
  }
  
  public final int getIObjectId()
  {
    return this.iObjectId;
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
    // Each call passes the field's current value with its number, so the numbers 0 and 1 here must
    // stay the same as in writeTo.
    this.iObjectId = in.a(this.iObjectId, 0, false);
    this.eType = in.a(this.eType, 1, false);
  }
  
  public final void setEType(int eType)
  {
    this.eType = eType;
  }
  
  public final void setIObjectId(int iObjectId)
  {
    this.iObjectId = iObjectId;
  }
  
  public final void writeTo(f out)
  {
    out.a(this.iObjectId, 0);
    out.a(this.eType, 1);
  }
}
