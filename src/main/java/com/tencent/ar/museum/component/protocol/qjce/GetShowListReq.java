/*
 * Bundles four request fields: a city id, a page size, a byte array of context data and a museum
 * id, mapped to indexes 0 through 3 in readFrom and writeTo. The two ids start at -1 and the page
 * size at 0, so an instance built with the no-argument constructor writes those defaults unless
 * the setters change them. The constructor, display methods, equals, readFrom and writeTo all take
 * the fields in the same order: city, page size, context data, museum.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class GetShowListReq extends g
  implements Cloneable
{
  static byte[] cacheVContextData;
  public int iCityId = -1;
  public int iMuseumId = -1;
  public short iPageSize = 0;
  public byte[] vContextData = null;

  static
  {
    cacheVContextData = new byte[1];
    cacheVContextData[0] = 0;
  }

  public GetShowListReq()
  {
  }

  /**
   * The parameter order differs from the field declaration order but matches the index order 0 to
   * 3 used by readFrom and writeTo.
   */
  public GetShowListReq(int cityId, short pageSize, byte[] contextData, int museumId)
  {
    this.iCityId = cityId;
    this.iPageSize = pageSize;
    this.vContextData = contextData;
    this.iMuseumId = museumId;
  }

  public final String className()
  {
    return "qjce.GetShowListReq";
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
    displayer.a(this.iCityId, "iCityId");
    displayer.a(this.iPageSize, "iPageSize");
    displayer.a(this.vContextData, "vContextData");
    displayer.a(this.iMuseumId, "iMuseumId");
  }

  public final void displaySimple(StringBuilder builder, int indent)
  {
    c_2 displayer = new c_2(builder, indent);
    displayer.a(this.iCityId, true);
    displayer.a(this.iPageSize, true);
    displayer.a(this.vContextData, true);
    displayer.a(this.iMuseumId, false);
  }

  public final boolean equals(Object other)
  {
    if (other == null)
      return false;
    GetShowListReq req = (GetShowListReq)other;
    // All four fields must match, and the && chain stops comparing at the first field that
    // differs.
    return (h.a(this.iCityId, req.iCityId)) && (h.a(this.iPageSize, req.iPageSize)) && (h.a(this.vContextData, req.vContextData)) && (h.a(this.iMuseumId, req.iMuseumId));
  }

  public final String fullClassName()
  {
    return "com.tencent.ar.museum.component.protocol.qjce.GetShowListReq";
  }

  public final int getICityId()
  {
    return this.iCityId;
  }

  public final int getIMuseumId()
  {
    return this.iMuseumId;
  }

  public final short getIPageSize()
  {
    return this.iPageSize;
  }

  public final byte[] getVContextData()
  {
    return this.vContextData;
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
    this.iCityId = input.a(this.iCityId, 0, false);
    this.iPageSize = input.a(this.iPageSize, 1, false);
    // The context bytes are read through c with only an index, whereas the int and short fields
    // pass their current value to a along with the index.
    this.vContextData = ((byte[])input.c(2, false));
    this.iMuseumId = input.a(this.iMuseumId, 3, false);
  }

  public final void setICityId(int cityId)
  {
    this.iCityId = cityId;
  }

  public final void setIMuseumId(int museumId)
  {
    this.iMuseumId = museumId;
  }

  public final void setIPageSize(short pageSize)
  {
    this.iPageSize = pageSize;
  }

  public final void setVContextData(byte[] contextData)
  {
    this.vContextData = contextData;
  }

  public final void writeTo(f output)
  {
    output.a(this.iCityId, 0);
    output.a(this.iPageSize, 1);
    // A null vContextData writes nothing for index 2, but iMuseumId is still written at index 3,
    // so the later index does not shift.
    if (this.vContextData != null)
      output.a(this.vContextData, 2);
    output.a(this.iMuseumId, 3);
  }
}
