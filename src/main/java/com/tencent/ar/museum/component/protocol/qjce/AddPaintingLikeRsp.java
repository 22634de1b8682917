/*
 * Pairs an int eRet under tag 0 with a list of Integer values, vResId, under tag 1;
 * AddPaintingLikeReq carries vResId under tag 0. writeTo always passes eRet but passes the list
 * only when non-null. readFrom passes eRet's current value with tag 0, and it passes the
 * one-element cache_vResId with tag 1.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.ArrayList;

public final class AddPaintingLikeRsp extends g implements Cloneable {
   static int cache_eRet;
   static ArrayList<Integer> cache_vResId;
   public int eRet = 0;
   public ArrayList<Integer> vResId = null;

   public AddPaintingLikeRsp() {
   }

   public AddPaintingLikeRsp(int eRet, ArrayList<Integer> vResId) {
      this.eRet = eRet;
      this.vResId = vResId;
   }

   public final String className() {
      return "qjce.AddPaintingLikeRsp";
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
      c_2 displayer = new c_2(builder, level);
      displayer.a(this.eRet, "eRet");
      displayer.a(this.vResId, "vResId");
   }

   public final void displaySimple(StringBuilder builder, int level) {
      c_2 displayer = new c_2(builder, level);
      displayer.a(this.eRet, true);
      displayer.a(this.vResId, false);
   }

   /**
    * Null returns false. A mismatch on eRet returns false at once; otherwise the vResId check
    * decides the result.
    */
   public final boolean equals(Object other) {
      boolean result = false;
      if(other != null) {
         AddPaintingLikeRsp rsp = (AddPaintingLikeRsp)other;
         if(!h.a(this.eRet, rsp.eRet)) {
            return false;
         }

         if(h.a(this.vResId, rsp.vResId)) {
            result = true;
         } else {
            result = false;
         }
      }

      return result;
   }

   public final String fullClassName() {
      return "com.tencent.ar.museum.component.protocol.qjce.AddPaintingLikeRsp";
   }

   public final int getERet() {
      return this.eRet;
   }

   public final ArrayList<Integer> getVResId() {
      return this.vResId;
   }

   /**
    * Always returns 0 after printing a stack trace.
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

   /**
    * Tags 0 and 1 here match the order used by writeTo below.
    */
   public final void readFrom(e_2 input) {
      this.eRet = input.a(this.eRet, 0, false);
      this.vResId = (ArrayList)input.a(cache_vResId, 1, false);
   }

   public final void setERet(int eRet) {
      this.eRet = eRet;
   }

   public final void setVResId(ArrayList<Integer> vResId) {
      this.vResId = vResId;
   }

   /**
    * eRet is passed even when it is 0. With vResId null, only tag 0 goes out.
    */
   public final void writeTo(f output) {
      output.a(this.eRet, 0);
      if(this.vResId != null) {
         output.a(this.vResId, 1);
      }

   }

   static {
      // Fills the shared cache with a single Integer 0 before any readFrom can run.
      cache_eRet = 0;
      cache_vResId = new ArrayList();
      cache_vResId.add(Integer.valueOf(0));
   }
}
