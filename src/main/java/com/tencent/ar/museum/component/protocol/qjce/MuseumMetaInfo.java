/*
 * Carries one museum's id and name through the numbered-field encoding: writeTo emits iId under
 * number 0 and sName under 1, and readFrom fills them back by the same numbers. equals compares
 * both fields in that order, and display and displaySimple render them into a StringBuilder.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

/**
 * The museum named in GetNearestMuseumRsp: id and name, as fields 0 and 1.
 */
public final class MuseumMetaInfo
  extends g
  implements Cloneable
{
  public int iId = 0;
  public String sName = "";
  
  public MuseumMetaInfo() {}
  
  public final String className()
  {
    return "qjce.MuseumMetaInfo";
  }
  
  public final Object clone()
  {
    try
    {
      return super.clone();
    }
    catch (CloneNotSupportedException e)
    {
      assert (false);
    }
    return null;
  }
  
  public final void display(StringBuilder builder, int indent)
  {
    c_2 displayer = new c_2(builder, indent);
    displayer.a(this.iId, "iId");
    displayer.a(this.sName, "sName");
  }
  
  public final void displaySimple(StringBuilder builder, int indent)
  {
    c_2 displayer = new c_2(builder, indent);
    displayer.a(this.iId, true);
    displayer.a(this.sName, false);
  }
  
  public final boolean equals(Object o)
  {
    if (o == null) {
      return false;
    }
    MuseumMetaInfo info = (MuseumMetaInfo)o;
    return h.a(this.iId, info.iId) && h.a(this.sName, info.sName);
  }
  
  public final String fullClassName()
  {
    // The literal is not derived from the class, so a rename or a package move must update it and
    // className by hand.
    return "com.tencent.ar.museum.component.protocol.qjce.MuseumMetaInfo";
  }
  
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
    this.iId = in.a(this.iId, 0, false);
    // sName is filled from b under number 1, the number writeTo uses for it; iId, read just above,
    // is passed its current value.
    this.sName = in.b(1, false);
  }
  
  public final void writeTo(f out)
  {
    out.a(this.iId, 0);
    // sName starts as an empty string, so it is written unless a caller set it to null, in which
    // case number 1 is left out.
    if (this.sName != null) {
      out.a(this.sName, 1);
    }
  }
}
