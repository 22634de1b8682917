/*
 * Moves a WeChat OAuth2 ticket body through the numbered-field encoding: writeTo emits the five
 * fields under numbers 0 to 4 and skips any that is null, which expiresIn as an int never is.
 * readFrom fills them back by the same numbers, strings through b, the byte arrays through c and
 * expiresIn through a with its current value.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

/**
 * Body of a WeChat OAuth2 Ticket, fields 0 to 4: openId, access and refresh tokens (UTF-8
 * bytes), expiresIn and unionid. Null fields are not written. The server sends it back in
 * RspHead's ticket.
 */
public final class TicketOAuth2 extends g implements Cloneable {

   public String openId = "";
   /**
    * The token arrays have no default; example: new TicketOAuth2() writes openId "" under 0,
    * expiresIn 0 under 3 and unionid "" under 4, and nothing under 1 or 2 until the tokens are
    * set.
    */
   public byte[] accessToken;
   public byte[] refreshToken;
   /**
    * expiresIn has no getter below, so it is read through the public field.
    */
   public int expiresIn = 0;
   public String unionid = "";

   public final String className()
   {
      return "qjce.TicketOAuth2";
   }

   public final String fullClassName()
   {
      return "com.tencent.ar.museum.component.protocol.qjce.TicketOAuth2";
   }

   public TicketOAuth2()
   {
   }

   /**
    * Arguments are stored as given: the arrays are kept by reference, not copied, and null strings
    * stay null, so writeTo later leaves their numbers out.
    */
   public TicketOAuth2(String openId, byte[] accessToken, byte[] refreshToken, int expiresIn, String unionid)
   {
      this.openId = openId;
      this.accessToken = accessToken;
      this.refreshToken = refreshToken;
      this.expiresIn = expiresIn;
      this.unionid = unionid;
   }

   @Override
   public final void writeTo(f _os)
   {
      if (null != openId)
      {
         _os.a(openId, 0);
      }
      if (null != accessToken)
      {
         _os.a(accessToken, 1);
      }
      if (null != refreshToken)
      {
         _os.a(refreshToken, 2);
      }
      _os.a(expiresIn, 3);
      if (null != unionid)
      {
         _os.a(unionid, 4);
      }
   }

   @Override
   public final void readFrom(e_2 _is)
   {
      openId = _is.b(0, false);
      accessToken = _is.c(1, false);
      refreshToken = _is.c(2, false);
      expiresIn = _is.a(expiresIn, 3, false);
      unionid = _is.b(4, false);
   }

   @Override
   public final void display(StringBuilder _os, int _level)
   {
      c_2 _ds = new c_2(_os, _level);
      _ds.a(openId, "openId");
      _ds.a(accessToken, "accessToken");
      _ds.a(refreshToken, "refreshToken");
      _ds.a(expiresIn, "expiresIn");
      _ds.a(unionid, "unionid");
   }

   @Override
   public final void displaySimple(StringBuilder _os, int _level)
   {
      c_2 _ds = new c_2(_os, _level);
      _ds.a(openId, true);
      _ds.a(accessToken, true);
      _ds.a(refreshToken, true);
      _ds.a(expiresIn, true);
      _ds.a(unionid, false);
   }

   @Override
   public final boolean equals(Object _o)
   {
      if (_o == null) return false;
      TicketOAuth2 t = (TicketOAuth2) _o;
      // The byte arrays go through h.a like the other fields, after a cast that requires a
      // TicketOAuth2 argument.
      return (h.a(openId, t.openId)) && (h.a(accessToken, t.accessToken)) && (h.a(refreshToken, t.refreshToken))
            && (h.a(expiresIn, t.expiresIn)) && (h.a(unionid, t.unionid));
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

   public final String getOpenId()
   {
      return openId;
   }

   public final byte[] getAccessToken()
   {
      return accessToken;
   }

   public final byte[] getRefreshToken()
   {
      return refreshToken;
   }

   public final String getUnionid()
   {
      return unionid;
   }
}
