/*
 * Carries one map from string keys to integer counts, mPostCommentNum, and moves it between this
 * object and the streams given to readFrom and writeTo under index 0. readFrom replaces the whole
 * map with what the input yields, passing in the shared static sample map. writeTo skips the field
 * when the map is null. display, displaySimple and equals each work on this single field.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.HashMap;
import java.util.Map;

public final class GetPostCommentNumberRsp extends g implements Cloneable
{
  /**
   * Shared by every instance and filled once by the static block with a single entry; readFrom
   * passes it to the input call instead of building a fresh map each time.
   */
  static Map<String, Integer> cacheMPostCommentNum = new HashMap();
  public Map<String, Integer> mPostCommentNum = null;

  static
  {
    cacheMPostCommentNum.put("", Integer.valueOf(0));
  }

  public GetPostCommentNumberRsp()
  {
  }

  public GetPostCommentNumberRsp(Map<String, Integer> postCommentNum)
  {
    this.mPostCommentNum = postCommentNum;
  }

  public final String className()
  {
    return "qjce.GetPostCommentNumberRsp";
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
    new c_2(builder, indent).a(this.mPostCommentNum, "mPostCommentNum");
  }

  public final void displaySimple(StringBuilder builder, int indent)
  {
    new c_2(builder, indent).a(this.mPostCommentNum, false);
  }

  public final boolean equals(Object other)
  {
    if (other == null)
      return false;
    // Only mPostCommentNum is compared, and evaluation goes straight to the cast, so a non-null
    // argument of another class throws ClassCastException instead of returning false.
    return h.a(this.mPostCommentNum, ((GetPostCommentNumberRsp)other).mPostCommentNum);
  }

  public final String fullClassName()
  {
    return "com.tencent.ar.museum.component.protocol.qjce.GetPostCommentNumberRsp";
  }

  public final Map<String, Integer> getMPostCommentNum()
  {
    return this.mPostCommentNum;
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
    // The index 0 here must stay the same as the 0 used in writeTo, or the two methods stop
    // pairing up for this field.
    this.mPostCommentNum = ((Map)input.a(cacheMPostCommentNum, 0, false));
  }

  public final void setMPostCommentNum(Map<String, Integer> postCommentNum)
  {
    this.mPostCommentNum = postCommentNum;
  }

  public final void writeTo(f output)
  {
    if (this.mPostCommentNum != null)
      output.a(this.mPostCommentNum, 0);
  }
}
