/*
 * Carries a list of ExhibitShowInfo together with an int result code, a byte array of context data
 * and two more ints, iVer and iHasNext, at indexes 0 to 4. readFrom fills the fields in index
 * order, taking the list through the shared cacheVShow sample and the bytes through input.c.
 * writeTo always writes the three ints but skips the list and the bytes when they are null. The
 * constructor, display methods and equals follow the same order: eRet, vShow, vContextData, iVer,
 * iHasNext.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.ArrayList;

public final class GetShowListRsp extends g
  implements Cloneable
{
  static int cacheERet = 0;
  static byte[] cacheVContextData = new byte[1];
  /**
   * Built once in the static block, holding one default ExhibitShowInfo, and shared by every
   * instance; readFrom hands it to the list read for index 1.
   */
  static ArrayList<ExhibitShowInfo> cacheVShow;
  public int eRet = 0;
  public int iHasNext = 0;
  public int iVer = 0;
  public byte[] vContextData = null;
  public ArrayList<ExhibitShowInfo> vShow = null;

  static
  {
    cacheVShow = new ArrayList();
    ExhibitShowInfo info = new ExhibitShowInfo();
    cacheVShow.add(info);
    cacheVContextData[0] = 0;
  }

  public GetShowListRsp()
  {
  }

  /**
   * The parameters follow the index order 0 to 4, not the field declaration order, so callers must
   * match them by position with care.
   */
  public GetShowListRsp(int ret, ArrayList<ExhibitShowInfo> shows, byte[] contextData, int ver, int hasNext)
  {
    this.eRet = ret;
    this.vShow = shows;
    this.vContextData = contextData;
    this.iVer = ver;
    this.iHasNext = hasNext;
  }

  public final String className()
  {
    return "qjce.GetShowListRsp";
  }

  public final Object clone()
  {
    try
    {
      Object copy = super.clone();
      return copy;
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
    displayer.a(this.eRet, "eRet");
    displayer.a(this.vShow, "vShow");
    displayer.a(this.vContextData, "vContextData");
    displayer.a(this.iVer, "iVer");
    displayer.a(this.iHasNext, "iHasNext");
  }

  public final void displaySimple(StringBuilder builder, int indent)
  {
    c_2 displayer = new c_2(builder, indent);
    displayer.a(this.eRet, true);
    displayer.a(this.vShow, true);
    displayer.a(this.vContextData, true);
    displayer.a(this.iVer, true);
    displayer.a(this.iHasNext, false);
  }

  public final boolean equals(Object other)
  {
    if (other == null)
      return false;
    GetShowListRsp rsp = (GetShowListRsp)other;
    // All five fields must match, and evaluation stops at the first mismatch.
    return (h.a(this.eRet, rsp.eRet)) && (h.a(this.vShow, rsp.vShow)) && (h.a(this.vContextData, rsp.vContextData)) && (h.a(this.iVer, rsp.iVer)) && (h.a(this.iHasNext, rsp.iHasNext));
  }

  public final String fullClassName()
  {
    return "com.tencent.ar.museum.component.protocol.qjce.GetShowListRsp";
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

  public final ArrayList<ExhibitShowInfo> getVShow()
  {
    return this.vShow;
  }

  // No key fields are defined, so the error is only logged and every instance hashes to 0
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

  public final void readFrom(e_2 input)
  {
    this.eRet = input.a(this.eRet, 0, false);
    // The result is cast to a raw ArrayList, so the ExhibitShowInfo element type is assumed
    // through an unchecked assignment rather than checked here.
    this.vShow = ((ArrayList)input.a(cacheVShow, 1, false));
    this.vContextData = ((byte[])input.c(2, false));
    this.iVer = input.a(this.iVer, 3, false);
    this.iHasNext = input.a(this.iHasNext, 4, false);
  }

  public final void setERet(int ret)
  {
    this.eRet = ret;
  }

  public final void setIHasNext(int hasNext)
  {
    this.iHasNext = hasNext;
  }

  public final void setIVer(int ver)
  {
    this.iVer = ver;
  }

  public final void setVContextData(byte[] contextData)
  {
    this.vContextData = contextData;
  }

  public final void setVShow(ArrayList<ExhibitShowInfo> shows)
  {
    this.vShow = shows;
  }

  public final void writeTo(f output)
  {
    output.a(this.eRet, 0);
    // Null vShow and vContextData are left out, while iVer and iHasNext are always written at 3
    // and 4, so their indexes stay fixed whichever earlier fields are missing.
    if (this.vShow != null)
      output.a(this.vShow, 1);
    if (this.vContextData != null)
      output.a(this.vContextData, 2);
    output.a(this.iVer, 3);
    output.a(this.iHasNext, 4);
  }
}
