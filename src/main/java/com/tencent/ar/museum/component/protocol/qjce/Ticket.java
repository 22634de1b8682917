package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class Ticket extends g implements Cloneable {

   /**票据类型*/
   public byte type;
   /**票据值*/
   public byte[] value;

  
   public final String className()
   {
      return "com.tencent.ar.museum.component.protocol.qjce.Ticket";
   }
  
   public final String fullClassName()
   {
      return "com.tencent.ar.museum.component.protocol.qjce.Ticket";
   }
  
   public Ticket()
   {
      type = (byte) 0;
      value = null;
   }

   /**
    * @param type 票据类型
    * @param value 票据值
    */
   public Ticket(byte type, byte[] value)
   {
      this.type = type;
      this.value = value;
   }

   @Override
   public final void writeTo(f _os)
   {
      _os.a(type, 0);
      _os.a(value, 1);
   }

   @Override
   public final void readFrom(e_2 _is)
   {
      type = _is.a(type, 0, true);
      value = (byte[]) _is.c(1, true);
   }

   @Override
   public final void display(StringBuilder _os, int _level)
   {
      c_2 _ds = new c_2(_os, _level);
      _ds.a(type, "type");
      _ds.a(value, "value");
   }

   @Override
   public final void displaySimple(StringBuilder _os, int _level)
   {
      c_2 _ds = new c_2(_os, _level);
      _ds.a(type, true);
      _ds.a(value, false);
   }

   @Override
   public final boolean equals(Object _o)
   {
      if (_o == null) return false;
      Ticket t = (Ticket) _o;
      return (h.a(type, t.type))  && (h.a(value, t.value));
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
         assert false; // 不会执行到这里
      }
      return o;
   }

   /**
    *  票据类型
    */
   public final byte getType()
   {
      return type;
   }
   
   /**
    *  票据类型
    */
   public final void setType(byte type)
   {
      this.type = type;
   }

   /**
    *  票据值
    */
   public final byte[] getValue()
   {
      return value;
   }
   
   /**
    *  票据值
    */
   public final void setValue(byte[] value)
   {
      this.value = value;
   }
   static byte[] cache_value;

   static 
   {
      cache_value = new byte[] {(byte) 0 };
   }
}
