/*
 * Wraps a ReqHead and a raw byte body into one message, with the head under tag 0 and the body
 * under tag 1. writeTo always emits the head but emits the body only when it is non-null. readFrom
 * mirrors this by passing true for the head and false for the body. The head is read through the
 * shared static cache_head instance, and equals compares head and body through h.a.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class Request extends g
  implements Cloneable
{
  static byte[] cache_body = { 0 };
  /**
   * This is passed to the input each time tag 0 is read, and it is shared by all Request objects.
   */
  static ReqHead cache_head = new ReqHead();
  /**
   * Both fields start null, so a default Request writes the head slot under tag 0 and nothing
   * under tag 1.
   */
  public byte[] body = null;
  public ReqHead head = null;

  public Request()
  {
  }

  public Request(ReqHead head, byte[] body)
  {
    this.head = head;
    this.body = body;
  }

  public String className()
  {
    return "qjce.Request";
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
      Request request = (Request)other;
      if (h.a(this.head, request.head) && h.a(this.body, request.body))
        equal = true;
    }
    return equal;
  }

  public String fullClassName()
  {
    return "com.tencent.ar.museum.component.protocol.qjce.Request";
  }

  public byte[] getBody()
  {
    return this.body;
  }

  public ReqHead getHead()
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
    // The input's result for tag 0 is cast to ReqHead, and the body then comes from tag 1 with a
    // false flag.
    this.head = ((ReqHead)input.a(cache_head, 0, true));
    this.body = ((byte[])input.c(1, false));
  }

  public void setBody(byte[] body)
  {
    this.body = body;
  }

  public void setHead(ReqHead head)
  {
    this.head = head;
  }

  public void writeTo(f output)
  {
    output.a(this.head, 0);
    // Skipping a null body keeps tag 1 out of the stream, which matches the false flag readFrom
    // passes for it.
    if (this.body != null)
      output.a(this.body, 1);
  }
}
