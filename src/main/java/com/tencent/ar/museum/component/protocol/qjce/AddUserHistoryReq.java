/*
 * Carries one list of UserHistoryInfo entries under tag 0. writeTo passes the list to an f output
 * only when it is non-null. readFrom replaces it with the cast result of input.a given the shared
 * cache_vUserHistoryInfo. display and equals each touch that one field.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.ArrayList;

public final class AddUserHistoryReq extends g implements Cloneable {
   /**
    * Shared by every instance; the static block gives it exactly one default UserHistoryInfo.
    */
   static ArrayList<UserHistoryInfo> cache_vUserHistoryInfo = new ArrayList();
   public ArrayList<UserHistoryInfo> vUserHistoryInfo = null;

   public AddUserHistoryReq() {
   }

   public AddUserHistoryReq(ArrayList<UserHistoryInfo> vUserHistoryInfo) {
      this.vUserHistoryInfo = vUserHistoryInfo;
   }

   public final String className() {
      return "qjce.AddUserHistoryReq";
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
      (new c_2(builder, level)).a(this.vUserHistoryInfo, "vUserHistoryInfo");
   }

   public final void displaySimple(StringBuilder builder, int level) {
      (new c_2(builder, level)).a(this.vUserHistoryInfo, false);
   }

   /**
    * Null returns false; otherwise a single h.a comparison of the two lists decides the result.
    */
   public final boolean equals(Object other) {
      return other == null?false:h.a(this.vUserHistoryInfo, ((AddUserHistoryReq)other).vUserHistoryInfo);
   }

   public final String fullClassName() {
      return "com.tencent.ar.museum.component.protocol.qjce.AddUserHistoryReq";
   }

   public final ArrayList<UserHistoryInfo> getVUserHistoryInfo() {
      return this.vUserHistoryInfo;
   }

   /**
    * Prints a stack trace on every call and returns 0.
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
    * The cast to ArrayList is unchecked, so the element type rests on what input.a returns.
    */
   public final void readFrom(e_2 input) {
      this.vUserHistoryInfo = (ArrayList)input.a(cache_vUserHistoryInfo, 0, false);
   }

   public final void setVUserHistoryInfo(ArrayList<UserHistoryInfo> vUserHistoryInfo) {
      this.vUserHistoryInfo = vUserHistoryInfo;
   }

   /**
    * When the list is null, writeTo passes nothing.
    */
   public final void writeTo(f output) {
      if(this.vUserHistoryInfo != null) {
         output.a(this.vUserHistoryInfo, 0);
      }

   }

   static {
      // Runs once at class initialization, before any readFrom call can use the cache.
      UserHistoryInfo info = new UserHistoryInfo();
      cache_vUserHistoryInfo.add(info);
   }
}
