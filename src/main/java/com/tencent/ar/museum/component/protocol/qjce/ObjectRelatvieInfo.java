/*
 * Carries one related object as four numbered fields: writeTo always emits iObjectId and eObjType
 * and emits the two strings only when non-null, readFrom fills all four back by the same numbers 0
 * to 3, and equals compares all four in that order.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

/**
 * One object related to another (an article or an ad): id and type as in GetObjectRelativeReq,
 * then title and picture, as fields 0 to 3.
 */
public final class ObjectRelatvieInfo
  extends g
  implements Cloneable
{
  public int iObjectId = 0;
  /**
   * eObjType is a plain int, written and read under number 1 with the same int calls as iObjectId.
   */
  public int eObjType = 0;
  public String sTitle = "";
  public String sPicUrl = "";
  
  /**
   * This is the only constructor, so callers fill the fields directly or through readFrom.
   */
  public ObjectRelatvieInfo() {}
  
  public final String className()
  {
    return "qjce.ObjectRelatvieInfo";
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
    displayer.a(this.iObjectId, "iObjectId");
    displayer.a(this.eObjType, "eObjType");
    displayer.a(this.sTitle, "sTitle");
    displayer.a(this.sPicUrl, "sPicUrl");
  }
  
  public final void displaySimple(StringBuilder builder, int indent)
  {
    c_2 displayer = new c_2(builder, indent);
    displayer.a(this.iObjectId, true);
    displayer.a(this.eObjType, true);
    displayer.a(this.sTitle, true);
    // Only sPicUrl, the last field, is passed false; the other three are passed true.
    displayer.a(this.sPicUrl, false);
  }
  
  public final boolean equals(Object o)
  {
    // A null argument is unequal; a non-null one is cast, so it must be an ObjectRelatvieInfo.
    if (o == null) {
      return false;
    }
    ObjectRelatvieInfo info = (ObjectRelatvieInfo)o;
    return h.a(this.iObjectId, info.iObjectId) && h.a(this.eObjType, info.eObjType) && h.a(this.sTitle, info.sTitle) && h.a(this.sPicUrl, info.sPicUrl);
  }
  
  public final String fullClassName()
  {
    return "com.tencent.ar.museum.component.protocol.qjce.ObjectRelatvieInfo";
  }
  
  public final int getIObjectId()
  {
    return this.iObjectId;
  }
  
  public final int getEObjType()
  {
    return this.eObjType;
  }
  
  public final String getSTitle()
  {
    return this.sTitle;
  }
  
  public final String getSPicUrl()
  {
    return this.sPicUrl;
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
    this.iObjectId = in.a(this.iObjectId, 0, false);
    this.eObjType = in.a(this.eObjType, 1, false);
    this.sTitle = in.b(2, false);
    this.sPicUrl = in.b(3, false);
  }
  
  public final void writeTo(f out)
  {
    out.a(this.iObjectId, 0);
    out.a(this.eObjType, 1);
    // Example: an entry with sTitle null and sPicUrl set writes numbers 0, 1 and 3 and leaves out
    // 2.
    if (this.sTitle != null) {
      out.a(this.sTitle, 2);
    }
    if (this.sPicUrl != null) {
      out.a(this.sPicUrl, 3);
    }
  }
}
