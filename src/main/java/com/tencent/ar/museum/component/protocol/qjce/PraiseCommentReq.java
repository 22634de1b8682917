/*
 * Holds a post id and a comment id and moves them to and from a tagged stream. writeTo emits
 * sPostId under tag 0 and sCommentId under tag 1. readFrom pulls them back under the same tags and
 * in the same order. display and displaySimple hand the two fields, in that order, to a c_2 built
 * on the caller's builder and level, and equals compares them pairwise through h.a.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class PraiseCommentReq extends g
  implements Cloneable
{
  /**
   * Both ids start as empty strings rather than null, and writeTo emits them with no null check.
   */
  public String sCommentId = "";
  public String sPostId = "";

  public PraiseCommentReq()
  {
  }

  /**
   * The post id comes first and the comment id second, the same order as their tags 0 and 1.
   */
  public PraiseCommentReq(String sPostId, String sCommentId)
  {
    this.sPostId = sPostId;
    this.sCommentId = sCommentId;
  }

  public String className()
  {
    return "qjce.PraiseCommentReq";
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
    // The flag is true for the first field and false for sCommentId, the last one.
    displayer.a(this.sPostId, true);
    displayer.a(this.sCommentId, false);
  }

  public boolean equals(Object other)
  {
    boolean equal = false;
    if (other != null)
    {
      PraiseCommentReq req = (PraiseCommentReq)other;
      if (h.a(this.sPostId, req.sPostId) && h.a(this.sCommentId, req.sCommentId))
        equal = true;
    }
    return equal;
  }

  public String fullClassName()
  {
    return "com.tencent.ar.museum.component.protocol.qjce.PraiseCommentReq";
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
    // These tag numbers must match writeTo's. Changing one side alone makes a written request read
    // back into the wrong fields.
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
    // Tag 0 is the post id and tag 1 the comment id; readFrom relies on these same numbers.
    output.a(this.sPostId, 0);
    output.a(this.sCommentId, 1);
  }
}
