/*
 * Groups a list of Double values, two zoom ints, one ActivityTourBouds value, an overlay string, a
 * list of ActivityTourCluster records and an int id, carried under tags 0 to 6. writeTo passes the
 * fields and their tags to an f output. readFrom fills the fields from an e_2 input, handing the
 * three static cache_ objects in for the list and struct fields instead of the current values. The
 * static block runs at class initialization, so the caches are populated before any instance can
 * call readFrom. display, displaySimple and equals visit the fields in tag order.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.ArrayList;

public final class ActivityTourData extends g implements Cloneable {
   /**
    * Each static cache is shared by every instance and is never reassigned by readFrom; it is
    * passed to input.a and the result is cast to the field's type.
    */
   static ArrayList<Double> cache_vCenterPos;
   static ActivityTourBouds cache_stActivityTourBounds;
   static ArrayList<ActivityTourCluster> cache_vActivityTourCluster;
   /**
    * The list and struct fields start null, unlike sOverLay. For example, writeTo on a default
    * instance passes tags 1, 2, 4 and 6 and skips tags 0, 3 and 5.
    */
   public ArrayList<Double> vCenterPos = null;
   public int iMinZoom = 0;
   public int iZoomLevel = 0;
   public ActivityTourBouds stActivityTourBounds = null;
   public String sOverLay = "";
   public ArrayList<ActivityTourCluster> vActivityTourCluster = null;
   public int iId = 0;

   public ActivityTourData() {
   }

   public ActivityTourData(ArrayList<Double> vCenterPos, int iMinZoom, int iZoomLevel, ActivityTourBouds stActivityTourBounds, String sOverLay, ArrayList<ActivityTourCluster> vActivityTourCluster, int iId) {
      this.vCenterPos = vCenterPos;
      this.iMinZoom = iMinZoom;
      this.iZoomLevel = iZoomLevel;
      this.stActivityTourBounds = stActivityTourBounds;
      this.sOverLay = sOverLay;
      this.vActivityTourCluster = vActivityTourCluster;
      this.iId = iId;
   }

   public final String className() {
      return "qjce.ActivityTourData";
   }

   /**
    * Returns super.clone(). With assertions disabled, a caught CloneNotSupportedException yields
    * null instead of failing.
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

   public final void display(StringBuilder builder, int level) {
      c_2 displayer = new c_2(builder, level);
      displayer.a(this.vCenterPos, "vCenterPos");
      displayer.a(this.iMinZoom, "iMinZoom");
      displayer.a(this.iZoomLevel, "iZoomLevel");
      displayer.a(this.stActivityTourBounds, "stActivityTourBounds");
      displayer.a(this.sOverLay, "sOverLay");
      // The cluster list is passed as a single value, the same way vCenterPos is.
      displayer.a(this.vActivityTourCluster, "vActivityTourCluster");
      displayer.a(this.iId, "iId");
   }

   public final void displaySimple(StringBuilder builder, int level) {
      c_2 displayer = new c_2(builder, level);
      displayer.a(this.vCenterPos, true);
      displayer.a(this.iMinZoom, true);
      displayer.a(this.iZoomLevel, true);
      displayer.a(this.stActivityTourBounds, true);
      displayer.a(this.sOverLay, true);
      // Only the final field, iId, passes false; the six before it pass true.
      displayer.a(this.vActivityTourCluster, true);
      displayer.a(this.iId, false);
   }

   /**
    * Null returns false. The seven fields are checked with h.a in tag order, and the first
    * mismatch returns false at once.
    */
   public final boolean equals(Object other) {
      boolean result = false;
      if(other != null) {
         ActivityTourData data = (ActivityTourData)other;
         if(!h.a(this.vCenterPos, data.vCenterPos)) {
            return false;
         }

         if(!h.a(this.iMinZoom, data.iMinZoom)) {
            return false;
         }

         if(!h.a(this.iZoomLevel, data.iZoomLevel)) {
            return false;
         }

         if(!h.a(this.stActivityTourBounds, data.stActivityTourBounds)) {
            return false;
         }

         if(!h.a(this.sOverLay, data.sOverLay)) {
            return false;
         }

         if(!h.a(this.vActivityTourCluster, data.vActivityTourCluster)) {
            return false;
         }

         if(h.a(this.iId, data.iId)) {
            result = true;
         } else {
            result = false;
         }
      }

      return result;
   }

   public final String fullClassName() {
      return "com.tencent.ar.museum.component.protocol.qjce.ActivityTourData";
   }

   public final int getIId() {
      return this.iId;
   }

   public final int getIMinZoom() {
      return this.iMinZoom;
   }

   public final int getIZoomLevel() {
      return this.iZoomLevel;
   }

   public final String getSOverLay() {
      return this.sOverLay;
   }

   public final ActivityTourBouds getStActivityTourBounds() {
      return this.stActivityTourBounds;
   }

   /**
    * Returns the stored list reference itself, so changes made through it show in this object.
    */
   public final ArrayList<ActivityTourCluster> getVActivityTourCluster() {
      return this.vActivityTourCluster;
   }

   public final ArrayList<Double> getVCenterPos() {
      return this.vCenterPos;
   }

   /**
    * Always prints a stack trace and returns 0, whatever the field values.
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
    * The ints pass their current values as before. The lists and the struct pass the shared cache
    * objects, and the result is cast to ArrayList without a type check on the elements.
    */
   public final void readFrom(e_2 input) {
      this.vCenterPos = (ArrayList)input.a(cache_vCenterPos, 0, false);
      this.iMinZoom = input.a(this.iMinZoom, 1, false);
      this.iZoomLevel = input.a(this.iZoomLevel, 2, false);
      this.stActivityTourBounds = (ActivityTourBouds)input.a(cache_stActivityTourBounds, 3, false);
      this.sOverLay = input.b(4, false);
      this.vActivityTourCluster = (ArrayList)input.a(cache_vActivityTourCluster, 5, false);
      this.iId = input.a(this.iId, 6, false);
   }

   public final void setIId(int iId) {
      this.iId = iId;
   }

   public final void setIMinZoom(int iMinZoom) {
      this.iMinZoom = iMinZoom;
   }

   public final void setIZoomLevel(int iZoomLevel) {
      this.iZoomLevel = iZoomLevel;
   }

   public final void setSOverLay(String sOverLay) {
      this.sOverLay = sOverLay;
   }

   public final void setStActivityTourBounds(ActivityTourBouds stActivityTourBounds) {
      this.stActivityTourBounds = stActivityTourBounds;
   }

   public final void setVActivityTourCluster(ArrayList<ActivityTourCluster> vActivityTourCluster) {
      this.vActivityTourCluster = vActivityTourCluster;
   }

   public final void setVCenterPos(ArrayList<Double> vCenterPos) {
      this.vCenterPos = vCenterPos;
   }

   /**
    * Null lists, a null struct and a null sOverLay are skipped; iMinZoom, iZoomLevel and iId are
    * passed every time.
    */
   public final void writeTo(f output) {
      if(this.vCenterPos != null) {
         output.a(this.vCenterPos, 0);
      }

      output.a(this.iMinZoom, 1);
      output.a(this.iZoomLevel, 2);
      if(this.stActivityTourBounds != null) {
         output.a(this.stActivityTourBounds, 3);
      }

      if(this.sOverLay != null) {
         output.a(this.sOverLay, 4);
      }

      if(this.vActivityTourCluster != null) {
         output.a(this.vActivityTourCluster, 5);
      }

      output.a(this.iId, 6);
   }

   static {
      // Puts exactly one element in each list cache, a Double 0.0 here and a default
      // ActivityTourCluster below, alongside a default ActivityTourBouds.
      cache_vCenterPos = new ArrayList();
      cache_vCenterPos.add(Double.valueOf(0.0D));
      cache_stActivityTourBounds = new ActivityTourBouds();
      cache_vActivityTourCluster = new ArrayList();
      ActivityTourCluster cluster = new ActivityTourCluster();
      cache_vActivityTourCluster.add(cluster);
   }
}
