/*
 * Holds the full record of one painting as 28 public fields: text fields, numeric ids and
 * counters, a nested CollectorInfo and a list of ShowMeta. writeTo and readFrom visit the fields
 * in the same order, using the same index numbers 0 to 27. The long constructor takes its
 * arguments in that order too, so all three must change together. The static cache objects give
 * readFrom a typed value to pass for the two non-primitive fields. display, displaySimple and
 * equals walk the same 28 fields in the same order, while hashCode uses none of them.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.ArrayList;

/**
 * Every field is public and also has a getter and setter, so callers may change state either way;
 * no setter copies or checks its argument.
 */
public final class PaintingDetail
  extends g
  implements Cloneable
{
  // Prototype instances handed to the decoder so it knows which types to read
  static CollectorInfo cache_stCollectorInfo = new CollectorInfo();
  /**
   * Gets exactly one ShowMeta element in the static block below, because generic types are erased
   * at runtime and only an element gives a concrete type to work from; an empty list would carry
   * none.
   */
  static ArrayList<ShowMeta> cache_vShowMetas = new ArrayList<ShowMeta>();
  /**
   * Strings start as "" rather than null, so a freshly built object writes every string index;
   * only a string later set to null, through the constructor or a setter, is skipped by writeTo.
   */
  public String sAudioUrl = "";
  public String sCreator = "";
  public String sCustom = "";
  public String sDate = "";
  public String sDetail = "";
  public String sDimensions = "";
  public String sExhibitionName = "";
  public String sInscriptions = "";
  public String sMaterial = "";
  public String sMuseumName = "";
  public String sPicHDUrl = "";
  public String sPicPreviewUrl = "";
  public String sPostId = "";
  public String sPostScript = "";
  public String sPreface = "";
  public String sSealInfo = "";
  public String sTitle = "";
  public String sVideoUrl = "";
  /**
   * The two non-primitive fields start as null, so writeTo leaves out indices 11 and 24 until they
   * are set.
   */
  public CollectorInfo stCollectorInfo = null;
  public ArrayList<ShowMeta> vShowMetas = null;
  public int iAudioDuration = 0;
  public int iExhibitionId = 0;
  public int iId = 0;
  public int iLiked = 0;
  public int iMuseumId = 0;
  public int iVer = 0;
  public int iViewed = 0;
  /**
   * Starts at -1 while every other int starts at 0; readFrom passes the current value into its
   * call for index 27, so code reading this field should not assume 0 as the starting value.
   */
  public int iVideoBgColor = -1;
  
  static
  {
    // Runs once at class load and is shared by every instance. readFrom passes this same list
    // object on each decode, so adding to or clearing it changes what every later decode is given.
    ShowMeta meta = new ShowMeta();
    cache_vShowMetas.add(meta);
  }
  
  /**
   * Leaves all fields at their declared values: empty strings, zero ints, -1 for iVideoBgColor,
   * and null for the collector info and the list.
   */
  public PaintingDetail() {}
  
  /**
   * Arguments follow index order 0 to 27 as used by readFrom and writeTo, not the field
   * declaration order above, so a call can be checked against the numbered layout; references are
   * stored as given, including null.
   */
  public PaintingDetail(int iId, String sTitle, String sCreator, String sDate, String sDimensions, String sMaterial, String sDetail, String sAudioUrl, String sInscriptions, String sSealInfo, int iExhibitionId, CollectorInfo stCollectorInfo, String sPicPreviewUrl, String sPicHDUrl, String sPostScript, int iAudioDuration, String sPostId, String sPreface, int iLiked, int iViewed, int iVer, String sExhibitionName, String sMuseumName, int iMuseumId, ArrayList<ShowMeta> vShowMetas, String sCustom, String sVideoUrl, int iVideoBgColor)
  {
    this.iId = iId;
    this.sTitle = sTitle;
    this.sCreator = sCreator;
    this.sDate = sDate;
    this.sDimensions = sDimensions;
    this.sMaterial = sMaterial;
    this.sDetail = sDetail;
    this.sAudioUrl = sAudioUrl;
    this.sInscriptions = sInscriptions;
    this.sSealInfo = sSealInfo;
    this.iExhibitionId = iExhibitionId;
    this.stCollectorInfo = stCollectorInfo;
    this.sPicPreviewUrl = sPicPreviewUrl;
    this.sPicHDUrl = sPicHDUrl;
    this.sPostScript = sPostScript;
    this.iAudioDuration = iAudioDuration;
    this.sPostId = sPostId;
    this.sPreface = sPreface;
    this.iLiked = iLiked;
    this.iViewed = iViewed;
    this.iVer = iVer;
    this.sExhibitionName = sExhibitionName;
    this.sMuseumName = sMuseumName;
    this.iMuseumId = iMuseumId;
    this.vShowMetas = vShowMetas;
    this.sCustom = sCustom;
    this.sVideoUrl = sVideoUrl;
    this.iVideoBgColor = iVideoBgColor;
  }
  
  /**
   * Returns a short fixed name, while fullClassName returns the qualified one; both are literals,
   * so moving or renaming the class leaves them stale until edited by hand.
   */
  public final String className()
  {
    return "qjce.PaintingDetail";
  }
  
  /**
   * Delegates to the superclass clone. If that throws CloneNotSupportedException, the assert stops
   * the run only when assertions are enabled; otherwise the method returns null.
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
  
  /**
   * Labels each value with its field name and emits the fields in index order, so the output lines
   * up with the serialized order.
   */
  public final void display(StringBuilder builder, int level)
  {
    c_2 formatter = new c_2(builder, level);
    formatter.a(this.iId, "iId");
    formatter.a(this.sTitle, "sTitle");
    formatter.a(this.sCreator, "sCreator");
    formatter.a(this.sDate, "sDate");
    formatter.a(this.sDimensions, "sDimensions");
    formatter.a(this.sMaterial, "sMaterial");
    formatter.a(this.sDetail, "sDetail");
    formatter.a(this.sAudioUrl, "sAudioUrl");
    formatter.a(this.sInscriptions, "sInscriptions");
    formatter.a(this.sSealInfo, "sSealInfo");
    formatter.a(this.iExhibitionId, "iExhibitionId");
    formatter.a(this.stCollectorInfo, "stCollectorInfo");
    formatter.a(this.sPicPreviewUrl, "sPicPreviewUrl");
    formatter.a(this.sPicHDUrl, "sPicHDUrl");
    formatter.a(this.sPostScript, "sPostScript");
    formatter.a(this.iAudioDuration, "iAudioDuration");
    formatter.a(this.sPostId, "sPostId");
    formatter.a(this.sPreface, "sPreface");
    formatter.a(this.iLiked, "iLiked");
    formatter.a(this.iViewed, "iViewed");
    formatter.a(this.iVer, "iVer");
    formatter.a(this.sExhibitionName, "sExhibitionName");
    formatter.a(this.sMuseumName, "sMuseumName");
    formatter.a(this.iMuseumId, "iMuseumId");
    formatter.a(this.vShowMetas, "vShowMetas");
    formatter.a(this.sCustom, "sCustom");
    formatter.a(this.sVideoUrl, "sVideoUrl");
    formatter.a(this.iVideoBgColor, "iVideoBgColor");
  }
  
  /**
   * Same order as display but without labels; every call passes true except the last one, for
   * iVideoBgColor, which passes false, so adding a field after it means moving the false to the
   * new final call.
   */
  public final void displaySimple(StringBuilder builder, int level)
  {
    c_2 formatter = new c_2(builder, level);
    formatter.a(this.iId, true);
    formatter.a(this.sTitle, true);
    formatter.a(this.sCreator, true);
    formatter.a(this.sDate, true);
    formatter.a(this.sDimensions, true);
    formatter.a(this.sMaterial, true);
    formatter.a(this.sDetail, true);
    formatter.a(this.sAudioUrl, true);
    formatter.a(this.sInscriptions, true);
    formatter.a(this.sSealInfo, true);
    formatter.a(this.iExhibitionId, true);
    formatter.a(this.stCollectorInfo, true);
    formatter.a(this.sPicPreviewUrl, true);
    formatter.a(this.sPicHDUrl, true);
    formatter.a(this.sPostScript, true);
    formatter.a(this.iAudioDuration, true);
    formatter.a(this.sPostId, true);
    formatter.a(this.sPreface, true);
    formatter.a(this.iLiked, true);
    formatter.a(this.iViewed, true);
    formatter.a(this.iVer, true);
    formatter.a(this.sExhibitionName, true);
    formatter.a(this.sMuseumName, true);
    formatter.a(this.iMuseumId, true);
    formatter.a(this.vShowMetas, true);
    formatter.a(this.sCustom, true);
    formatter.a(this.sVideoUrl, true);
    formatter.a(this.iVideoBgColor, false);
  }
  
  /**
   * Null gives false, and any other argument is cast to PaintingDetail. It then compares all 28
   * fields in index order through h.a and stops at the first pair that fails.
   */
  public final boolean equals(Object other)
  {
    if (other == null) {
      return false;
    }
    PaintingDetail detail = (PaintingDetail)other;
    if ((h.a(this.iId, detail.iId)) && (h.a(this.sTitle, detail.sTitle)) && (h.a(this.sCreator, detail.sCreator)) && (h.a(this.sDate, detail.sDate)) && (h.a(this.sDimensions, detail.sDimensions)) && (h.a(this.sMaterial, detail.sMaterial)) && (h.a(this.sDetail, detail.sDetail)) && (h.a(this.sAudioUrl, detail.sAudioUrl)) && (h.a(this.sInscriptions, detail.sInscriptions)) && (h.a(this.sSealInfo, detail.sSealInfo)) && (h.a(this.iExhibitionId, detail.iExhibitionId)) && (h.a(this.stCollectorInfo, detail.stCollectorInfo)) && (h.a(this.sPicPreviewUrl, detail.sPicPreviewUrl)) && (h.a(this.sPicHDUrl, detail.sPicHDUrl)) && (h.a(this.sPostScript, detail.sPostScript)) && (h.a(this.iAudioDuration, detail.iAudioDuration)) && (h.a(this.sPostId, detail.sPostId)) && (h.a(this.sPreface, detail.sPreface)) && (h.a(this.iLiked, detail.iLiked)) && (h.a(this.iViewed, detail.iViewed)) && (h.a(this.iVer, detail.iVer)) && (h.a(this.sExhibitionName, detail.sExhibitionName)) && (h.a(this.sMuseumName, detail.sMuseumName)) && (h.a(this.iMuseumId, detail.iMuseumId)) && (h.a(this.vShowMetas, detail.vShowMetas)) && (h.a(this.sCustom, detail.sCustom)) && (h.a(this.sVideoUrl, detail.sVideoUrl)) && (h.a(this.iVideoBgColor, detail.iVideoBgColor))) {
      return true;
    }
    return false;
  }
  
  public final String fullClassName()
  {
    return "com.tencent.ar.museum.component.protocol.qjce.PaintingDetail";
  }
  
  public final int getIAudioDuration()
  {
    return this.iAudioDuration;
  }
  
  public final int getIExhibitionId()
  {
    return this.iExhibitionId;
  }
  
  public final int getIId()
  {
    return this.iId;
  }
  
  public final int getILiked()
  {
    return this.iLiked;
  }
  
  public final int getIMuseumId()
  {
    return this.iMuseumId;
  }
  
  public final int getIVer()
  {
    return this.iVer;
  }
  
  public final int getIVideoBgColor()
  {
    return this.iVideoBgColor;
  }
  
  public final int getIViewed()
  {
    return this.iViewed;
  }
  
  public final String getSAudioUrl()
  {
    return this.sAudioUrl;
  }
  
  public final String getSCreator()
  {
    return this.sCreator;
  }
  
  public final String getSCustom()
  {
    return this.sCustom;
  }
  
  public final String getSDate()
  {
    return this.sDate;
  }
  
  public final String getSDetail()
  {
    return this.sDetail;
  }
  
  public final String getSDimensions()
  {
    return this.sDimensions;
  }
  
  public final String getSExhibitionName()
  {
    return this.sExhibitionName;
  }
  
  public final String getSInscriptions()
  {
    return this.sInscriptions;
  }
  
  public final String getSMaterial()
  {
    return this.sMaterial;
  }
  
  public final String getSMuseumName()
  {
    return this.sMuseumName;
  }
  
  public final String getSPicHDUrl()
  {
    return this.sPicHDUrl;
  }
  
  public final String getSPicPreviewUrl()
  {
    return this.sPicPreviewUrl;
  }
  
  public final String getSPostId()
  {
    return this.sPostId;
  }
  
  public final String getSPostScript()
  {
    return this.sPostScript;
  }
  
  public final String getSPreface()
  {
    return this.sPreface;
  }
  
  public final String getSSealInfo()
  {
    return this.sSealInfo;
  }
  
  public final String getSTitle()
  {
    return this.sTitle;
  }
  
  public final String getSVideoUrl()
  {
    return this.sVideoUrl;
  }
  
  /**
   * Returns the stored object itself, not a copy, so changes made through it show in this instance
   * and in later writeTo output.
   */
  public final CollectorInfo getStCollectorInfo()
  {
    return this.stCollectorInfo;
  }
  
  /**
   * Returns the live list held by this object; adding or removing elements changes what writeTo
   * emits at index 24.
   */
  public final ArrayList<ShowMeta> getVShowMetas()
  {
    return this.vShowMetas;
  }
  
  /**
   * Every call creates and catches an exception only to print its stack trace, then returns 0, so
   * the result never depends on any field and all instances share one hash value.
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
   * Reads each field by its index, 0 to 27, in the same order writeTo writes them. Int reads pass
   * the field's current value, string reads pass only the index, and the two object reads pass the
   * static cache prototypes; every call passes false as its last argument.
   */
  public final void readFrom(e_2 input)
  {
    this.iId = input.a(this.iId, 0, false);
    this.sTitle = input.b(1, false);
    this.sCreator = input.b(2, false);
    this.sDate = input.b(3, false);
    this.sDimensions = input.b(4, false);
    this.sMaterial = input.b(5, false);
    this.sDetail = input.b(6, false);
    this.sAudioUrl = input.b(7, false);
    this.sInscriptions = input.b(8, false);
    this.sSealInfo = input.b(9, false);
    this.iExhibitionId = input.a(this.iExhibitionId, 10, false);
    // Passes the shared static instance, not this object's own field; the result is cast, so
    // anything other than a CollectorInfo would throw ClassCastException here.
    this.stCollectorInfo = ((CollectorInfo)input.a(cache_stCollectorInfo, 11, false));
    this.sPicPreviewUrl = input.b(12, false);
    this.sPicHDUrl = input.b(13, false);
    this.sPostScript = input.b(14, false);
    this.iAudioDuration = input.a(this.iAudioDuration, 15, false);
    this.sPostId = input.b(16, false);
    this.sPreface = input.b(17, false);
    this.iLiked = input.a(this.iLiked, 18, false);
    this.iViewed = input.a(this.iViewed, 19, false);
    this.iVer = input.a(this.iVer, 20, false);
    this.sExhibitionName = input.b(21, false);
    this.sMuseumName = input.b(22, false);
    this.iMuseumId = input.a(this.iMuseumId, 23, false);
    // Passes the shared one-element list; the cast to raw ArrayList is unchecked, so element types
    // are not verified at this point and a wrong type would only fail when an element is used.
    this.vShowMetas = ((ArrayList)input.a(cache_vShowMetas, 24, false));
    this.sCustom = input.b(25, false);
    this.sVideoUrl = input.b(26, false);
    this.iVideoBgColor = input.a(this.iVideoBgColor, 27, false);
  }
  
  public final void setIAudioDuration(int iAudioDuration)
  {
    this.iAudioDuration = iAudioDuration;
  }
  
  public final void setIExhibitionId(int iExhibitionId)
  {
    this.iExhibitionId = iExhibitionId;
  }
  
  public final void setIId(int iId)
  {
    this.iId = iId;
  }
  
  public final void setILiked(int iLiked)
  {
    this.iLiked = iLiked;
  }
  
  public final void setIMuseumId(int iMuseumId)
  {
    this.iMuseumId = iMuseumId;
  }
  
  public final void setIVer(int iVer)
  {
    this.iVer = iVer;
  }
  
  public final void setIVideoBgColor(int iVideoBgColor)
  {
    this.iVideoBgColor = iVideoBgColor;
  }
  
  public final void setIViewed(int iViewed)
  {
    this.iViewed = iViewed;
  }
  
  public final void setSAudioUrl(String sAudioUrl)
  {
    this.sAudioUrl = sAudioUrl;
  }
  
  public final void setSCreator(String sCreator)
  {
    this.sCreator = sCreator;
  }
  
  public final void setSCustom(String sCustom)
  {
    this.sCustom = sCustom;
  }
  
  public final void setSDate(String sDate)
  {
    this.sDate = sDate;
  }
  
  public final void setSDetail(String sDetail)
  {
    this.sDetail = sDetail;
  }
  
  public final void setSDimensions(String sDimensions)
  {
    this.sDimensions = sDimensions;
  }
  
  public final void setSExhibitionName(String sExhibitionName)
  {
    this.sExhibitionName = sExhibitionName;
  }
  
  public final void setSInscriptions(String sInscriptions)
  {
    this.sInscriptions = sInscriptions;
  }
  
  public final void setSMaterial(String sMaterial)
  {
    this.sMaterial = sMaterial;
  }
  
  public final void setSMuseumName(String sMuseumName)
  {
    this.sMuseumName = sMuseumName;
  }
  
  public final void setSPicHDUrl(String sPicHDUrl)
  {
    this.sPicHDUrl = sPicHDUrl;
  }
  
  public final void setSPicPreviewUrl(String sPicPreviewUrl)
  {
    this.sPicPreviewUrl = sPicPreviewUrl;
  }
  
  public final void setSPostId(String sPostId)
  {
    this.sPostId = sPostId;
  }
  
  public final void setSPostScript(String sPostScript)
  {
    this.sPostScript = sPostScript;
  }
  
  public final void setSPreface(String sPreface)
  {
    this.sPreface = sPreface;
  }
  
  public final void setSSealInfo(String sSealInfo)
  {
    this.sSealInfo = sSealInfo;
  }
  
  public final void setSTitle(String sTitle)
  {
    this.sTitle = sTitle;
  }
  
  public final void setSVideoUrl(String sVideoUrl)
  {
    this.sVideoUrl = sVideoUrl;
  }
  
  public final void setStCollectorInfo(CollectorInfo stCollectorInfo)
  {
    this.stCollectorInfo = stCollectorInfo;
  }
  
  public final void setVShowMetas(ArrayList<ShowMeta> vShowMetas)
  {
    this.vShowMetas = vShowMetas;
  }
  
  /**
   * Writes ints unconditionally, but each string, the CollectorInfo and the list only when
   * non-null, so a null field leaves its index out entirely; for example, with sTitle null, the
   * output holds index 0, then index 2, with nothing for 1.
   */
  public final void writeTo(f output)
  {
    output.a(this.iId, 0);
    // One local is reused for every string, so each null check and its write act on the same
    // value.
    String str = this.sTitle;
    if (str != null) {
      output.a(str, 1);
    }
    str = this.sCreator;
    if (str != null) {
      output.a(str, 2);
    }
    str = this.sDate;
    if (str != null) {
      output.a(str, 3);
    }
    str = this.sDimensions;
    if (str != null) {
      output.a(str, 4);
    }
    str = this.sMaterial;
    if (str != null) {
      output.a(str, 5);
    }
    str = this.sDetail;
    if (str != null) {
      output.a(str, 6);
    }
    str = this.sAudioUrl;
    if (str != null) {
      output.a(str, 7);
    }
    str = this.sInscriptions;
    if (str != null) {
      output.a(str, 8);
    }
    str = this.sSealInfo;
    if (str != null) {
      output.a(str, 9);
    }
    // The int indices 10, 15, 18 to 20, 23 and 27 are always written, even when the value is zero.
    output.a(this.iExhibitionId, 10);
    CollectorInfo collectorInfo = this.stCollectorInfo;
    if (collectorInfo != null) {
      output.a(collectorInfo, 11);
    }
    str = this.sPicPreviewUrl;
    if (str != null) {
      output.a(str, 12);
    }
    str = this.sPicHDUrl;
    if (str != null) {
      output.a(str, 13);
    }
    str = this.sPostScript;
    if (str != null) {
      output.a(str, 14);
    }
    output.a(this.iAudioDuration, 15);
    str = this.sPostId;
    if (str != null) {
      output.a(str, 16);
    }
    str = this.sPreface;
    if (str != null) {
      output.a(str, 17);
    }
    output.a(this.iLiked, 18);
    output.a(this.iViewed, 19);
    output.a(this.iVer, 20);
    str = this.sExhibitionName;
    if (str != null) {
      output.a(str, 21);
    }
    str = this.sMuseumName;
    if (str != null) {
      output.a(str, 22);
    }
    output.a(this.iMuseumId, 23);
    ArrayList<ShowMeta> showMetas = this.vShowMetas;
    if (showMetas != null) {
      output.a(showMetas, 24);
    }
    str = this.sCustom;
    if (str != null) {
      output.a(str, 25);
    }
    str = this.sVideoUrl;
    if (str != null) {
      output.a(str, 26);
    }
    // Final write; its index and position must match the final read in readFrom.
    output.a(this.iVideoBgColor, 27);
  }
}
