/*
 * Mutable snapshot of one detection result; defaults mark it as not yet detected.
 */
package com.tencent.ar.museum.component.network;

public final class NetworkState
{
  public NetworkInfo2 state = NetworkInfo2.UN_DETECT;
  public String operator = "";
  public int networkType = -1;
  public boolean usingProxy = false;
}
