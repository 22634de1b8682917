/*
 * Carries a QQ login ticket body: writeTo emits skey under number 0 when it is non-null and uin
 * under 1 every time, and readFrom fills both back by those numbers, with uin passed its current
 * value.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

/**
 * Body of a QQ login Ticket: skey and uin, as fields 0 and 1.
 */
public final class TicketWtLogin extends g implements Cloneable {

   public String skey = "";
   /**
    * uin is a long, so the long forms of the read and write calls handle it, and its default 0 is
    * written as it stands.
    */
   public long uin = 0;

   public final String className()
   {
      return "qjce.TicketWtLogin";
   }

   public final String fullClassName()
   {
      return "com.tencent.ar.museum.component.protocol.qjce.TicketWtLogin";
   }

   public TicketWtLogin()
   {
   }

   public TicketWtLogin(String skey, long uin)
   {
      // A null skey is stored as given and then left out by writeTo, so only number 1 is written.
      this.skey = skey;
      this.uin = uin;
   }

   @Override
   public final void writeTo(f _os)
   {
      if (null != skey)
      {
         _os.a(skey, 0);
      }
      _os.a(uin, 1);
   }

   @Override
   public final void readFrom(e_2 _is)
   {
      skey = _is.b(0, false);
      uin = _is.a(uin, 1, false);
   }

   @Override
   public final void display(StringBuilder _os, int _level)
   {
      c_2 _ds = new c_2(_os, _level);
      _ds.a(skey, "skey");
      _ds.a(uin, "uin");
   }

   @Override
   public final void displaySimple(StringBuilder _os, int _level)
   {
      c_2 _ds = new c_2(_os, _level);
      _ds.a(skey, true);
      _ds.a(uin, false);
   }

   @Override
   public final boolean equals(Object _o)
   {
      if (_o == null) return false;
      TicketWtLogin t = (TicketWtLogin) _o;
      // skey and uin must both agree; the cast requires a TicketWtLogin argument.
      return (h.a(skey, t.skey)) && (h.a(uin, t.uin));
   }

   @Override
   public final int hashCode()
   {
      try
      {
         throw new Exception ("Need define key first!");
      }
      catch (Exception ex)
      {
         ex.printStackTrace();
      }
      return 0;
   }

   @Override
   public final Object clone()
   {
      Object o = null;
      try
      {
         o = (Object) super.clone();
      }
      catch (CloneNotSupportedException ex)
      {
         assert false;
      }
      return o;
   }
}
