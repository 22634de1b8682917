/*
 * Holds a museum list reply as five fields bound to the numbers 0 to 4: a result int, a list of
 * MuseumInfo, a byte array and two more ints. writeTo hands the fields to out.a in that numbered
 * order, and readFrom assigns them back from in with the same numbers, passing the static
 * cache_vMuseum list as a prototype for the list field. display and displaySimple pass the same
 * five fields to a c_2 built on the caller's builder and indent. equals passes each field pair to
 * h.a and gives true only when every call returns true; a null argument gives false.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.ArrayList;

public final class GetMuseumListRsp
  extends g
  implements Cloneable
{
  static int cache_eRet;
  /**
   * Created here, and this initializer runs before the static block below in textual order, so the
   * block finds a list to add to; every instance shares this one list.
   */
  static ArrayList<MuseumInfo> cache_vMuseum = new ArrayList();
  static byte[] cache_vContextData;
  public int eRet = 0;
  public int iHasNext = 0;
  public int iVer = 0;
  public byte[] vContextData = null;
  public ArrayList<MuseumInfo> vMuseum = null;
  
  // Prototype values that tell the reader which element types to decode
  static
  {
    MuseumInfo museumInfo = new MuseumInfo();
    cache_vMuseum.add(museumInfo);
    cache_vContextData = new byte[1];
    cache_vContextData[0] = 0;
  }
  
  public GetMuseumListRsp() {}
  
  /**
   * Stores the list and array references without copying them, so later changes the caller makes
   * show through this object.
   */
  public GetMuseumListRsp(int eRet, ArrayList<MuseumInfo> vMuseum, byte[] vContextData, int iVer, int iHasNext)
  {
    this.eRet = eRet;
    this.vMuseum = vMuseum;
    this.vContextData = vContextData;
    this.iVer = iVer;
    this.iHasNext = iHasNext;
  }
  
  public final String className()
  {
    return "qjce.GetMuseumListRsp";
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
      // With assertions disabled this line does nothing and clone returns null, because cloned is
      // only set after super.clone succeeds.
      assert (false);
    }
    return cloned;
  }
  
  public final void display(StringBuilder builder, int indent)
  {
    c_2 displayer = new c_2(builder, indent);
    displayer.a(this.eRet, "eRet");
    displayer.a(this.vMuseum, "vMuseum");
    displayer.a(this.vContextData, "vContextData");
    displayer.a(this.iVer, "iVer");
    displayer.a(this.iHasNext, "iHasNext");
  }
  
  public final void displaySimple(StringBuilder builder, int indent)
  {
    c_2 displayer = new c_2(builder, indent);
    displayer.a(this.eRet, true);
    displayer.a(this.vMuseum, true);
    displayer.a(this.vContextData, true);
    displayer.a(this.iVer, true);
    // Every field but the last passes true; iHasNext, as the last field, passes false.
    displayer.a(this.iHasNext, false);
  }
  
  public final boolean equals(Object o)
  {
    boolean bool = false;
    if (o != null)
    {
      o = (GetMuseumListRsp)o;
      bool = true;
      // Short-circuits at the first pair for which h.a returns false, checking in the order eRet,
      // vMuseum, vContextData, iVer, iHasNext.
      if ((!h.a(this.eRet, ((GetMuseumListRsp)o).eRet)) || (!h.a(this.vMuseum, ((GetMuseumListRsp)o).vMuseum)) || (!h.a(this.vContextData, ((GetMuseumListRsp)o).vContextData)) || (!h.a(this.iVer, ((GetMuseumListRsp)o).iVer)) || (!h.a(this.iHasNext, ((GetMuseumListRsp)o).iHasNext))) {
        bool = false;
      }
    }
    return bool;
  }
  
  public final String fullClassName()
  {
    return "com.tencent.ar.museum.component.protocol.qjce.GetMuseumListRsp";
  }
  
  public final int getERet()
  {
    return this.eRet;
  }
  
  public final int getIHasNext()
  {
    return this.iHasNext;
  }
  
  public final int getIVer()
  {
    return this.iVer;
  }
  
  public final byte[] getVContextData()
  {
    return this.vContextData;
  }
  
  public final ArrayList<MuseumInfo> getVMuseum()
  {
    return this.vMuseum;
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
    // The numbers 0 to 4 must match those used in writeTo; each int call also passes the field's
    // current value.
    this.eRet = in.a(this.eRet, 0, false);
    this.vMuseum = ((ArrayList)in.a(cache_vMuseum, 1, false));
    this.vContextData = ((byte[])in.c(2, false));
    this.iVer = in.a(this.iVer, 3, false);
    this.iHasNext = in.a(this.iHasNext, 4, false);
  }
  
  public final void setERet(int eRet)
  {
    this.eRet = eRet;
  }
  
  public final void setIHasNext(int iHasNext)
  {
    this.iHasNext = iHasNext;
  }
  
  public final void setIVer(int iVer)
  {
    this.iVer = iVer;
  }
  
  public final void setVContextData(byte[] vContextData)
  {
    this.vContextData = vContextData;
  }
  
  public final void setVMuseum(ArrayList<MuseumInfo> vMuseum)
  {
    this.vMuseum = vMuseum;
  }
  
  public final void writeTo(f out)
  {
    out.a(this.eRet, 0);
    // A null list or array is not passed to out.a at all, while the three ints are always passed,
    // even when they are 0.
    if (this.vMuseum != null) {
      out.a(this.vMuseum, 1);
    }
    if (this.vContextData != null) {
      out.a(this.vContextData, 2);
    }
    out.a(this.iVer, 3);
    out.a(this.iHasNext, 4);
  }
}
