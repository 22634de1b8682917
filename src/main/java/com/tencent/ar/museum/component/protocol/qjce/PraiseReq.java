/*
 * Holds a post id and a comment id with the same layout as PraiseCommentReq: sPostId under tag 0
 * and sCommentId under tag 1. writeTo emits both, and readFrom reads them back in that order with
 * a true flag. The display methods and equals handle the two fields in the same order, with equals
 * comparing through h.a.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class PraiseReq extends g
  implements Cloneable
{
  public String sCommentId = "";
  /**
   * Starts empty rather than null; writeTo emits both ids with no null check.
   */
  public String sPostId = "";

  public PraiseReq()
  {
  }

  /**
   * The parameter order matches tag order: post id is tag 0, comment id is tag 1.
   */
  public PraiseReq(String sPostId, String sCommentId)
  {
    this.sPostId = sPostId;
    this.sCommentId = sCommentId;
  }

  public String className()
  {
    return "qjce.PraiseReq";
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
    displayer.a(this.sPostId, "sPostId");
    displayer.a(this.sCommentId, "sCommentId");
  }

  public void displaySimple(StringBuilder builder, int level)
  {
    c_2 displayer = new c_2(builder, level);
    // true marks every field but the last; sCommentId gets false.
    displayer.a(this.sPostId, true);
    displayer.a(this.sCommentId, false);
  }

  public boolean equals(Object other)
  {
    boolean equal = false;
    if (other != null)
    {
      PraiseReq req = (PraiseReq)other;
      if (h.a(this.sPostId, req.sPostId) && h.a(this.sCommentId, req.sCommentId))
        equal = true;
    }
    return equal;
  }

  public String fullClassName()
  {
    return "com.tencent.ar.museum.component.protocol.qjce.PraiseReq";
  }

  public String getSCommentId()
  {
    return this.sCommentId;
  }

  public String getSPostId()
  {
    return this.sPostId;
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
    // Both reads pass true with their tag. The numbers must match writeTo's or the two ids swap on
    // a round trip.
    this.sPostId = input.b(0, true);
    this.sCommentId = input.b(1, true);
  }

  public void setSCommentId(String sCommentId)
  {
    this.sCommentId = sCommentId;
  }

  public void setSPostId(String sPostId)
  {
    this.sPostId = sPostId;
  }

  public void writeTo(f output)
  {
    // Written in rising tag order, the same order readFrom uses.
    output.a(this.sPostId, 0);
    output.a(this.sCommentId, 1);
  }
}
