/*
 * Pairs an int result code, eRet, with a ScenerySpotDetail object, and maps them to indexes 0 and
 * 1. readFrom fills eRet and then stDetail, reading the latter through the shared static
 * cacheStDetail instance. writeTo always writes eRet but writes stDetail only when it is non-null.
 * equals requires both fields to match, and both display methods print them in the same order.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class GetScenerySpotDetailRsp extends g implements Cloneable
{
  static int cacheERet = 0;
  /**
   * Created once at class load and shared by all instances; its only use here is as the first
   * argument of the detail read in readFrom.
   */
  static ScenerySpotDetail cacheStDetail = new ScenerySpotDetail();
  public int eRet = 0;
  public ScenerySpotDetail stDetail = null;

  public GetScenerySpotDetailRsp()
  {
  }

  public GetScenerySpotDetailRsp(int ret, ScenerySpotDetail detail)
  {
    this.eRet = ret;
    this.stDetail = detail;
  }

  public final String className()
  {
    return "qjce.GetScenerySpotDetailRsp";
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
    displayer.a(this.stDetail, "stDetail");
  }

  public final void displaySimple(StringBuilder builder, int indent)
  {
    c_2 displayer = new c_2(builder, indent);
    // eRet gets true and stDetail, the final field, gets false, the same pattern the other
    // displaySimple methods follow for their last field.
    displayer.a(this.eRet, true);
    displayer.a(this.stDetail, false);
  }

  public final boolean equals(Object other)
  {
    if (other == null)
      return false;
    GetScenerySpotDetailRsp rsp = (GetScenerySpotDetailRsp)other;
    // Both fields must match, and the && skips the detail comparison once the result codes differ.
    return (h.a(this.eRet, rsp.eRet)) && (h.a(this.stDetail, rsp.stDetail));
  }

  public final String fullClassName()
  {
    return "com.tencent.ar.museum.component.protocol.qjce.GetScenerySpotDetailRsp";
  }

  public final int getERet()
  {
    return this.eRet;
  }

  public final ScenerySpotDetail getStDetail()
  {
    return this.stDetail;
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
    this.stDetail = ((ScenerySpotDetail)input.a(cacheStDetail, 1, false));
  }

  public final void setERet(int ret)
  {
    this.eRet = ret;
  }

  public final void setStDetail(ScenerySpotDetail detail)
  {
    this.stDetail = detail;
  }

  public final void writeTo(f output)
  {
    output.a(this.eRet, 0);
    // With a null stDetail nothing is passed for index 1, while eRet at index 0 is still written.
    if (this.stDetail != null)
      output.a(this.stDetail, 1);
  }
}
