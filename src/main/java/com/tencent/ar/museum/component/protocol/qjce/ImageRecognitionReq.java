/*
 * Carries a request made of image bytes, a user id and name, four integer selectors, an app id and
 * a list of access ids. writeTo and readFrom number the nine fields 0 to 8 in constructor order,
 * and display, displaySimple and equals walk them in that order too. vImage and vAccessID start as
 * null, so a request built with the empty constructor writes neither until they are set. The
 * static block fills the cache fields once, when the class loads.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.ArrayList;

public final class ImageRecognitionReq
  extends g
  implements Cloneable
{
  /**
   * The static block gives this list one empty-string element. readFrom passes the list when
   * reading number 7.
   */
  static ArrayList<String> cache_vAccessID = new ArrayList();
  static byte[] cache_vImage;
  public int iBusiness = 0;
  public int iModel = 0;
  public int iReqModule = 0;
  public int iScene = 0;
  public String sAppID = "";
  public String sUid = "";
  public String sUname = "";
  public ArrayList<String> vAccessID = null;
  public byte[] vImage = null;
  
  static
  {
    cache_vImage = new byte[1];
    cache_vImage[0] = 0;
    cache_vAccessID.add("");
  }
  
  public ImageRecognitionReq() {}
  
  /**
   * The array and list references are stored as given, so any later change a caller makes to
   * vImage's contents shows up in this request.
   */
  public ImageRecognitionReq(byte[] vImage, String sUid, String sUname, int iBusiness, int iScene, int iModel, String sAppID, ArrayList<String> vAccessID, int iReqModule)
  {
    this.vImage = vImage;
    this.sUid = sUid;
    this.sUname = sUname;
    this.iBusiness = iBusiness;
    this.iScene = iScene;
    this.iModel = iModel;
    this.sAppID = sAppID;
    this.vAccessID = vAccessID;
    this.iReqModule = iReqModule;
  }
  
  public String className()
  {
    return "qjce.ImageRecognitionReq";
  }
  
  /**
   * Returns the result of super.clone. If CloneNotSupportedException is caught and assertions are
   * off, copy stays null and is returned.
   */
  public Object clone()
  {
    Object copy = null;
    try
    {
      Object cloned = super.clone();
      copy = cloned;
    }
    catch (CloneNotSupportedException e)
    {
      assert false;
    }
    return copy;
  }
  
  public void display(StringBuilder builder, int level)
  {
    c_2 displayer = new c_2(builder, level);
    displayer.a(this.vImage, "vImage");
    displayer.a(this.sUid, "sUid");
    displayer.a(this.sUname, "sUname");
    displayer.a(this.iBusiness, "iBusiness");
    displayer.a(this.iScene, "iScene");
    displayer.a(this.iModel, "iModel");
    displayer.a(this.sAppID, "sAppID");
    displayer.a(this.vAccessID, "vAccessID");
    displayer.a(this.iReqModule, "iReqModule");
  }
  
  public void displaySimple(StringBuilder builder, int level)
  {
    c_2 displayer = new c_2(builder, level);
    // Every field except the last, iReqModule, gets true.
    displayer.a(this.vImage, true);
    displayer.a(this.sUid, true);
    displayer.a(this.sUname, true);
    displayer.a(this.iBusiness, true);
    displayer.a(this.iScene, true);
    displayer.a(this.iModel, true);
    displayer.a(this.sAppID, true);
    displayer.a(this.vAccessID, true);
    displayer.a(this.iReqModule, false);
  }
  
  public boolean equals(Object other)
  {
    if (other == null) {
      return false;
    }
    other = (ImageRecognitionReq)other;
    // Returns true only when h.a accepts all nine pairs, starting with the image bytes and ending
    // with iReqModule.
    if ((h.a(this.vImage, ((ImageRecognitionReq)other).vImage)) && (h.a(this.sUid, ((ImageRecognitionReq)other).sUid)) && (h.a(this.sUname, ((ImageRecognitionReq)other).sUname)) && (h.a(this.iBusiness, ((ImageRecognitionReq)other).iBusiness)) && (h.a(this.iScene, ((ImageRecognitionReq)other).iScene)) && (h.a(this.iModel, ((ImageRecognitionReq)other).iModel)) && (h.a(this.sAppID, ((ImageRecognitionReq)other).sAppID)) && (h.a(this.vAccessID, ((ImageRecognitionReq)other).vAccessID)) && (h.a(this.iReqModule, ((ImageRecognitionReq)other).iReqModule))) {
      return true;
    }
    return false;
  }
  
  public String fullClassName()
  {
    return "com.tencent.ar.museum.component.protocol.qjce.ImageRecognitionReq";
  }
  
  public int getIBusiness()
  {
    return this.iBusiness;
  }
  
  public int getIModel()
  {
    return this.iModel;
  }
  
  public int getIReqModule()
  {
    return this.iReqModule;
  }
  
  public int getIScene()
  {
    return this.iScene;
  }
  
  public String getSAppID()
  {
    return this.sAppID;
  }
  
  public String getSUid()
  {
    return this.sUid;
  }
  
  public String getSUname()
  {
    return this.sUname;
  }
  
  public ArrayList<String> getVAccessID()
  {
    return this.vAccessID;
  }
  
  public byte[] getVImage()
  {
    return this.vImage;
  }
  
  /**
   * Prints the stack trace of an exception it throws and catches itself, then returns 0 for every
   * instance.
   */
  public int hashCode()
  {
    try
    {
      throw new Exception("Need define key first!");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return 0;
  }
  
  public void readFrom(e_2 input)
  {
    // The image comes from input.c cast to byte[]. The other fields pass their number to input.a
    // or input.b instead.
    this.vImage = ((byte[])input.c(0, false));
    this.sUid = input.b(1, false);
    this.sUname = input.b(2, false);
    this.iBusiness = input.a(this.iBusiness, 3, false);
    this.iScene = input.a(this.iScene, 4, false);
    this.iModel = input.a(this.iModel, 5, false);
    this.sAppID = input.b(6, false);
    // Passes the one-element cache_vAccessID list with number 7, the same number writeTo uses for
    // vAccessID.
    this.vAccessID = ((ArrayList)input.a(cache_vAccessID, 7, false));
    this.iReqModule = input.a(this.iReqModule, 8, false);
  }
  
  public void setIBusiness(int iBusiness)
  {
    this.iBusiness = iBusiness;
  }
  
  public void setIModel(int iModel)
  {
    this.iModel = iModel;
  }
  
  public void setIReqModule(int iReqModule)
  {
    this.iReqModule = iReqModule;
  }
  
  public void setIScene(int iScene)
  {
    this.iScene = iScene;
  }
  
  public void setSAppID(String sAppID)
  {
    this.sAppID = sAppID;
  }
  
  public void setSUid(String sUid)
  {
    this.sUid = sUid;
  }
  
  public void setSUname(String sUname)
  {
    this.sUname = sUname;
  }
  
  public void setVAccessID(ArrayList<String> vAccessID)
  {
    this.vAccessID = vAccessID;
  }
  
  /**
   * Stores the array reference itself. Setting it to null makes writeTo leave out number 0.
   */
  public void setVImage(byte[] vImage)
  {
    this.vImage = vImage;
  }
  
  public void writeTo(f output)
  {
    // Null object fields are skipped, while iBusiness, iScene, iModel and iReqModule are written
    // every time. With the empty constructor, numbers 0 and 7 are both absent, and the empty
    // strings at 1, 2 and 6 are still written.
    if (this.vImage != null) {
      output.a(this.vImage, 0);
    }
    if (this.sUid != null) {
      output.a(this.sUid, 1);
    }
    if (this.sUname != null) {
      output.a(this.sUname, 2);
    }
    output.a(this.iBusiness, 3);
    output.a(this.iScene, 4);
    output.a(this.iModel, 5);
    if (this.sAppID != null) {
      output.a(this.sAppID, 6);
    }
    if (this.vAccessID != null) {
      output.a(this.vAccessID, 7);
    }
    output.a(this.iReqModule, 8);
  }
}
