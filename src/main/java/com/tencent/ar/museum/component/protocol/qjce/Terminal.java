package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class Terminal extends g implements Cloneable {

   public String imei;
   /**mac address*/
   public String macAdress;
   /**android id*/
   public String androidId;
   /**外置卡的 android id*/
   public String androidIdSdCard;
   public String imsi;
   public String imsi2;
   public String imei2;
   public String romName;
   public String romVersion;

  
   public final String className()
   {
      return "com.tencent.ar.museum.component.protocol.qjce.Terminal";
   }
  
   public final String fullClassName()
   {
      return "com.tencent.ar.museum.component.protocol.qjce.Terminal";
   }
  
   public Terminal()
   {
      imei = "";
      macAdress = "";
      androidId = "";
      androidIdSdCard = "";
      imsi = "";
      imsi2 = "";
      imei2 = "";
      romName = "";
      romVersion = "";
   }

   /**
    * @param macAdress mac address
    * @param androidId android id
    * @param androidIdSdCard 外置卡的 android id
    */
   public Terminal(String imei, String macAdress, String androidId, String androidIdSdCard, String imsi, String imsi2, String imei2, String romName, String romVersion)
   {
      this.imei = imei;
      this.macAdress = macAdress;
      this.androidId = androidId;
      this.androidIdSdCard = androidIdSdCard;
      this.imsi = imsi;
      this.imsi2 = imsi2;
      this.imei2 = imei2;
      this.romName = romName;
      this.romVersion = romVersion;
   }

   @Override
   public final void writeTo(f _os)
   {
      if (imei != null) {
         _os.a(imei, 0);
      }
      if (macAdress != null) {
         _os.a(macAdress, 1);
      }
      if (androidId != null) {
         _os.a(androidId, 2);
      }
      if (androidIdSdCard != null) {
         _os.a(androidIdSdCard, 3);
      }
      if (imsi != null) {
         _os.a(imsi, 4);
      }
      if (imsi2 != null) {
         _os.a(imsi2, 5);
      }
      if (imei2 != null) {
         _os.a(imei2, 6);
      }
      if (romName != null) {
         _os.a(romName, 7);
      }
      if (romVersion != null) {
         _os.a(romVersion, 8);
      }
   }

   @Override
   public final void readFrom(e_2 _is)
   {
      imei = _is.b(0, false);
      macAdress = _is.b(1, false);
      androidId = _is.b(2, false);
      androidIdSdCard = _is.b(3, false);
      imsi = _is.b(4, false);
      imsi2 = _is.b(5, false);
      imei2 = _is.b(6, false);
      romName = _is.b(7, false);
      romVersion = _is.b(8, false);
   }

   @Override
   public final void display(StringBuilder _os, int _level)
   {
      c_2 _ds = new c_2(_os, _level);
      _ds.a(imei, "imei");
      _ds.a(macAdress, "macAdress");
      _ds.a(androidId, "androidId");
      _ds.a(androidIdSdCard, "androidIdSdCard");
      _ds.a(imsi, "imsi");
      _ds.a(imsi2, "imsi2");
      _ds.a(imei2, "imei2");
      _ds.a(romName, "romName");
      _ds.a(romVersion, "romVersion");
   }

   @Override
   public final void displaySimple(StringBuilder _os, int _level)
   {
      c_2 _ds = new c_2(_os, _level);
      _ds.a(imei, true);
      _ds.a(macAdress, true);
      _ds.a(androidId, true);
      _ds.a(androidIdSdCard, true);
      _ds.a(imsi, true);
      _ds.a(imsi2, true);
      _ds.a(imei2, true);
      _ds.a(romName, true);
      _ds.a(romVersion, false);
   }

   @Override
   public final boolean equals(Object _o)
   {
      if (_o == null) return false;
      Terminal t = (Terminal) _o;
      return (h.a(imei, t.imei))  && (h.a(macAdress, t.macAdress)) 
         && (h.a(androidId, t.androidId)) 
         && (h.a(androidIdSdCard, t.androidIdSdCard)) 
         && (h.a(imsi, t.imsi)) 
         && (h.a(imsi2, t.imsi2)) 
         && (h.a(imei2, t.imei2)) 
         && (h.a(romName, t.romName)) 
         && (h.a(romVersion, t.romVersion));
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

   public final String getImei()
   {
      return imei;
   }
   
   public final void setImei(String imei)
   {
      this.imei = imei;
   }

   /**
    *  mac address
    */
   public final String getMacAdress()
   {
      return macAdress;
   }
   
   /**
    *  mac address
    */
   public final void setMacAdress(String macAdress)
   {
      this.macAdress = macAdress;
   }

   /**
    *  android id
    */
   public final String getAndroidId()
   {
      return androidId;
   }
   
   /**
    *  android id
    */
   public final void setAndroidId(String androidId)
   {
      this.androidId = androidId;
   }

   /**
    *  外置卡的 android id
    */
   public final String getAndroidIdSdCard()
   {
      return androidIdSdCard;
   }
   
   /**
    *  外置卡的 android id
    */
   public final void setAndroidIdSdCard(String androidIdSdCard)
   {
      this.androidIdSdCard = androidIdSdCard;
   }

   
   public final String getImsi()
   {
      return imsi;
   }
   
   
   public final void setImsi(String imsi)
   {
      this.imsi = imsi;
   }

   
   public final String getImsi2()
   {
      return imsi2;
   }
   
   
   public final void setImsi2(String imsi2)
   {
      this.imsi2 = imsi2;
   }

   
   public final String getImei2()
   {
      return imei2;
   }
   
   
   public final void setImei2(String imei2)
   {
      this.imei2 = imei2;
   }

   
   public final String getRomName()
   {
      return romName;
   }
   
   
   public final void setRomName(String romName)
   {
      this.romName = romName;
   }

   
   public final String getRomVersion()
   {
      return romVersion;
   }
   
   
   public final void setRomVersion(String romVersion)
   {
      this.romVersion = romVersion;
   }

}
