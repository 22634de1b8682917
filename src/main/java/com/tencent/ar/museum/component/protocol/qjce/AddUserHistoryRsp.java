/*
 * Holds only an int eRet under tag 0, the same tag AddPaintingLikeRsp gives its eRet. writeTo
 * always passes it, since an int cannot be null. readFrom passes its current value along with tag
 * 0.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class AddUserHistoryRsp extends g implements Cloneable {
   static int cache_eRet = 0;
   public int eRet = 0;

   public AddUserHistoryRsp() {
   }

   public AddUserHistoryRsp(int eRet) {
      this.eRet = eRet;
   }

   public final String className() {
      return "qjce.AddUserHistoryRsp";
   }

   public final Object clone() {
      Object copy = null;

      try {
         copy = super.clone();
         return copy;
      } catch (CloneNotSupportedException e) {
         assert false;

         return copy;
      }
   }

   public final void display(StringBuilder builder, int level) {
      (new c_2(builder, level)).a(this.eRet, "eRet");
   }

   public final void displaySimple(StringBuilder builder, int level) {
      (new c_2(builder, level)).a(this.eRet, false);
   }

   /**
    * Null returns false; otherwise h.a on the two eRet values decides the result.
    */
   public final boolean equals(Object other) {
      return other == null?false:h.a(this.eRet, ((AddUserHistoryRsp)other).eRet);
   }

   public final String fullClassName() {
      return "com.tencent.ar.museum.component.protocol.qjce.AddUserHistoryRsp";
   }

   public final int getERet() {
      return this.eRet;
   }

   /**
    * Prints a stack trace and returns 0 on every call, so every instance gets the same hash code.
    */
   public final int hashCode() {
      try {
         Exception exception = new Exception("Need define key first!");
         throw exception;
      } catch (Exception e) {
         e.printStackTrace();
         return 0;
      }
   }

   public final void readFrom(e_2 input) {
      this.eRet = input.a(this.eRet, 0, false);
   }

   public final void setERet(int eRet) {
      this.eRet = eRet;
   }

   public final void writeTo(f output) {
      output.a(this.eRet, 0);
   }
}
