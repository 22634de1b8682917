/*
 * Mutable record of one cover entry. text defaults to the empty string, and the other strings
 * default to null.
 */
package com.tencent.beacon.cover;

final class CoverEntry {
  public int cmd;
  
  public int count;
  
  public int flag;
  
  public String key;
  
  public String path;
  
  public String tag;
  
  public String text = "";
  
  public String value;
}
