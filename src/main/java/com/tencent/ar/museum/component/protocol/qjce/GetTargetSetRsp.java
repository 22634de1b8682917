/*
 * Holds four response fields, eRet, sAppId, iOrgId and vTarIds, at indexes 0 to 3. writeTo emits
 * them in that index order, and readFrom reads them back by the same indexes. The static cache
 * fields supply the prototype objects the reader is given for non-primitive fields. Display,
 * equals and clone cover all four fields, and the four-argument constructor takes them in index
 * order.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.ArrayList;

public final class GetTargetSetRsp
  extends g
  implements Cloneable
{
  static int cache_eRet;
  static ArrayList<String> cache_vTarIds;
  public int eRet = 0;
  public int iOrgId = 0;
  public String sAppId = "";
  /**
   * Null until it is set or read, and writeTo omits index 3 for as long as it stays null.
   */
  public ArrayList<String> vTarIds = null;
  
  // Prototype list used to read vTarIds; its single element gives the element type.
  static
  {
    cache_eRet = 0;
    cache_vTarIds = new ArrayList();
    cache_vTarIds.add("");
  }
  
  public GetTargetSetRsp() {}
  
  public GetTargetSetRsp(int eRet, String sAppId, int iOrgId, ArrayList<String> vTarIds)
  {
    this.eRet = eRet;
    this.sAppId = sAppId;
    this.iOrgId = iOrgId;
    this.vTarIds = vTarIds;
  }
  
  public String className()
  {
    return "qjce.GetTargetSetRsp";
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
    displayer.a(this.eRet, "eRet");
    displayer.a(this.sAppId, "sAppId");
    displayer.a(this.iOrgId, "iOrgId");
    displayer.a(this.vTarIds, "vTarIds");
  }
  
  public void displaySimple(StringBuilder builder, int level)
  {
    // Every field but the last passes true, and vTarIds, the last, passes false; a field appended
    // after it would need the flags changed to keep that pattern.
    c_2 displayer = new c_2(builder, level);
    displayer.a(this.eRet, true);
    displayer.a(this.sAppId, true);
    displayer.a(this.iOrgId, true);
    displayer.a(this.vTarIds, false);
  }
  
  public boolean equals(Object other)
  {
    if (other == null) {
      return false;
    }
    GetTargetSetRsp that = (GetTargetSetRsp)other;
    // All four fields must match, and the conjunction stops at the first mismatch.
    return (h.a(this.eRet, that.eRet)) && (h.a(this.sAppId, that.sAppId)) && (h.a(this.iOrgId, that.iOrgId)) && (h.a(this.vTarIds, that.vTarIds));
  }
  
  public String fullClassName()
  {
    return "com.tencent.ar.museum.component.protocol.qjce.GetTargetSetRsp";
  }
  
  public int getERet()
  {
    return this.eRet;
  }
  
  public int getIOrgId()
  {
    return this.iOrgId;
  }
  
  public String getSAppId()
  {
    return this.sAppId;
  }
  
  public ArrayList<String> getVTarIds()
  {
    return this.vTarIds;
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
    this.eRet = input.a(this.eRet, 0, false);
    this.sAppId = input.b(1, false);
    this.iOrgId = input.a(this.iOrgId, 2, false);
    // cache_vTarIds is passed as the prototype together with index 3, and the returned object is
    // cast to a raw ArrayList.
    this.vTarIds = ((ArrayList)input.a((Object)cache_vTarIds, 3, false));
  }
  
  public void setERet(int eRet)
  {
    this.eRet = eRet;
  }
  
  public void setIOrgId(int iOrgId)
  {
    this.iOrgId = iOrgId;
  }
  
  public void setSAppId(String sAppId)
  {
    this.sAppId = sAppId;
  }
  
  public void setVTarIds(ArrayList<String> vTarIds)
  {
    this.vTarIds = vTarIds;
  }
  
  public void writeTo(f output)
  {
    // The two ints are always written, while sAppId and vTarIds are skipped when null, so a reader
    // can find index 1 or index 3 missing.
    output.a(this.eRet, 0);
    if (this.sAppId != null) {
      output.a(this.sAppId, 1);
    }
    output.a(this.iOrgId, 2);
    if (this.vTarIds != null) {
      output.a(this.vTarIds, 3);
    }
  }
}
