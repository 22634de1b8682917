/*
 * Returns an int result code, eRet, and a list of strings, vPid, at indexes 0 and 1 in readFrom
 * and writeTo. The list is read through the shared static cacheVPid sample and written only when
 * non-null, while eRet is always written. equals, display and displaySimple cover both fields in
 * that order.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.ArrayList;

public final class GetTarPidInfoRsp extends g
  implements Cloneable
{
  static int cacheERet = 0;
  /**
   * Set up once in the static block with a single string element, shared by all instances, and
   * passed to the list read in readFrom.
   */
  static ArrayList<String> cacheVPid;
  public int eRet = 0;
  public ArrayList<String> vPid = null;

  static
  {
    cacheVPid = new ArrayList();
    cacheVPid.add("");
  }

  public GetTarPidInfoRsp()
  {
  }

  /**
   * Stores the given list reference as it is, with no null check, so a null list simply makes
   * writeTo skip index 1.
   */
  public GetTarPidInfoRsp(int ret, ArrayList<String> pids)
  {
    this.eRet = ret;
    this.vPid = pids;
  }

  public final String className()
  {
    return "qjce.GetTarPidInfoRsp";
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
    displayer.a(this.vPid, "vPid");
  }

  public final void displaySimple(StringBuilder builder, int indent)
  {
    c_2 displayer = new c_2(builder, indent);
    displayer.a(this.eRet, true);
    displayer.a(this.vPid, false);
  }

  public final boolean equals(Object other)
  {
    if (other == null)
      return false;
    GetTarPidInfoRsp rsp = (GetTarPidInfoRsp)other;
    return (h.a(this.eRet, rsp.eRet)) && (h.a(this.vPid, rsp.vPid));
  }

  public final String fullClassName()
  {
    return "com.tencent.ar.museum.component.protocol.qjce.GetTarPidInfoRsp";
  }

  public final int getERet()
  {
    return this.eRet;
  }

  public final ArrayList<String> getVPid()
  {
    return this.vPid;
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
    // Index 1 pairs with the conditional write in writeTo. The cast is to a raw ArrayList, so the
    // String element type is not checked here.
    this.vPid = ((ArrayList)input.a(cacheVPid, 1, false));
  }

  public final void setERet(int ret)
  {
    this.eRet = ret;
  }

  public final void setVPid(ArrayList<String> pids)
  {
    this.vPid = pids;
  }

  public final void writeTo(f output)
  {
    output.a(this.eRet, 0);
    if (this.vPid != null)
      output.a(this.vPid, 1);
  }
}
