/*
 * Wraps a single int id, iId, for a request: writeTo places it under index 0, and readFrom reads
 * the same index back, passing the current value along. display, displaySimple, equals and clone
 * each deal only with that one field.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class GetViewDetailReq
  extends g
  implements Cloneable
{
  /**
   * Defaults to 0 when the object is built with the no-argument constructor.
   */
  public int iId = 0;
  
  public GetViewDetailReq() {}
  
  public GetViewDetailReq(int iId)
  {
    this.iId = iId;
  }
  
  public String className()
  {
    return "qjce.GetViewDetailReq";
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
    // With assertions off, a CloneNotSupportedException from super.clone leaves result null, and
    // that null is what the caller gets.
    return result;
  }
  
  public void display(StringBuilder builder, int level)
  {
    c_2 displayer = new c_2(builder, level);
    displayer.a(this.iId, "iId");
  }
  
  public void displaySimple(StringBuilder builder, int level)
  {
    new c_2(builder, level).a(this.iId, false);
  }
  
  public boolean equals(Object other)
  {
    if (other == null) {
      return false;
    }
    GetViewDetailReq that = (GetViewDetailReq)other;
    return h.a(this.iId, that.iId);
  }
  
  public String fullClassName()
  {
    return "com.tencent.ar.museum.component.protocol.qjce.GetViewDetailReq";
  }
  
  public int getIId()
  {
    return this.iId;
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
    this.iId = input.a(this.iId, 0, false);
  }
  
  public void setIId(int iId)
  {
    this.iId = iId;
  }
  
  public void writeTo(f output)
  {
    // Always written, including when iId is 0, because an int field has no null case to skip.
    output.a(this.iId, 0);
  }
}
