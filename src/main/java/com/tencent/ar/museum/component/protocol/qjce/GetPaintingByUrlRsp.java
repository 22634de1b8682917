/*
 * Holds a single int result, iRet, and moves it through the base class g: writeTo passes it to f
 * under index 0, and readFrom takes it back from e_2 under the same index. Display, equality and
 * cloning each act on this one field, and getIRet and setIRet give plain access to it.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class GetPaintingByUrlRsp
  extends g
  implements Cloneable
{
  public int iRet = 0;
  
  public GetPaintingByUrlRsp() {}
  
  public GetPaintingByUrlRsp(int iRet)
  {
    this.iRet = iRet;
  }
  
  public String className()
  {
    return "qjce.GetPaintingByUrlRsp";
  }
  
  public Object clone()
  {
    // If super.clone throws CloneNotSupportedException, only the assert runs, so with assertions
    // off the method returns null.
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
    displayer.a(this.iRet, "iRet");
  }
  
  public void displaySimple(StringBuilder builder, int level)
  {
    new c_2(builder, level).a(this.iRet, false);
  }
  
  public boolean equals(Object other)
  {
    if (other == null) {
      return false;
    }
    GetPaintingByUrlRsp that = (GetPaintingByUrlRsp)other;
    return h.a(this.iRet, that.iRet);
  }
  
  public String fullClassName()
  {
    return "com.tencent.ar.museum.component.protocol.qjce.GetPaintingByUrlRsp";
  }
  
  public int getIRet()
  {
    return this.iRet;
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
    // The current iRet is passed along with index 0, which must match the index writeTo uses or
    // the value will not round-trip.
    this.iRet = input.a(this.iRet, 0, false);
  }
  
  public void setIRet(int iRet)
  {
    this.iRet = iRet;
  }
  
  public void writeTo(f output)
  {
    output.a(this.iRet, 0);
  }
}
