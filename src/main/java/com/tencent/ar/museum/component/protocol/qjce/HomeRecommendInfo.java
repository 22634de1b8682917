/*
 * Carries one recommended item: integer ids, counts and types, text fields such as title, tag and
 * picture URL, a latitude and longitude pair, and a creator name. writeTo and readFrom number the
 * seventeen fields 0 through 16 in the order of the full constructor's parameters, not in the
 * order the fields are declared. display, displaySimple and equals walk the fields in that same
 * order. The getters and setters map one to one onto the public fields, so callers can also read
 * and write the fields directly.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class HomeRecommendInfo
  extends g
  implements Cloneable
{
  static int cache_eObjType;
  static int cache_ePushType = 0;
  public int eObjType = 0;
  public int ePushType = 0;
  public int iCollectorId = 0;
  public int iDistance = 0;
  public int iObjId = 0;
  public int iPid = 0;
  public int iTid = 0;
  public int iUpTimeStamp = 0;
  public int iWeight = 0;
  /**
   * String fields start as empty strings rather than null, so writeTo includes them unless they
   * are later set to null.
   */
  public String sCreator = "";
  public String sFrom = "";
  public String sPicUrl = "";
  public String sShowTime = "";
  public String sTag = "";
  public String sTitle = "";
  /**
   * Both coordinates default to 0.0 and use the numbers 13 and 14 in writeTo and readFrom.
   */
  public double dLatitude = 0.0D;
  public double dLongitude = 0.0D;
  
  public HomeRecommendInfo() {}
  
  /**
   * Parameter order fixes the numbering: iTid is 0, sPicUrl is 1, and so on up to sCreator at 16.
   * Passing a null string here makes writeTo skip that field.
   */
  public HomeRecommendInfo(int iTid, String sPicUrl, String sTitle, String sTag, String sFrom, int iPid, int iDistance, int ePushType, String sShowTime, int iWeight, int iObjId, int eObjType, int iCollectorId, double dLatitude, double dLongitude, int iUpTimeStamp, String sCreator)
  {
    this.iTid = iTid;
    this.sPicUrl = sPicUrl;
    this.sTitle = sTitle;
    this.sTag = sTag;
    this.sFrom = sFrom;
    this.iPid = iPid;
    this.iDistance = iDistance;
    this.ePushType = ePushType;
    this.sShowTime = sShowTime;
    this.iWeight = iWeight;
    this.iObjId = iObjId;
    this.eObjType = eObjType;
    this.iCollectorId = iCollectorId;
    this.dLatitude = dLatitude;
    this.dLongitude = dLongitude;
    this.iUpTimeStamp = iUpTimeStamp;
    this.sCreator = sCreator;
  }
  
  public String className()
  {
    return "qjce.HomeRecommendInfo";
  }
  
  /**
   * Returns the result of super.clone. If CloneNotSupportedException is caught and assertions are
   * off, copy stays null and the method returns null.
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
  
  /**
   * Labels each value with its field name, in number order from iTid at 0 to sCreator at 16.
   */
  public void display(StringBuilder builder, int level)
  {
    c_2 displayer = new c_2(builder, level);
    displayer.a(this.iTid, "iTid");
    displayer.a(this.sPicUrl, "sPicUrl");
    displayer.a(this.sTitle, "sTitle");
    displayer.a(this.sTag, "sTag");
    displayer.a(this.sFrom, "sFrom");
    displayer.a(this.iPid, "iPid");
    displayer.a(this.iDistance, "iDistance");
    displayer.a(this.ePushType, "ePushType");
    displayer.a(this.sShowTime, "sShowTime");
    displayer.a(this.iWeight, "iWeight");
    displayer.a(this.iObjId, "iObjId");
    displayer.a(this.eObjType, "eObjType");
    displayer.a(this.iCollectorId, "iCollectorId");
    displayer.a(this.dLatitude, "dLatitude");
    displayer.a(this.dLongitude, "dLongitude");
    displayer.a(this.iUpTimeStamp, "iUpTimeStamp");
    displayer.a(this.sCreator, "sCreator");
  }
  
  public void displaySimple(StringBuilder builder, int level)
  {
    c_2 displayer = new c_2(builder, level);
    displayer.a(this.iTid, true);
    displayer.a(this.sPicUrl, true);
    displayer.a(this.sTitle, true);
    displayer.a(this.sTag, true);
    displayer.a(this.sFrom, true);
    displayer.a(this.iPid, true);
    displayer.a(this.iDistance, true);
    displayer.a(this.ePushType, true);
    displayer.a(this.sShowTime, true);
    displayer.a(this.iWeight, true);
    displayer.a(this.iObjId, true);
    displayer.a(this.eObjType, true);
    displayer.a(this.iCollectorId, true);
    displayer.a(this.dLatitude, true);
    displayer.a(this.dLongitude, true);
    displayer.a(this.iUpTimeStamp, true);
    // Only the last field, sCreator, gets false; the sixteen fields before it get true.
    displayer.a(this.sCreator, false);
  }
  
  public boolean equals(Object other)
  {
    if (other == null) {
      return false;
    }
    other = (HomeRecommendInfo)other;
    // Returns true only when h.a accepts every one of the seventeen field pairs. The pairs are
    // checked in the same order writeTo uses.
    if ((h.a(this.iTid, ((HomeRecommendInfo)other).iTid)) && (h.a(this.sPicUrl, ((HomeRecommendInfo)other).sPicUrl)) && (h.a(this.sTitle, ((HomeRecommendInfo)other).sTitle)) && (h.a(this.sTag, ((HomeRecommendInfo)other).sTag)) && (h.a(this.sFrom, ((HomeRecommendInfo)other).sFrom)) && (h.a(this.iPid, ((HomeRecommendInfo)other).iPid)) && (h.a(this.iDistance, ((HomeRecommendInfo)other).iDistance)) && (h.a(this.ePushType, ((HomeRecommendInfo)other).ePushType)) && (h.a(this.sShowTime, ((HomeRecommendInfo)other).sShowTime)) && (h.a(this.iWeight, ((HomeRecommendInfo)other).iWeight)) && (h.a(this.iObjId, ((HomeRecommendInfo)other).iObjId)) && (h.a(this.eObjType, ((HomeRecommendInfo)other).eObjType)) && (h.a(this.iCollectorId, ((HomeRecommendInfo)other).iCollectorId)) && (h.a(this.dLatitude, ((HomeRecommendInfo)other).dLatitude)) && (h.a(this.dLongitude, ((HomeRecommendInfo)other).dLongitude)) && (h.a(this.iUpTimeStamp, ((HomeRecommendInfo)other).iUpTimeStamp)) && (h.a(this.sCreator, ((HomeRecommendInfo)other).sCreator))) {
      return true;
    }
    return false;
  }
  
  public String fullClassName()
  {
    return "com.tencent.ar.museum.component.protocol.qjce.HomeRecommendInfo";
  }
  
  /**
   * Each getter and setter below reads or writes one public field with no checks. A setter
   * therefore accepts a null string, which writeTo then leaves out.
   */
  public double getDLatitude()
  {
    return this.dLatitude;
  }
  
  public double getDLongitude()
  {
    return this.dLongitude;
  }
  
  public int getEObjType()
  {
    return this.eObjType;
  }
  
  public int getEPushType()
  {
    return this.ePushType;
  }
  
  public int getICollectorId()
  {
    return this.iCollectorId;
  }
  
  public int getIDistance()
  {
    return this.iDistance;
  }
  
  public int getIObjId()
  {
    return this.iObjId;
  }
  
  public int getIPid()
  {
    return this.iPid;
  }
  
  public int getITid()
  {
    return this.iTid;
  }
  
  public int getIUpTimeStamp()
  {
    return this.iUpTimeStamp;
  }
  
  public int getIWeight()
  {
    return this.iWeight;
  }
  
  public String getSCreator()
  {
    return this.sCreator;
  }
  
  public String getSFrom()
  {
    return this.sFrom;
  }
  
  public String getSPicUrl()
  {
    return this.sPicUrl;
  }
  
  public String getSShowTime()
  {
    return this.sShowTime;
  }
  
  public String getSTag()
  {
    return this.sTag;
  }
  
  public String getSTitle()
  {
    return this.sTitle;
  }
  
  /**
   * Throws an exception and catches it at once, prints its stack trace, and then returns 0. Every
   * instance therefore gets the same hash.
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
    // Fields come back in number order, 0 to 16. Ints and doubles pass their current value along
    // with their number, while strings are fetched through input.b with only the number and false.
    this.iTid = input.a(this.iTid, 0, false);
    this.sPicUrl = input.b(1, false);
    this.sTitle = input.b(2, false);
    this.sTag = input.b(3, false);
    this.sFrom = input.b(4, false);
    this.iPid = input.a(this.iPid, 5, false);
    this.iDistance = input.a(this.iDistance, 6, false);
    this.ePushType = input.a(this.ePushType, 7, false);
    this.sShowTime = input.b(8, false);
    this.iWeight = input.a(this.iWeight, 9, false);
    this.iObjId = input.a(this.iObjId, 10, false);
    this.eObjType = input.a(this.eObjType, 11, false);
    this.iCollectorId = input.a(this.iCollectorId, 12, false);
    // dLatitude and dLongitude go through the double form of input.a, at numbers 13 and 14.
    this.dLatitude = input.a(this.dLatitude, 13, false);
    this.dLongitude = input.a(this.dLongitude, 14, false);
    this.iUpTimeStamp = input.a(this.iUpTimeStamp, 15, false);
    this.sCreator = input.b(16, false);
  }
  
  public void setDLatitude(double dLatitude)
  {
    this.dLatitude = dLatitude;
  }
  
  public void setDLongitude(double dLongitude)
  {
    this.dLongitude = dLongitude;
  }
  
  public void setEObjType(int eObjType)
  {
    this.eObjType = eObjType;
  }
  
  public void setEPushType(int ePushType)
  {
    this.ePushType = ePushType;
  }
  
  public void setICollectorId(int iCollectorId)
  {
    this.iCollectorId = iCollectorId;
  }
  
  public void setIDistance(int iDistance)
  {
    this.iDistance = iDistance;
  }
  
  public void setIObjId(int iObjId)
  {
    this.iObjId = iObjId;
  }
  
  public void setIPid(int iPid)
  {
    this.iPid = iPid;
  }
  
  public void setITid(int iTid)
  {
    this.iTid = iTid;
  }
  
  public void setIUpTimeStamp(int iUpTimeStamp)
  {
    this.iUpTimeStamp = iUpTimeStamp;
  }
  
  public void setIWeight(int iWeight)
  {
    this.iWeight = iWeight;
  }
  
  public void setSCreator(String sCreator)
  {
    this.sCreator = sCreator;
  }
  
  public void setSFrom(String sFrom)
  {
    this.sFrom = sFrom;
  }
  
  public void setSPicUrl(String sPicUrl)
  {
    this.sPicUrl = sPicUrl;
  }
  
  public void setSShowTime(String sShowTime)
  {
    this.sShowTime = sShowTime;
  }
  
  public void setSTag(String sTag)
  {
    this.sTag = sTag;
  }
  
  public void setSTitle(String sTitle)
  {
    this.sTitle = sTitle;
  }
  
  public void writeTo(f output)
  {
    // Ints and doubles are always written; each string is written only when it is non-null. A null
    // string leaves a gap in the numbers, for example no 1 when sPicUrl is null, while 0 and 2
    // still appear.
    output.a(this.iTid, 0);
    if (this.sPicUrl != null) {
      output.a(this.sPicUrl, 1);
    }
    if (this.sTitle != null) {
      output.a(this.sTitle, 2);
    }
    if (this.sTag != null) {
      output.a(this.sTag, 3);
    }
    if (this.sFrom != null) {
      output.a(this.sFrom, 4);
    }
    output.a(this.iPid, 5);
    output.a(this.iDistance, 6);
    output.a(this.ePushType, 7);
    if (this.sShowTime != null) {
      output.a(this.sShowTime, 8);
    }
    output.a(this.iWeight, 9);
    output.a(this.iObjId, 10);
    output.a(this.eObjType, 11);
    output.a(this.iCollectorId, 12);
    output.a(this.dLatitude, 13);
    output.a(this.dLongitude, 14);
    output.a(this.iUpTimeStamp, 15);
    if (this.sCreator != null) {
      output.a(this.sCreator, 16);
    }
  }
  
  /**
   * Runs once when the class loads and sets the shared cache_eObjType. Each instance keeps its own
   * eObjType field.
   */
  static
  {
    cache_eObjType = 0;
  }
}
