/*
 * Wraps a single authorization code for the numbered-field encoding: writeTo emits it under number
 * 0 only when it is non-null, and readFrom takes it back through c under the same number.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

/**
 * Body of a WeChat authorization-code Ticket: the code's bytes, as field 0. A null code is not
 * written.
 */
public final class TicketOAuth2Code extends g implements Cloneable {

   /**
    * code has no default, so an instance from the no-argument constructor writes nothing at all
    * until code is set.
    */
   public byte[] code;

   public final String className()
   {
      return "qjce.TicketOAuth2Code";
   }

   public final String fullClassName()
   {
      return "com.tencent.ar.museum.component.protocol.qjce.TicketOAuth2Code";
   }

   public TicketOAuth2Code()
   {
   }

   public TicketOAuth2Code(byte[] code)
   {
      // The array is kept by reference, so changing its bytes afterwards changes what writeTo
      // emits.
      this.code = code;
   }

   @Override
   public final void writeTo(f _os)
   {
      if (null != code)
      {
         _os.a(code, 0);
      }
   }

   @Override
   public final void readFrom(e_2 _is)
   {
      code = _is.c(0, false);
   }

   @Override
   public final void display(StringBuilder _os, int _level)
   {
      c_2 _ds = new c_2(_os, _level);
      _ds.a(code, "code");
   }

   @Override
   public final void displaySimple(StringBuilder _os, int _level)
   {
      c_2 _ds = new c_2(_os, _level);
      // With one field, its single call is passed false.
      _ds.a(code, false);
   }

   @Override
   public final boolean equals(Object _o)
   {
      if (_o == null) return false;
      TicketOAuth2Code t = (TicketOAuth2Code) _o;
      // Two codes are equal when h.a agrees on their arrays; the cast requires the argument to be
      // a TicketOAuth2Code.
      return h.a(code, t.code);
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
