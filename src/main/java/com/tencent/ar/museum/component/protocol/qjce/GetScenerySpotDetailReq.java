/*
 * Holds a single int, iId, which defaults to 0; the getter, setter, readFrom, writeTo, display and
 * equals all act on that one field, with index 0 in both readFrom and writeTo.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class GetScenerySpotDetailReq extends g
  implements Cloneable
{
  public int iId = 0;

  public GetScenerySpotDetailReq()
  {
  }

  public GetScenerySpotDetailReq(int id)
  {
    this.iId = id;
  }

  public final String className()
  {
    return "qjce.GetScenerySpotDetailReq";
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
    new c_2(builder, indent).a(this.iId, "iId");
  }

  public final void displaySimple(StringBuilder builder, int indent)
  {
    new c_2(builder, indent).a(this.iId, false);
  }

  public final boolean equals(Object other)
  {
    if (other == null)
      return false;
    // Equality rests on iId alone, and a non-null argument of another class fails the cast with
    // ClassCastException.
    return h.a(this.iId, ((GetScenerySpotDetailReq)other).iId);
  }

  public final String fullClassName()
  {
    return "com.tencent.ar.museum.component.protocol.qjce.GetScenerySpotDetailReq";
  }

  public final int getIId()
  {
    return this.iId;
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
    // The current iId is handed to the read call along with index 0, which matches the index
    // writeTo uses.
    this.iId = input.a(this.iId, 0, false);
  }

  public final void setIId(int id)
  {
    this.iId = id;
  }

  public final void writeTo(f output)
  {
    // The int is written every time, since unlike a reference field it has no null case to skip.
    output.a(this.iId, 0);
  }
}
