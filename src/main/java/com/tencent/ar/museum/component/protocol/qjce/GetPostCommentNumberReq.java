/*
 * Carries a list of post id strings as its one field, numbered 0. writeTo passes the list to out.a
 * only when it is non-null, so a null list leads to no call at all. readFrom assigns the list from
 * in, using the static cache_vPostId as a prototype.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.ArrayList;

public final class GetPostCommentNumberReq
  extends g
  implements Cloneable
{
  static ArrayList<String> cache_vPostId;
  public ArrayList<String> vPostId = null;
  
  // Prototype element that tells the reader which type to decode
  static
  {
    // The field is assigned before the add and both refer to the same list, so the element lands
    // in cache_vPostId.
    ArrayList list = new ArrayList();
    cache_vPostId = list;
    list.add("");
  }
  
  public GetPostCommentNumberReq() {}
  
  public GetPostCommentNumberReq(ArrayList<String> vPostId)
  {
    // The list is stored as given and not copied.
    this.vPostId = vPostId;
  }
  
  public final String className()
  {
    return "qjce.GetPostCommentNumberReq";
  }
  
  public final Object clone()
  {
    Object cloned = null;
    try
    {
      Object copy = super.clone();
      cloned = copy;
    }
    catch (CloneNotSupportedException e)
    {
      assert (false);
    }
    return cloned;
  }
  
  public final void display(StringBuilder builder, int indent)
  {
    new c_2(builder, indent).a(this.vPostId, "vPostId");
  }
  
  public final void displaySimple(StringBuilder builder, int indent)
  {
    new c_2(builder, indent).a(this.vPostId, false);
  }
  
  public final boolean equals(Object o)
  {
    if (o == null) {
      return false;
    }
    // A null argument gives false; otherwise the two lists go to h.a.
    return h.a(this.vPostId, ((GetPostCommentNumberReq)o).vPostId);
  }
  
  public final String fullClassName()
  {
    return "com.tencent.ar.museum.component.protocol.qjce.GetPostCommentNumberReq";
  }
  
  public final ArrayList<String> getVPostId()
  {
    return this.vPostId;
  }
  
  // No key fields are defined, so hashing only reports the problem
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
  
  public final void readFrom(e_2 in)
  {
    // The raw ArrayList cast is unchecked, so nothing here confirms that the elements are String.
    this.vPostId = ((ArrayList)in.a(cache_vPostId, 0, false));
  }
  
  public final void setVPostId(ArrayList<String> vPostId)
  {
    this.vPostId = vPostId;
  }
  
  public final void writeTo(f out)
  {
    if (this.vPostId != null) {
      out.a(this.vPostId, 0);
    }
  }
}
