/*
 * Pairs an RspHead with a raw byte body, stored under tags 0 and 1. Unlike Request, writeTo emits
 * both fields with no null check, and readFrom passes true for both tags. The head is read through
 * the shared static cache_head, and equals and both display methods handle head then body.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class Response extends g
  implements Cloneable
{
  static byte[] cache_body = { 0 };
  /**
   * This is passed to the input on each read of tag 0 and shared across all Response objects.
   */
  static RspHead cache_head = new RspHead();
  /**
   * body and head start null and writeTo checks neither, so both should be set before writing.
   */
  public byte[] body = null;
  public RspHead head = null;

  public Response()
  {
  }

  public Response(RspHead head, byte[] body)
  {
    this.head = head;
    this.body = body;
  }

  public String className()
  {
    return "qjce.Response";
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
    displayer.a(this.head, "head");
    displayer.a(this.body, "body");
  }

  public void displaySimple(StringBuilder builder, int level)
  {
    c_2 displayer = new c_2(builder, level);
    displayer.a(this.head, true);
    displayer.a(this.body, false);
  }

  public boolean equals(Object other)
  {
    boolean equal = false;
    if (other != null)
    {
      Response response = (Response)other;
      if (h.a(this.head, response.head) && h.a(this.body, response.body))
        equal = true;
    }
    return equal;
  }

  public String fullClassName()
  {
    return "com.tencent.ar.museum.component.protocol.qjce.Response";
  }

  public byte[] getBody()
  {
    return this.body;
  }

  public RspHead getHead()
  {
    return this.head;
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
    this.head = ((RspHead)input.a(cache_head, 0, true));
    // The body read passes true here, where Request passes false for its body.
    this.body = ((byte[])input.c(1, true));
  }

  public void setBody(byte[] body)
  {
    this.body = body;
  }

  public void setHead(RspHead head)
  {
    this.head = head;
  }

  public void writeTo(f output)
  {
    output.a(this.head, 0);
    // The body is written unconditionally, in contrast to Request.writeTo.
    output.a(this.body, 1);
  }
}
