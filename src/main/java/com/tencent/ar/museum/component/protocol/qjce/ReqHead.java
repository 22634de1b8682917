/*
 * Header of a request: ten fields, including two ints, two strings, nested Net, Terminal and
 * Ticket values, two long timestamps and a version type. They are serialized under tags 0, 1, 2,
 * 4, 5 and 7 through 11, and neither readFrom nor writeTo uses tags 3 or 6. readFrom passes true
 * for requestId, cmdId, phoneGuid, qua and net and false for the rest. writeTo null-checks only
 * terminal and ticket and writes the other eight fields as they are. The nested values are read
 * through static cache_ instances, and equals and both display methods cover all ten fields in
 * constructor order.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.tencent.tar.cloud.museum.protocol.qjce.Net;
import com.tencent.tar.cloud.museum.protocol.qjce.Terminal;
import com.tencent.tar.cloud.museum.protocol.qjce.Ticket;
import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class ReqHead extends g
  implements Cloneable
{
  /**
   * These static instances are shared by all ReqHead objects and passed to the input in readFrom
   * for tags 5, 7 and 11. They take no part in writing or comparing.
   */
  static Net cache_net = new Net();
  static Terminal cache_terminal = new Terminal();
  static Ticket cache_ticket = new Ticket();
  public int cmdId = 0;
  public long clientTimestamp = 0L;
  /**
   * Starts null, yet writeTo emits net with no check, unlike terminal and ticket. Set it before
   * writing a header made with the no-argument constructor.
   */
  public Net net = null;
  /**
   * phoneGuid and qua start empty rather than null; writeTo emits them under tags 2 and 4 with no
   * check.
   */
  public String phoneGuid = "";
  public String qua = "";
  public int requestId = 0;
  /**
   * Both timestamps default to 0L and are always written, under tags 9 and 8 for clientTimestamp
   * and svrTimestamp.
   */
  public long svrTimestamp = 0L;
  /**
   * terminal and ticket start null, and writeTo leaves out tags 7 and 11 while they stay null.
   */
  public Terminal terminal = null;
  public Ticket ticket = null;
  public int versionType = 0;

  public ReqHead()
  {
  }

  /**
   * The arguments follow tag order, from requestId at tag 0 to ticket at tag 11.
   */
  public ReqHead(int requestId, int cmdId, String phoneGuid, String qua, Net net, Terminal terminal, long svrTimestamp, long clientTimestamp, int versionType, Ticket ticket)
  {
    this.requestId = requestId;
    this.cmdId = cmdId;
    this.phoneGuid = phoneGuid;
    this.qua = qua;
    this.net = net;
    this.terminal = terminal;
    this.svrTimestamp = svrTimestamp;
    this.clientTimestamp = clientTimestamp;
    this.versionType = versionType;
    this.ticket = ticket;
  }

  public String className()
  {
    return "qjce.ReqHead";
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
    displayer.a(this.requestId, "requestId");
    displayer.a(this.cmdId, "cmdId");
    displayer.a(this.phoneGuid, "phoneGuid");
    displayer.a(this.qua, "qua");
    displayer.a(this.net, "net");
    displayer.a(this.terminal, "terminal");
    displayer.a(this.svrTimestamp, "svrTimestamp");
    displayer.a(this.clientTimestamp, "clientTimestamp");
    displayer.a(this.versionType, "versionType");
    displayer.a(this.ticket, "ticket");
  }

  public void displaySimple(StringBuilder builder, int level)
  {
    c_2 displayer = new c_2(builder, level);
    // Every field passes true except ticket, the last, which passes false.
    displayer.a(this.requestId, true);
    displayer.a(this.cmdId, true);
    displayer.a(this.phoneGuid, true);
    displayer.a(this.qua, true);
    displayer.a(this.net, true);
    displayer.a(this.terminal, true);
    displayer.a(this.svrTimestamp, true);
    displayer.a(this.clientTimestamp, true);
    displayer.a(this.versionType, true);
    displayer.a(this.ticket, false);
  }

  public boolean equals(Object other)
  {
    boolean equal = false;
    if (other != null)
    {
      ReqHead head = (ReqHead)other;
      // All ten fields are compared through h.a, nested Net, Terminal and Ticket included. One
      // differing timestamp makes two headers unequal.
      if (h.a(this.requestId, head.requestId) && h.a(this.cmdId, head.cmdId) && h.a(this.phoneGuid, head.phoneGuid) && h.a(this.qua, head.qua) && h.a(this.net, head.net) && h.a(this.terminal, head.terminal) && h.a(this.svrTimestamp, head.svrTimestamp) && h.a(this.clientTimestamp, head.clientTimestamp) && h.a(this.versionType, head.versionType) && h.a(this.ticket, head.ticket))
        equal = true;
    }
    return equal;
  }

  public String fullClassName()
  {
    return "com.tencent.ar.museum.component.protocol.qjce.ReqHead";
  }

  public long getClientTimestamp()
  {
    return this.clientTimestamp;
  }

  public int getCmdId()
  {
    return this.cmdId;
  }

  public Net getNet()
  {
    return this.net;
  }

  public String getPhoneGuid()
  {
    return this.phoneGuid;
  }

  public String getQua()
  {
    return this.qua;
  }

  public int getRequestId()
  {
    return this.requestId;
  }

  public long getSvrTimestamp()
  {
    return this.svrTimestamp;
  }

  public Terminal getTerminal()
  {
    return this.terminal;
  }

  public Ticket getTicket()
  {
    return this.ticket;
  }

  public int getVersionType()
  {
    return this.versionType;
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
    // Reads go in rising tag order, matching writeTo. Each primitive read passes the field's
    // present value along with its tag.
    this.requestId = input.a(this.requestId, 0, true);
    this.cmdId = input.a(this.cmdId, 1, true);
    this.phoneGuid = input.b(2, true);
    // Tag 3 is skipped: qua follows phoneGuid at 4, and net comes next at 5.
    this.qua = input.b(4, true);
    this.net = ((Net)input.a(cache_net, 5, true));
    // Tag 6 is skipped. From here on each read passes false, and writeTo omits terminal and ticket
    // among these when they are null.
    this.terminal = ((Terminal)input.a(cache_terminal, 7, false));
    this.svrTimestamp = input.a(this.svrTimestamp, 8, false);
    this.clientTimestamp = input.a(this.clientTimestamp, 9, false);
    this.versionType = input.a(this.versionType, 10, false);
    this.ticket = ((Ticket)input.a(cache_ticket, 11, false));
  }

  public void setClientTimestamp(long clientTimestamp)
  {
    this.clientTimestamp = clientTimestamp;
  }

  public void setCmdId(int cmdId)
  {
    this.cmdId = cmdId;
  }

  public void setNet(Net net)
  {
    this.net = net;
  }

  public void setPhoneGuid(String phoneGuid)
  {
    this.phoneGuid = phoneGuid;
  }

  public void setQua(String qua)
  {
    this.qua = qua;
  }

  public void setRequestId(int requestId)
  {
    this.requestId = requestId;
  }

  public void setSvrTimestamp(long svrTimestamp)
  {
    this.svrTimestamp = svrTimestamp;
  }

  public void setTerminal(Terminal terminal)
  {
    this.terminal = terminal;
  }

  public void setTicket(Ticket ticket)
  {
    this.ticket = ticket;
  }

  public void setVersionType(int versionType)
  {
    this.versionType = versionType;
  }

  public void writeTo(f output)
  {
    // Written in the same tag order readFrom reads. requestId, cmdId, the two strings and net
    // carry no null check.
    output.a(this.requestId, 0);
    output.a(this.cmdId, 1);
    output.a(this.phoneGuid, 2);
    output.a(this.qua, 4);
    output.a(this.net, 5);
    // Only terminal and ticket are guarded. A default header therefore writes tags 0, 1, 2, 4, 5,
    // 8, 9 and 10.
    if (this.terminal != null)
      output.a(this.terminal, 7);
    output.a(this.svrTimestamp, 8);
    output.a(this.clientTimestamp, 9);
    output.a(this.versionType, 10);
    if (this.ticket != null)
      output.a(this.ticket, 11);
  }
}
