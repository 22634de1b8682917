/*
 * Holds a reply made of a result int numbered 0 and a list of ObjectRelatvieInfo numbered 1.
 * writeTo passes the int every time and passes the list only when it is non-null. readFrom assigns
 * both from in, passing the static cache_vInfo as a prototype for the list. display, displaySimple
 * and equals each go through eRet, then vInfo.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.ArrayList;

public final class GetObjectRelativeRsp
  extends g
  implements Cloneable
{
  static int cache_eRet;
  /**
   * Created by this initializer, which runs before the static block below, so the block can add
   * its element; all instances share this list.
   */
  static ArrayList<ObjectRelatvieInfo> cache_vInfo = new ArrayList();
  public int eRet = 0;
  public ArrayList<ObjectRelatvieInfo> vInfo = null;
  
  // Prototype element that tells the reader which type to decode
  static
  {
    ObjectRelatvieInfo relativeInfo = new ObjectRelatvieInfo();
    cache_vInfo.add(relativeInfo);
  }
  
  public GetObjectRelativeRsp() {}
  
  public GetObjectRelativeRsp(int eRet, ArrayList<ObjectRelatvieInfo> vInfo)
  {
    this.eRet = eRet;
    // The list reference is kept as given, so the caller and this object see the same list.
    this.vInfo = vInfo;
  }
  
  public final String className()
  {
    return "qjce.GetObjectRelativeRsp";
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
    displayer.a(this.vInfo, "vInfo");
  }
  
  public final void displaySimple(StringBuilder builder, int indent)
  {
    c_2 displayer = new c_2(builder, indent);
    displayer.a(this.eRet, true);
    displayer.a(this.vInfo, false);
  }
  
  public final boolean equals(Object o)
  {
    boolean bool = false;
    if (o != null)
    {
      o = (GetObjectRelativeRsp)o;
      bool = true;
      if ((!h.a(this.eRet, ((GetObjectRelativeRsp)o).eRet)) || (!h.a(this.vInfo, ((GetObjectRelativeRsp)o).vInfo))) {
        bool = false;
      }
    }
    return bool;
  }
  
  public final String fullClassName()
  {
    return "com.tencent.ar.museum.component.protocol.qjce.GetObjectRelativeRsp";
  }
  
  public final int getERet()
  {
    return this.eRet;
  }
  
  public final ArrayList<ObjectRelatvieInfo> getVInfo()
  {
    return this.vInfo;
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
    // The raw ArrayList cast is unchecked, so element types are not verified here; a wrong element
    // type only fails later, when an element is used as an ObjectRelatvieInfo.
    this.vInfo = ((ArrayList)in.a(cache_vInfo, 1, false));
  }
  
  public final void setERet(int eRet)
  {
    this.eRet = eRet;
  }
  
  public final void setVInfo(ArrayList<ObjectRelatvieInfo> vInfo)
  {
    this.vInfo = vInfo;
  }
  
  public final void writeTo(f out)
  {
    out.a(this.eRet, 0);
    // A null vInfo means only number 0 is passed to out.a.
    if (this.vInfo != null) {
      out.a(this.vInfo, 1);
    }
  }
}
