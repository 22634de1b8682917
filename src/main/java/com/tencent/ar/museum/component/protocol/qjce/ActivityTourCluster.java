/*
 * Holds one activity-tour cluster record of ten fields (two ints, two doubles and six strings) and
 * carries them under fixed tags 0 to 9. writeTo hands each field with its tag to an f output, and
 * readFrom assigns each field from an e_2 input under the same tag, so a tag changed in one method
 * must change in the other. display and displaySimple feed the same fields, in the same order, to
 * a c_2 built on the caller's StringBuilder. equals walks them in that order through h.a.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

/**
 * Instances are the elements of ActivityTourData.vActivityTourCluster, and ActivityTourData's
 * static cache list holds one default-constructed instance of this class.
 */
public final class ActivityTourCluster extends g implements Cloneable {
   public int iId = 0;
   public int iStatus = 0;
   /**
    * Every String field starts as the empty string rather than null, so a default instance passes
    * all six strings through writeTo.
    */
   public String sName = "";
   public double dLongitude = 0.0D;
   public double dLatitude = 0.0D;
   public String sLogoUrl = "";
   public String sShowName = "";
   public String sShowTime = "";
   public String sLink = "";
   public String sCreator = "";

   public ActivityTourCluster() {
   }

   /**
    * Assigns all ten fields exactly as given; a null string is stored as is and is then skipped by
    * writeTo.
    */
   public ActivityTourCluster(int iId, int iStatus, String sName, double dLongitude, double dLatitude, String sLogoUrl, String sShowName, String sShowTime, String sLink, String sCreator) {
      this.iId = iId;
      this.iStatus = iStatus;
      this.sName = sName;
      this.dLongitude = dLongitude;
      this.dLatitude = dLatitude;
      this.sLogoUrl = sLogoUrl;
      this.sShowName = sShowName;
      this.sShowTime = sShowTime;
      this.sLink = sLink;
      this.sCreator = sCreator;
   }

   public final String className() {
      return "qjce.ActivityTourCluster";
   }

   /**
    * Returns whatever super.clone() yields. If CloneNotSupportedException is caught, assert false
    * only fires when assertions are enabled; otherwise the method returns null.
    */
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

   /**
    * Passes each field together with its own name as a label, in declaration order, which matches
    * tag order 0 to 9.
    */
   public final void display(StringBuilder builder, int level) {
      c_2 displayer = new c_2(builder, level);
      displayer.a(this.iId, "iId");
      displayer.a(this.iStatus, "iStatus");
      displayer.a(this.sName, "sName");
      displayer.a(this.dLongitude, "dLongitude");
      displayer.a(this.dLatitude, "dLatitude");
      displayer.a(this.sLogoUrl, "sLogoUrl");
      displayer.a(this.sShowName, "sShowName");
      displayer.a(this.sShowTime, "sShowTime");
      displayer.a(this.sLink, "sLink");
      displayer.a(this.sCreator, "sCreator");
   }

   /**
    * Passes true for the first nine fields and false only for the last one, sCreator.
    */
   public final void displaySimple(StringBuilder builder, int level) {
      c_2 displayer = new c_2(builder, level);
      displayer.a(this.iId, true);
      displayer.a(this.iStatus, true);
      displayer.a(this.sName, true);
      displayer.a(this.dLongitude, true);
      displayer.a(this.dLatitude, true);
      displayer.a(this.sLogoUrl, true);
      displayer.a(this.sShowName, true);
      displayer.a(this.sShowTime, true);
      displayer.a(this.sLink, true);
      displayer.a(this.sCreator, false);
   }

   /**
    * A null argument returns false. Otherwise ten h.a checks run in field order and the first
    * failing one returns false, so result becomes true only when every field through sCreator
    * passes.
    */
   public final boolean equals(Object other) {
      boolean result = false;
      if(other != null) {
         ActivityTourCluster cluster = (ActivityTourCluster)other;
         if(!h.a(this.iId, cluster.iId)) {
            return false;
         }

         if(!h.a(this.iStatus, cluster.iStatus)) {
            return false;
         }

         if(!h.a(this.sName, cluster.sName)) {
            return false;
         }

         if(!h.a(this.dLongitude, cluster.dLongitude)) {
            return false;
         }

         if(!h.a(this.dLatitude, cluster.dLatitude)) {
            return false;
         }

         if(!h.a(this.sLogoUrl, cluster.sLogoUrl)) {
            return false;
         }

         if(!h.a(this.sShowName, cluster.sShowName)) {
            return false;
         }

         if(!h.a(this.sShowTime, cluster.sShowTime)) {
            return false;
         }

         if(!h.a(this.sLink, cluster.sLink)) {
            return false;
         }

         if(h.a(this.sCreator, cluster.sCreator)) {
            result = true;
         } else {
            result = false;
         }
      }

      return result;
   }

   public final String fullClassName() {
      return "com.tencent.ar.museum.component.protocol.qjce.ActivityTourCluster";
   }

   public final double getDLatitude() {
      return this.dLatitude;
   }

   public final double getDLongitude() {
      return this.dLongitude;
   }

   public final int getIId() {
      return this.iId;
   }

   public final int getIStatus() {
      return this.iStatus;
   }

   public final String getSCreator() {
      return this.sCreator;
   }

   public final String getSLink() {
      return this.sLink;
   }

   public final String getSLogoUrl() {
      return this.sLogoUrl;
   }

   public final String getSName() {
      return this.sName;
   }

   public final String getSShowName() {
      return this.sShowName;
   }

   public final String getSShowTime() {
      return this.sShowTime;
   }

   /**
    * Every call builds an exception, throws it, catches it at once, prints its stack trace to
    * standard error and returns 0, so all instances, equal or not, get the same hash code.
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
    * Int and double fields pass their current value along with the tag, while string fields call
    * input.b with only the tag. Every call passes false as the last argument, and the tags run 0
    * to 9 in the same order writeTo uses.
    */
   public final void readFrom(e_2 input) {
      this.iId = input.a(this.iId, 0, false);
      this.iStatus = input.a(this.iStatus, 1, false);
      this.sName = input.b(2, false);
      this.dLongitude = input.a(this.dLongitude, 3, false);
      this.dLatitude = input.a(this.dLatitude, 4, false);
      this.sLogoUrl = input.b(5, false);
      this.sShowName = input.b(6, false);
      this.sShowTime = input.b(7, false);
      this.sLink = input.b(8, false);
      this.sCreator = input.b(9, false);
   }

   public final void setDLatitude(double dLatitude) {
      this.dLatitude = dLatitude;
   }

   public final void setDLongitude(double dLongitude) {
      this.dLongitude = dLongitude;
   }

   public final void setIId(int iId) {
      this.iId = iId;
   }

   public final void setIStatus(int iStatus) {
      this.iStatus = iStatus;
   }

   public final void setSCreator(String sCreator) {
      this.sCreator = sCreator;
   }

   public final void setSLink(String sLink) {
      this.sLink = sLink;
   }

   public final void setSLogoUrl(String sLogoUrl) {
      this.sLogoUrl = sLogoUrl;
   }

   public final void setSName(String sName) {
      this.sName = sName;
   }

   public final void setSShowName(String sShowName) {
      this.sShowName = sShowName;
   }

   public final void setSShowTime(String sShowTime) {
      this.sShowTime = sShowTime;
   }

   /**
    * Ints and doubles are always passed because primitives cannot be null. Each string is passed
    * only when non-null, so a null string leaves its tag out entirely.
    */
   public final void writeTo(f output) {
      output.a(this.iId, 0);
      output.a(this.iStatus, 1);
      if(this.sName != null) {
         output.a(this.sName, 2);
      }

      output.a(this.dLongitude, 3);
      output.a(this.dLatitude, 4);
      if(this.sLogoUrl != null) {
         output.a(this.sLogoUrl, 5);
      }

      if(this.sShowName != null) {
         output.a(this.sShowName, 6);
      }

      if(this.sShowTime != null) {
         output.a(this.sShowTime, 7);
      }

      if(this.sLink != null) {
         output.a(this.sLink, 8);
      }

      if(this.sCreator != null) {
         output.a(this.sCreator, 9);
      }

   }
}
