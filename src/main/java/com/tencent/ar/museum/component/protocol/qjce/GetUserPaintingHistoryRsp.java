/*
 * Holds a response made of a result code, eRet, and a list of PaintingHistoryDetail entries.
 * writeTo and readFrom both pair eRet with the number 0 and the list with 1. display and
 * displaySimple hand the same two fields, in the same order, to a c_2 built on the caller's
 * builder and level. The static block fills cache_vPaintingHistoryDetail once, when the class
 * loads, before any readFrom call can pass it along.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.ArrayList;

public final class GetUserPaintingHistoryRsp
  extends g
  implements Cloneable
{
  static int cache_eRet = 0;
  static ArrayList<PaintingHistoryDetail> cache_vPaintingHistoryDetail;
  public int eRet = 0;
  public ArrayList<PaintingHistoryDetail> vPaintingHistoryDetail = null;
  
  static
  {
    // Puts one default PaintingHistoryDetail in the list, so the list that readFrom passes for
    // number 1 is never empty.
    cache_vPaintingHistoryDetail = new ArrayList();
    cache_vPaintingHistoryDetail.add(new PaintingHistoryDetail());
  }
  
  public GetUserPaintingHistoryRsp() {}
  
  public GetUserPaintingHistoryRsp(int eRet, ArrayList<PaintingHistoryDetail> vPaintingHistoryDetail)
  {
    this.eRet = eRet;
    this.vPaintingHistoryDetail = vPaintingHistoryDetail;
  }
  
  public String className()
  {
    return "qjce.GetUserPaintingHistoryRsp";
  }
  
  /**
   * Returns whatever super.clone gives. If that throws CloneNotSupportedException, the assert
   * trips only when assertions are enabled; otherwise copy is still null and the method returns
   * null.
   */
  public Object clone()
  {
    Object copy = null;
    try
    {
      Object cloned = super.clone();
      copy = cloned;
    }
    catch (CloneNotSupportedException e)
    {
      assert false;
    }
    return copy;
  }
  
  public void display(StringBuilder builder, int level)
  {
    c_2 displayer = new c_2(builder, level);
    displayer.a(this.eRet, "eRet");
    displayer.a(this.vPaintingHistoryDetail, "vPaintingHistoryDetail");
  }
  
  public void displaySimple(StringBuilder builder, int level)
  {
    c_2 displayer = new c_2(builder, level);
    // eRet gets true and the list, as the last field, gets false.
    displayer.a(this.eRet, true);
    displayer.a(this.vPaintingHistoryDetail, false);
  }
  
  public boolean equals(Object other)
  {
    if (other == null) {
      return false;
    }
    other = (GetUserPaintingHistoryRsp)other;
    if ((h.a(this.eRet, ((GetUserPaintingHistoryRsp)other).eRet)) && (h.a(this.vPaintingHistoryDetail, ((GetUserPaintingHistoryRsp)other).vPaintingHistoryDetail))) {
      return true;
    }
    return false;
  }
  
  public String fullClassName()
  {
    return "com.tencent.ar.museum.component.protocol.qjce.GetUserPaintingHistoryRsp";
  }
  
  public int getERet()
  {
    return this.eRet;
  }
  
  public ArrayList<PaintingHistoryDetail> getVPaintingHistoryDetail()
  {
    return this.vPaintingHistoryDetail;
  }
  
  public int hashCode()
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
  
  public void readFrom(e_2 input)
  {
    // Each field is read with the same number writeTo gives it, so both methods must change
    // together when fields are added or renumbered.
    this.eRet = input.a(this.eRet, 0, false);
    this.vPaintingHistoryDetail = ((ArrayList)input.a(cache_vPaintingHistoryDetail, 1, false));
  }
  
  public void setERet(int eRet)
  {
    this.eRet = eRet;
  }
  
  public void setVPaintingHistoryDetail(ArrayList<PaintingHistoryDetail> vPaintingHistoryDetail)
  {
    this.vPaintingHistoryDetail = vPaintingHistoryDetail;
  }
  
  public void writeTo(f output)
  {
    output.a(this.eRet, 0);
    // eRet is always written. The list starts as null and is left out until a constructor, setter
    // or readFrom supplies one.
    if (this.vPaintingHistoryDetail != null) {
      output.a(this.vPaintingHistoryDetail, 1);
    }
  }
}
