/*
 * Wraps a single list of Integer values, vResId, under tag 0. writeTo passes the list to an f
 * output only when it is non-null. readFrom replaces it with what input.a returns for the shared
 * one-element cache_vResId.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.ArrayList;

public final class AddPaintingLikeReq extends g implements Cloneable {
   /**
    * Created at declaration and given one Integer 0 in the static block; it is shared by every
    * instance.
    */
   static ArrayList<Integer> cache_vResId = new ArrayList();
   public ArrayList<Integer> vResId = null;

   public AddPaintingLikeReq() {
   }

   public AddPaintingLikeReq(ArrayList<Integer> vResId) {
      this.vResId = vResId;
   }

   public final String className() {
      return "qjce.AddPaintingLikeReq";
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
      (new c_2(builder, level)).a(this.vResId, "vResId");
   }

   public final void displaySimple(StringBuilder builder, int level) {
      (new c_2(builder, level)).a(this.vResId, false);
   }

   public final boolean equals(Object other) {
      // Null returns false; otherwise the result is the single h.a check on vResId.
      return other == null?false:h.a(this.vResId, ((AddPaintingLikeReq)other).vResId);
   }

   public final String fullClassName() {
      return "com.tencent.ar.museum.component.protocol.qjce.AddPaintingLikeReq";
   }

   public final ArrayList<Integer> getVResId() {
      return this.vResId;
   }

   /**
    * Every call prints a stack trace and returns 0.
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
      this.vResId = (ArrayList)input.a(cache_vResId, 0, false);
   }

   public final void setVResId(ArrayList<Integer> vResId) {
      this.vResId = vResId;
   }

   /**
    * A null list means nothing at all is passed to output.
    */
   public final void writeTo(f output) {
      if(this.vResId != null) {
         output.a(this.vResId, 0);
      }

   }

   static {
      cache_vResId.add(Integer.valueOf(0));
   }
}
