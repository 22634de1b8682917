/*
 * Holds one entry of the user's viewing history and moves it through the numbered-field encoding:
 * writeTo emits the eight fields under numbers 0 to 7, readFrom fills them back by the same
 * numbers, and the getters and setters give plain access to each field. equals compares all eight
 * in number order, and display and displaySimple render them into a StringBuilder.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

/**
 * One viewed object in the user's history, numbered 0 to 7. Numbers 0 to 6 follow
 * PaintingHistoryDetail; iType, the object's type, is 7.
 */
public final class ObjectHistoryDetail
  extends g
  implements Cloneable
{
  /**
   * Defaults are zero for the numbers and the empty string for the strings, so a default-built
   * entry writes every number from 0 to 7.
   */
  public int iId = 0;
  public String sPicPreviewUrl = "";
  /**
   * lViewTime is the only long field, so the long forms of the read and write calls handle it.
   */
  public long lViewTime = 0L;
  public int iShowId = 0;
  public int iCollectorId = 0;
  public String sShowTitle = "";
  public String sCollectorName = "";
  public int iType = 0;
  
  public ObjectHistoryDetail() {}
  
  /**
   * Parameters follow field numbers 0 to 7. Arguments are stored as given, nulls included.
   */
  public ObjectHistoryDetail(int iId, String sPicPreviewUrl, long lViewTime, int iShowId, int iCollectorId, String sShowTitle, String sCollectorName, int iType)
  {
    this.iId = iId;
    // A null string stored here is later skipped by writeTo, so number 1 is then missing from the
    // output.
    this.sPicPreviewUrl = sPicPreviewUrl;
    this.lViewTime = lViewTime;
    this.iShowId = iShowId;
    this.iCollectorId = iCollectorId;
    this.sShowTitle = sShowTitle;
    this.sCollectorName = sCollectorName;
    this.iType = iType;
  }
  
  public final String className()
  {
    return "qjce.ObjectHistoryDetail";
  }
  
  public final Object clone()
  {
    try
    {
      // The catch only satisfies the checked exception; with assertions off, a failure falls
      // through and clone returns null.
      return super.clone();
    }
    catch (CloneNotSupportedException e)
    {
      assert (false);
    }
    return null;
  }
  
  public final void display(StringBuilder builder, int level)
  {
    c_2 formatter = new c_2(builder, level);
    formatter.a(this.iId, "iId");
    formatter.a(this.sPicPreviewUrl, "sPicPreviewUrl");
    formatter.a(this.lViewTime, "lViewTime");
    formatter.a(this.iShowId, "iShowId");
    formatter.a(this.iCollectorId, "iCollectorId");
    formatter.a(this.sShowTitle, "sShowTitle");
    formatter.a(this.sCollectorName, "sCollectorName");
    formatter.a(this.iType, "iType");
  }
  
  public final void displaySimple(StringBuilder builder, int level)
  {
    // Fields go in number order without names; only iType, the last, is passed false, a pattern to
    // keep when a field is added at the end.
    c_2 formatter = new c_2(builder, level);
    formatter.a(this.iId, true);
    formatter.a(this.sPicPreviewUrl, true);
    formatter.a(this.lViewTime, true);
    formatter.a(this.iShowId, true);
    formatter.a(this.iCollectorId, true);
    formatter.a(this.sShowTitle, true);
    formatter.a(this.sCollectorName, true);
    formatter.a(this.iType, false);
  }
  
  public final boolean equals(Object other)
  {
    // A null argument is unequal; any other argument is cast, so one of another type makes the
    // cast throw ClassCastException.
    if (other == null) {
      return false;
    }
    ObjectHistoryDetail detail = (ObjectHistoryDetail)other;
    // All eight fields must agree, each checked through h.a in number order; the && stops at the
    // first that differs.
    return (h.a(this.iId, detail.iId)) && (h.a(this.sPicPreviewUrl, detail.sPicPreviewUrl)) && (h.a(this.lViewTime, detail.lViewTime)) && (h.a(this.iShowId, detail.iShowId)) && (h.a(this.iCollectorId, detail.iCollectorId)) && (h.a(this.sShowTitle, detail.sShowTitle)) && (h.a(this.sCollectorName, detail.sCollectorName)) && (h.a(this.iType, detail.iType));
  }
  
  public final String fullClassName()
  {
    // The literal is not derived from the class, so a rename or package move must update it and
    // className by hand.
    return "com.tencent.ar.museum.component.protocol.qjce.ObjectHistoryDetail";
  }
  
  public final int getIId()
  {
    // The getters and setters below read and write the public fields with no checks, so a setter
    // can store a null string that writeTo then omits.
    return this.iId;
  }
  
  public final String getSPicPreviewUrl()
  {
    return this.sPicPreviewUrl;
  }
  
  public final long getLViewTime()
  {
    return this.lViewTime;
  }
  
  public final int getIShowId()
  {
    return this.iShowId;
  }
  
  public final int getICollectorId()
  {
    return this.iCollectorId;
  }
  
  public final String getSShowTitle()
  {
    return this.sShowTitle;
  }
  
  public final String getSCollectorName()
  {
    return this.sCollectorName;
  }
  
  public final int getIType()
  {
    return this.iType;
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
  
  /**
   * The numbers must match writeTo. The int and long fields pass their current value in.
   */
  public final void readFrom(e_2 input)
  {
    this.iId = input.a(this.iId, 0, false);
    // Strings come from b under numbers 1, 5 and 6, the ints under 0, 3, 4 and 7, and lViewTime
    // under 2, the same numbers writeTo uses.
    this.sPicPreviewUrl = input.b(1, false);
    this.lViewTime = input.a(this.lViewTime, 2, false);
    this.iShowId = input.a(this.iShowId, 3, false);
    this.iCollectorId = input.a(this.iCollectorId, 4, false);
    this.sShowTitle = input.b(5, false);
    this.sCollectorName = input.b(6, false);
    this.iType = input.a(this.iType, 7, false);
  }
  
  public final void setIId(int iId)
  {
    this.iId = iId;
  }
  
  public final void setSPicPreviewUrl(String sPicPreviewUrl)
  {
    this.sPicPreviewUrl = sPicPreviewUrl;
  }
  
  public final void setLViewTime(long lViewTime)
  {
    this.lViewTime = lViewTime;
  }
  
  public final void setIShowId(int iShowId)
  {
    this.iShowId = iShowId;
  }
  
  public final void setICollectorId(int iCollectorId)
  {
    this.iCollectorId = iCollectorId;
  }
  
  public final void setSShowTitle(String sShowTitle)
  {
    this.sShowTitle = sShowTitle;
  }
  
  public final void setSCollectorName(String sCollectorName)
  {
    this.sCollectorName = sCollectorName;
  }
  
  public final void setIType(int iType)
  {
    this.iType = iType;
  }
  
  /**
   * The ints and lViewTime are always written; a null string leaves no entry under its number.
   */
  public final void writeTo(f output)
  {
    output.a(this.iId, 0);
    // Example: an entry whose sPicPreviewUrl is null writes numbers 0 and 2 to 7 and nothing under
    // 1.
    if (this.sPicPreviewUrl != null) {
      output.a(this.sPicPreviewUrl, 1);
    }
    output.a(this.lViewTime, 2);
    output.a(this.iShowId, 3);
    output.a(this.iCollectorId, 4);
    if (this.sShowTitle != null) {
      output.a(this.sShowTitle, 5);
    }
    if (this.sCollectorName != null) {
      output.a(this.sCollectorName, 6);
    }
    output.a(this.iType, 7);
  }
}
