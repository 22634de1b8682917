/*
 * Describes a referenced comment: its id, the CommentUserInfo of its poster and its text, under
 * tags 0, 1 and 2. Unlike the request types here, writeTo skips any field that is null, and
 * readFrom passes false for all three tags. The nested user is read by passing the shared static
 * cache_stPostUser to the input with tag 1 and casting the result. equals and both display methods
 * include the nested object, so they also depend on how CommentUserInfo behaves.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class ReferCommentInfo extends g
  implements Cloneable
{
  /**
   * A single instance shared by every ReferCommentInfo and passed to the input on each read of tag
   * 1. It is never written or compared.
   */
  static CommentUserInfo cache_stPostUser = new CommentUserInfo();
  public String sCommentId = "";
  public String sText = "";
  /**
   * Starts null, unlike the two strings, so a default instance writes only tags 0 and 2.
   */
  public CommentUserInfo stPostUser = null;

  public ReferCommentInfo()
  {
  }

  public ReferCommentInfo(String sCommentId, CommentUserInfo stPostUser, String sText)
  {
    this.sCommentId = sCommentId;
    this.stPostUser = stPostUser;
    this.sText = sText;
  }

  public String className()
  {
    return "qjce.ReferCommentInfo";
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
    displayer.a(this.sCommentId, "sCommentId");
    displayer.a(this.stPostUser, "stPostUser");
    displayer.a(this.sText, "sText");
  }

  public void displaySimple(StringBuilder builder, int level)
  {
    c_2 displayer = new c_2(builder, level);
    displayer.a(this.sCommentId, true);
    // Every field but sText, the last one, is passed with true.
    displayer.a(this.stPostUser, true);
    displayer.a(this.sText, false);
  }

  public boolean equals(Object other)
  {
    boolean equal = false;
    if (other != null)
    {
      ReferCommentInfo info = (ReferCommentInfo)other;
      // The nested user is compared through h.a just like the strings, so two infos with the same
      // id and text differ if their users differ.
      if (h.a(this.sCommentId, info.sCommentId) && h.a(this.stPostUser, info.stPostUser) && h.a(this.sText, info.sText))
        equal = true;
    }
    return equal;
  }

  public String fullClassName()
  {
    return "com.tencent.ar.museum.component.protocol.qjce.ReferCommentInfo";
  }

  public String getSCommentId()
  {
    return this.sCommentId;
  }

  public String getSText()
  {
    return this.sText;
  }

  public CommentUserInfo getStPostUser()
  {
    return this.stPostUser;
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
    this.sCommentId = input.b(0, false);
    // The input's result is cast to CommentUserInfo and replaces any user already held.
    this.stPostUser = ((CommentUserInfo)input.a(cache_stPostUser, 1, false));
    this.sText = input.b(2, false);
  }

  public void setSCommentId(String sCommentId)
  {
    this.sCommentId = sCommentId;
  }

  public void setSText(String sText)
  {
    this.sText = sText;
  }

  public void setStPostUser(CommentUserInfo stPostUser)
  {
    this.stPostUser = stPostUser;
  }

  public void writeTo(f output)
  {
    // Each field is written only when non-null. For example, an info with a null user and non-null
    // strings emits tags 0 and 2 and skips tag 1.
    if (this.sCommentId != null)
      output.a(this.sCommentId, 0);
    if (this.stPostUser != null)
      output.a(this.stPostUser, 1);
    if (this.sText != null)
      output.a(this.sText, 2);
  }
}
