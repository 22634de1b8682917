/*
 * Classifies the current connection as none, Wi-Fi, or a carrier, radio and proxy based mobile
 * kind, and keeps the result in static state. Most queries read the cached NetworkState and run
 * detection through refresh only while its state is still UN_DETECT, so later changes appear only
 * after refresh is called again. Detection also sets the availability flag read by
 * isNetworkAvailable.
 */
package com.tencent.ar.museum.component.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.ar.museum.app.ARApplication;

public final class NetworkDetector
{
  /**
   * Starts as UN_DETECT, which is what triggers the first lazy refresh.
   */
  private static NetworkState cachedState = new NetworkState();
  private static boolean detectionDisabled = false;
  /**
   * Written only by detect; stays true until a detection finds no usable network.
   */
  private static boolean networkAvailable = true;
  
  /**
   * No or unavailable active network gives NO_NETWORK and Wi-Fi gives WIFI; otherwise the operator
   * code, radio type and default proxy host decide. Only the mobile path fills operator,
   * networkType and usingProxy.
   */
  private static NetworkState detect(Context context)
  {
    int carrier = 1;
    NetworkState networkState = new NetworkState();
    ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetworkInfo = null;
    // a failing connectivity query is ignored and the network is treated as available
    try
    {
      if (connectivityManager != null) {
        activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
      }
      if ((activeNetworkInfo == null) || (!activeNetworkInfo.isAvailable()))
      {
        networkAvailable = false;
        networkState.state = NetworkInfo2.NO_NETWORK;
        return networkState;
      }
    }
    catch (Exception e) {}
    // Also reached when the query above threw; activeNetworkInfo then stays null and mobile
    // classification follows.
    networkAvailable = true;
    if ((activeNetworkInfo != null) && (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI))
    {
      networkState.state = NetworkInfo2.WIFI;
      return networkState;
    }
    networkState = new NetworkState();
    // A non-empty default proxy host selects the WAP variant in every branch below.
    boolean usingProxy = !TextUtils.isEmpty(Proxy.getDefaultHost());
    networkState.usingProxy = usingProxy;
    TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
    String operator = telephonyManager.getNetworkOperator();
    networkState.operator = operator;
    int networkType = telephonyManager.getNetworkType();
    networkState.networkType = networkType;
    // carrier: 0 China Mobile, 1 China Unicom, 2 China Telecom, -1 other
    if (!TextUtils.isEmpty(operator))
    {
      if ((operator.equals("46000")) || (operator.equals("46002")) || (operator.equals("46007"))) {
        carrier = 0;
      } else if (!operator.equals("46001")) {
        if (operator.equals("46003")) {
          carrier = 2;
        } else {
          carrier = -1;
        }
      }
    }
    else
    {
      carrier = -1;
    }
    // Example: operator "46001", radio HSPA and no proxy give carrier 1 and NET3G; the same radio
    // under "46000" falls to the default and gives UNKNOWN.
    switch (carrier)
    {
    case 0: 
      switch (networkType)
      {
      case TelephonyManager.NETWORK_TYPE_GPRS: 
      case TelephonyManager.NETWORK_TYPE_EDGE: 
        networkState.state = usingProxy ? NetworkInfo2.CMWAP : NetworkInfo2.CMNET;
        break;
      default: 
        networkState.state = usingProxy ? NetworkInfo2.UNKNOW_WAP : NetworkInfo2.UNKNOWN;
      }
      break;
    case 1: 
      switch (networkType)
      {
      case TelephonyManager.NETWORK_TYPE_GPRS: 
      case TelephonyManager.NETWORK_TYPE_EDGE: 
        networkState.state = usingProxy ? NetworkInfo2.UNIWAP : NetworkInfo2.UNINET;
        break;
      // 3G radio types
      case TelephonyManager.NETWORK_TYPE_UMTS: 
      case TelephonyManager.NETWORK_TYPE_HSDPA: 
      case TelephonyManager.NETWORK_TYPE_HSPA: 
      case TelephonyManager.NETWORK_TYPE_HSPAP: 
        networkState.state = usingProxy ? NetworkInfo2.WAP3G : NetworkInfo2.NET3G;
        break;
      default: 
        networkState.state = usingProxy ? NetworkInfo2.UNKNOW_WAP : NetworkInfo2.UNKNOWN;
      }
      break;
    case 2: 
      networkState.state = usingProxy ? NetworkInfo2.CTWAP : NetworkInfo2.CTNET;
      break;
    default: 
      networkState.state = usingProxy ? NetworkInfo2.UNKNOW_WAP : NetworkInfo2.UNKNOWN;
    }
    return networkState;
  }
  
  public static NetworkInfo2 getNetworkKind()
  {
    return getState().state;
  }
  
  public static NetworkState getState()
  {
    // detect never yields UN_DETECT, so after one detection the cached state is reused until
    // refresh runs.
    if (cachedState.state == NetworkInfo2.UN_DETECT) {
      refresh();
    }
    return cachedState;
  }
  
  public static boolean isChinaMobileOrUnicom()
  {
    NetworkInfo2 kind = getState().state;
    return (kind == NetworkInfo2.CMNET) || (kind == NetworkInfo2.CMWAP) || (kind == NetworkInfo2.UNINET) || (kind == NetworkInfo2.UNIWAP);
  }
  
  public static boolean isNetworkAvailable()
  {
    // Detects first, so the flag reflects a real check rather than its initial true.
    if (cachedState.state == NetworkInfo2.UN_DETECT) {
      refresh();
    }
    return networkAvailable;
  }
  
  public static boolean isTelecomOr3g()
  {
    NetworkInfo2 kind = getState().state;
    return (kind == NetworkInfo2.CTWAP) || (kind == NetworkInfo2.CTNET) || (kind == NetworkInfo2.WAP3G) || (kind == NetworkInfo2.NET3G);
  }
  
  public static boolean isWifi()
  {
    return getState().state == NetworkInfo2.WIFI;
  }
  
  public static void refresh()
  {
    // Replaces the cached state wholesale, using the application context.
    cachedState = detect(ARApplication.getInstance().getApplicationContext());
  }
  
  public static boolean isDetectionDisabled()
  {
    return detectionDisabled;
  }
}
