/*
 * Carries one string, sAppId, which starts as the empty string. readFrom sets it from index 0
 * through input.b, and writeTo emits it at index 0 only when it is non-null. equals and both
 * display methods use this same single field.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class GetTargetSetInfoReq extends g
  implements Cloneable
{
  public String sAppId = "";

  public GetTargetSetInfoReq()
  {
  }

  /**
   * A null appId is accepted here and is then skipped by writeTo.
   */
  public GetTargetSetInfoReq(String appId)
  {
    this.sAppId = appId;
  }

  public final String className()
  {
    return "qjce.GetTargetSetInfoReq";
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
    new c_2(builder, indent).a(this.sAppId, "sAppId");
  }

  public final void displaySimple(StringBuilder builder, int indent)
  {
    new c_2(builder, indent).a(this.sAppId, false);
  }

  public final boolean equals(Object other)
  {
    if (other == null)
      return false;
    // Equality depends on sAppId alone, and a non-null argument of another class fails the cast
    // with ClassCastException.
    return h.a(this.sAppId, ((GetTargetSetInfoReq)other).sAppId);
  }

  public final String fullClassName()
  {
    return "com.tencent.ar.museum.component.protocol.qjce.GetTargetSetInfoReq";
  }

  public final String getSAppId()
  {
    return this.sAppId;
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
    // Unlike the int reads in the other classes, the current value is not passed in; whatever b
    // returns replaces sAppId.
    this.sAppId = input.b(0, false);
  }

  public final void setSAppId(String appId)
  {
    this.sAppId = appId;
  }

  public final void writeTo(f output)
  {
    if (this.sAppId != null)
      output.a(this.sAppId, 0);
  }
}
