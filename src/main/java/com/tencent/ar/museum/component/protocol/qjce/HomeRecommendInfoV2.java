/*
 * Carries a shorter recommended item: an object id, a picture URL, a title, an object type and a
 * creator. writeTo and readFrom number these five fields 0 to 4 in constructor order, and display,
 * displaySimple and equals follow that same order. Strings start as empty and are written only
 * when non-null, while the two ints are always written.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class HomeRecommendInfoV2
  extends g
  implements Cloneable
{
  static int cache_eObjType = 0;
  public int eObjType = 0;
  public int iObjId = 0;
  public String sCreator = "";
  public String sPicUrl = "";
  public String sTitle = "";
  
  public HomeRecommendInfoV2() {}
  
  public HomeRecommendInfoV2(int iObjId, String sPicUrl, String sTitle, int eObjType, String sCreator)
  {
    this.iObjId = iObjId;
    this.sPicUrl = sPicUrl;
    this.sTitle = sTitle;
    this.eObjType = eObjType;
    this.sCreator = sCreator;
  }
  
  public String className()
  {
    return "qjce.HomeRecommendInfoV2";
  }
  
  /**
   * Returns the result of super.clone. If CloneNotSupportedException is caught and assertions are
   * off, the method returns null.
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
    displayer.a(this.iObjId, "iObjId");
    displayer.a(this.sPicUrl, "sPicUrl");
    displayer.a(this.sTitle, "sTitle");
    displayer.a(this.eObjType, "eObjType");
    displayer.a(this.sCreator, "sCreator");
  }
  
  public void displaySimple(StringBuilder builder, int level)
  {
    c_2 displayer = new c_2(builder, level);
    displayer.a(this.iObjId, true);
    displayer.a(this.sPicUrl, true);
    displayer.a(this.sTitle, true);
    displayer.a(this.eObjType, true);
    // False marks sCreator as the last field; the four fields before it get true.
    displayer.a(this.sCreator, false);
  }
  
  public boolean equals(Object other)
  {
    if (other == null) {
      return false;
    }
    other = (HomeRecommendInfoV2)other;
    // Returns true only when h.a accepts all five field pairs, checked in number order.
    if ((h.a(this.iObjId, ((HomeRecommendInfoV2)other).iObjId)) && (h.a(this.sPicUrl, ((HomeRecommendInfoV2)other).sPicUrl)) && (h.a(this.sTitle, ((HomeRecommendInfoV2)other).sTitle)) && (h.a(this.eObjType, ((HomeRecommendInfoV2)other).eObjType)) && (h.a(this.sCreator, ((HomeRecommendInfoV2)other).sCreator))) {
      return true;
    }
    return false;
  }
  
  public String fullClassName()
  {
    return "com.tencent.ar.museum.component.protocol.qjce.HomeRecommendInfoV2";
  }
  
  public int getEObjType()
  {
    return this.eObjType;
  }
  
  public int getIObjId()
  {
    return this.iObjId;
  }
  
  public String getSCreator()
  {
    return this.sCreator;
  }
  
  public String getSPicUrl()
  {
    return this.sPicUrl;
  }
  
  public String getSTitle()
  {
    return this.sTitle;
  }
  
  /**
   * Always returns 0, after printing the stack trace of an exception it creates and catches
   * itself.
   */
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
    // Reads fields in number order 0 to 4, matching writeTo. eObjType is at 3, between sTitle and
    // sCreator.
    this.iObjId = input.a(this.iObjId, 0, false);
    this.sPicUrl = input.b(1, false);
    this.sTitle = input.b(2, false);
    this.eObjType = input.a(this.eObjType, 3, false);
    this.sCreator = input.b(4, false);
  }
  
  public void setEObjType(int eObjType)
  {
    this.eObjType = eObjType;
  }
  
  public void setIObjId(int iObjId)
  {
    this.iObjId = iObjId;
  }
  
  public void setSCreator(String sCreator)
  {
    this.sCreator = sCreator;
  }
  
  public void setSPicUrl(String sPicUrl)
  {
    this.sPicUrl = sPicUrl;
  }
  
  public void setSTitle(String sTitle)
  {
    this.sTitle = sTitle;
  }
  
  public void writeTo(f output)
  {
    output.a(this.iObjId, 0);
    if (this.sPicUrl != null) {
      output.a(this.sPicUrl, 1);
    }
    if (this.sTitle != null) {
      output.a(this.sTitle, 2);
    }
    // eObjType is written every time at 3. So a null sTitle removes only number 2, while 3 is
    // still present and 4 depends on sCreator.
    output.a(this.eObjType, 3);
    if (this.sCreator != null) {
      output.a(this.sCreator, 4);
    }
  }
}
