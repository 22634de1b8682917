/*
 * Wraps one int, iPlaceholder, which defaults to 0. readFrom and writeTo map it to index 0, and
 * display, displaySimple and equals each use it as their only field.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class GetTarPidInfoReq extends g
  implements Cloneable
{
  public int iPlaceholder = 0;

  public GetTarPidInfoReq()
  {
  }

  public GetTarPidInfoReq(int placeholder)
  {
    this.iPlaceholder = placeholder;
  }

  public final String className()
  {
    return "qjce.GetTarPidInfoReq";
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
    // display labels the value with its field name, while displaySimple passes false in place of a
    // label.
    new c_2(builder, indent).a(this.iPlaceholder, "iPlaceholder");
  }

  public final void displaySimple(StringBuilder builder, int indent)
  {
    new c_2(builder, indent).a(this.iPlaceholder, false);
  }

  public final boolean equals(Object other)
  {
    if (other == null)
      return false;
    // Only iPlaceholder decides equality, and a non-null argument of another class throws
    // ClassCastException from the cast instead of returning false.
    return h.a(this.iPlaceholder, ((GetTarPidInfoReq)other).iPlaceholder);
  }

  public final String fullClassName()
  {
    return "com.tencent.ar.museum.component.protocol.qjce.GetTarPidInfoReq";
  }

  public final int getIPlaceholder()
  {
    return this.iPlaceholder;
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
    this.iPlaceholder = input.a(this.iPlaceholder, 0, false);
  }

  public final void setIPlaceholder(int placeholder)
  {
    this.iPlaceholder = placeholder;
  }

  public final void writeTo(f output)
  {
    // The field is written every time, since an int field has no null case to skip.
    output.a(this.iPlaceholder, 0);
  }
}
