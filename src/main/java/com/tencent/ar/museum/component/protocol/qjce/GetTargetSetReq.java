/*
 * Carries one string, sAppId: writeTo emits it under index 0 when it is non-null, and readFrom
 * reads index 0 back into the field. The remaining methods display, compare and clone that one
 * field, all through helpers in com.qq.taf.a.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class GetTargetSetReq
  extends g
  implements Cloneable
{
  /**
   * Starts as the empty string, so a default instance is written with index 0 present; index 0 is
   * dropped only when null is set through the constructor or the setter.
   */
  public String sAppId = "";
  
  public GetTargetSetReq() {}
  
  public GetTargetSetReq(String sAppId)
  {
    this.sAppId = sAppId;
  }
  
  public String className()
  {
    return "qjce.GetTargetSetReq";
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
    displayer.a(this.sAppId, "sAppId");
  }
  
  public void displaySimple(StringBuilder builder, int level)
  {
    new c_2(builder, level).a(this.sAppId, false);
  }
  
  public boolean equals(Object other)
  {
    if (other == null) {
      return false;
    }
    GetTargetSetReq that = (GetTargetSetReq)other;
    return h.a(this.sAppId, that.sAppId);
  }
  
  public String fullClassName()
  {
    return "com.tencent.ar.museum.component.protocol.qjce.GetTargetSetReq";
  }
  
  public String getSAppId()
  {
    return this.sAppId;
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
    // Unlike the int readers in this package, no current value is passed here, and the returned
    // string replaces sAppId outright.
    this.sAppId = input.b(0, false);
  }
  
  public void setSAppId(String sAppId)
  {
    this.sAppId = sAppId;
  }
  
  public void writeTo(f output)
  {
    if (this.sAppId != null) {
      output.a(this.sAppId, 0);
    }
  }
}
