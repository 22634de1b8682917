/*
 * Holds one viewing record for a painting: its id, a preview image address, a long view time, and
 * the exhibition and museum ids and names. writeTo and readFrom handle the seven fields with the
 * same index numbers, 0 to 6, in the same order. The long constructor takes its arguments in that
 * order as well, so a change to one must be mirrored in the others. display, displaySimple and
 * equals walk the fields in that same order.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class PaintingHistoryDetail
  extends g
  implements Cloneable
{
  public String sExhibitionName = "";
  public String sMuseumName = "";
  public String sPicPreviewUrl = "";
  public int iExhibitionId = 0;
  public int iId = 0;
  public int iMuseumId = 0;
  /**
   * The only long field; because it is declared long, its reads, writes, display calls and
   * comparison resolve to the long overloads, so changing its type changes which calls are chosen.
   */
  public long lViewTime = 0L;
  
  /**
   * Leaves the strings empty and the numbers at zero.
   */
  public PaintingHistoryDetail() {}
  
  public PaintingHistoryDetail(int iId, String sPicPreviewUrl, long lViewTime, int iExhibitionId, int iMuseumId, String sExhibitionName, String sMuseumName)
  {
    this.iId = iId;
    this.sPicPreviewUrl = sPicPreviewUrl;
    this.lViewTime = lViewTime;
    this.iExhibitionId = iExhibitionId;
    this.iMuseumId = iMuseumId;
    this.sExhibitionName = sExhibitionName;
    this.sMuseumName = sMuseumName;
  }
  
  public final String className()
  {
    return "qjce.PaintingHistoryDetail";
  }
  
  /**
   * Delegates to the superclass clone; if that throws, null is returned unless assertions are
   * enabled.
   */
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
  
  public final void display(StringBuilder builder, int level)
  {
    c_2 formatter = new c_2(builder, level);
    formatter.a(this.iId, "iId");
    formatter.a(this.sPicPreviewUrl, "sPicPreviewUrl");
    formatter.a(this.lViewTime, "lViewTime");
    formatter.a(this.iExhibitionId, "iExhibitionId");
    formatter.a(this.iMuseumId, "iMuseumId");
    formatter.a(this.sExhibitionName, "sExhibitionName");
    formatter.a(this.sMuseumName, "sMuseumName");
  }
  
  /**
   * Only the final call, for sMuseumName, passes false, the same pattern as in PaintingDetail.
   */
  public final void displaySimple(StringBuilder builder, int level)
  {
    c_2 formatter = new c_2(builder, level);
    formatter.a(this.iId, true);
    formatter.a(this.sPicPreviewUrl, true);
    formatter.a(this.lViewTime, true);
    formatter.a(this.iExhibitionId, true);
    formatter.a(this.iMuseumId, true);
    formatter.a(this.sExhibitionName, true);
    formatter.a(this.sMuseumName, false);
  }
  
  /**
   * Null gives false, and any other argument is cast to PaintingHistoryDetail. It then compares
   * the seven fields in index order through h.a, stopping at the first pair that fails.
   */
  public final boolean equals(Object other)
  {
    if (other == null) {
      return false;
    }
    PaintingHistoryDetail detail = (PaintingHistoryDetail)other;
    if ((h.a(this.iId, detail.iId)) && (h.a(this.sPicPreviewUrl, detail.sPicPreviewUrl)) && (h.a(this.lViewTime, detail.lViewTime)) && (h.a(this.iExhibitionId, detail.iExhibitionId)) && (h.a(this.iMuseumId, detail.iMuseumId)) && (h.a(this.sExhibitionName, detail.sExhibitionName)) && (h.a(this.sMuseumName, detail.sMuseumName))) {
      return true;
    }
    return false;
  }
  
  public final String fullClassName()
  {
    return "com.tencent.ar.museum.component.protocol.qjce.PaintingHistoryDetail";
  }
  
  public final int getIExhibitionId()
  {
    return this.iExhibitionId;
  }
  
  public final int getIId()
  {
    return this.iId;
  }
  
  public final int getIMuseumId()
  {
    return this.iMuseumId;
  }
  
  public final long getLViewTime()
  {
    return this.lViewTime;
  }
  
  public final String getSExhibitionName()
  {
    return this.sExhibitionName;
  }
  
  public final String getSMuseumName()
  {
    return this.sMuseumName;
  }
  
  public final String getSPicPreviewUrl()
  {
    return this.sPicPreviewUrl;
  }
  
  /**
   * Prints a stack trace and returns 0 on every call, whatever the field values.
   */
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
   * The long read at index 2 passes the current lViewTime, as the int reads do for their own
   * fields; the strings pass only their index.
   */
  public final void readFrom(e_2 input)
  {
    this.iId = input.a(this.iId, 0, false);
    this.sPicPreviewUrl = input.b(1, false);
    this.lViewTime = input.a(this.lViewTime, 2, false);
    this.iExhibitionId = input.a(this.iExhibitionId, 3, false);
    this.iMuseumId = input.a(this.iMuseumId, 4, false);
    this.sExhibitionName = input.b(5, false);
    this.sMuseumName = input.b(6, false);
  }
  
  public final void setIExhibitionId(int iExhibitionId)
  {
    this.iExhibitionId = iExhibitionId;
  }
  
  public final void setIId(int iId)
  {
    this.iId = iId;
  }
  
  public final void setIMuseumId(int iMuseumId)
  {
    this.iMuseumId = iMuseumId;
  }
  
  public final void setLViewTime(long lViewTime)
  {
    this.lViewTime = lViewTime;
  }
  
  public final void setSExhibitionName(String sExhibitionName)
  {
    this.sExhibitionName = sExhibitionName;
  }
  
  public final void setSMuseumName(String sMuseumName)
  {
    this.sMuseumName = sMuseumName;
  }
  
  public final void setSPicPreviewUrl(String sPicPreviewUrl)
  {
    this.sPicPreviewUrl = sPicPreviewUrl;
  }
  
  /**
   * Numbers at indices 0, 2, 3 and 4 are always written; each of the three strings is skipped when
   * null, which leaves a gap at its index.
   */
  public final void writeTo(f output)
  {
    output.a(this.iId, 0);
    String str = this.sPicPreviewUrl;
    if (str != null) {
      output.a(str, 1);
    }
    output.a(this.lViewTime, 2);
    output.a(this.iExhibitionId, 3);
    output.a(this.iMuseumId, 4);
    str = this.sExhibitionName;
    if (str != null) {
      output.a(str, 5);
    }
    str = this.sMuseumName;
    if (str != null) {
      output.a(str, 6);
    }
  }
}
