/*
 * Carries eRet and iPraiseNum under tags 0 and 1, laid out as PraiseCommentRsp is. writeTo always
 * emits both ints. readFrom passes each field's current value, its tag and a false flag to the
 * input and keeps the result. equals and the two display methods cover the same pair in the same
 * order.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class PraiseRsp extends g
  implements Cloneable
{
  static int cache_eRet = 0;
  /**
   * Both ints default to 0, which is what an untouched instance writes.
   */
  public int eRet = 0;
  public int iPraiseNum = 0;

  public PraiseRsp()
  {
  }

  /**
   * The argument order follows the tags: eRet is 0, iPraiseNum is 1.
   */
  public PraiseRsp(int eRet, int iPraiseNum)
  {
    this.eRet = eRet;
    this.iPraiseNum = iPraiseNum;
  }

  public String className()
  {
    return "qjce.PraiseRsp";
  }

  public Object clone()
  {
    Object copy;
    try
    {
      copy = super.clone();
      return copy;
    }
    catch (CloneNotSupportedException e)
    {
      assert false;
    }
    return null;
  }

  public void display(StringBuilder builder, int level)
  {
    c_2 displayer = new c_2(builder, level);
    displayer.a(this.eRet, "eRet");
    displayer.a(this.iPraiseNum, "iPraiseNum");
  }

  public void displaySimple(StringBuilder builder, int level)
  {
    c_2 displayer = new c_2(builder, level);
    displayer.a(this.eRet, true);
    displayer.a(this.iPraiseNum, false);
  }

  public boolean equals(Object other)
  {
    boolean equal = false;
    if (other != null)
    {
      PraiseRsp rsp = (PraiseRsp)other;
      if (h.a(this.eRet, rsp.eRet) && h.a(this.iPraiseNum, rsp.iPraiseNum))
        equal = true;
    }
    return equal;
  }

  public String fullClassName()
  {
    return "com.tencent.ar.museum.component.protocol.qjce.PraiseRsp";
  }

  public int getERet()
  {
    return this.eRet;
  }

  public int getIPraiseNum()
  {
    return this.iPraiseNum;
  }

  // No key fields are defined, so hashing is unsupported.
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
    // The current value is handed to each read. Reading into a reused object passes its old
    // numbers rather than 0.
    this.eRet = input.a(this.eRet, 0, false);
    this.iPraiseNum = input.a(this.iPraiseNum, 1, false);
  }

  public void setERet(int eRet)
  {
    this.eRet = eRet;
  }

  public void setIPraiseNum(int iPraiseNum)
  {
    this.iPraiseNum = iPraiseNum;
  }

  public void writeTo(f output)
  {
    // There is no null check because both fields are primitives. The tags must mirror readFrom's.
    output.a(this.eRet, 0);
    output.a(this.iPraiseNum, 1);
  }
}
