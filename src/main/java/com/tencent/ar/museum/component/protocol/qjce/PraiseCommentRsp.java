/*
 * Carries two ints, eRet and iPraiseNum, and copies them to and from a tagged stream under tags 0
 * and 1. writeTo always emits both fields. readFrom passes each field's current value, its tag and
 * a false flag to the input, then stores what comes back. display, displaySimple and equals walk
 * the same two fields in the same order.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class PraiseCommentRsp extends g
  implements Cloneable
{
  static int cache_eRet = 0;
  /**
   * Both ints start at 0, so a fresh instance writes 0 under both tags unless a constructor
   * argument or setter changes them.
   */
  public int eRet = 0;
  public int iPraiseNum = 0;

  public PraiseCommentRsp()
  {
  }

  public PraiseCommentRsp(int eRet, int iPraiseNum)
  {
    this.eRet = eRet;
    this.iPraiseNum = iPraiseNum;
  }

  public String className()
  {
    return "qjce.PraiseCommentRsp";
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
      PraiseCommentRsp rsp = (PraiseCommentRsp)other;
      if (h.a(this.eRet, rsp.eRet) && h.a(this.iPraiseNum, rsp.iPraiseNum))
        equal = true;
    }
    return equal;
  }

  public String fullClassName()
  {
    return "com.tencent.ar.museum.component.protocol.qjce.PraiseCommentRsp";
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
    // The field's present value goes into the read call. Calling readFrom on an object that
    // already holds values passes those values in place of 0.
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
    // Ints can't be null, so both tags are written without checks. The tag numbers must stay equal
    // to those in readFrom.
    output.a(this.eRet, 0);
    output.a(this.iPraiseNum, 1);
  }
}
