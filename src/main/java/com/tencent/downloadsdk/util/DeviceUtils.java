/*
 * Static helpers that read device and connection details through Android system services:
 * telephony ids, SD card writability, the Wi-Fi MAC address, the app's own package info and a
 * numeric network type. Each helper catches the exceptions it expects and falls back to a default
 * value. The network type comes from the active connection, checked for Wi-Fi first and then by
 * its APN name.
 */
package com.tencent.downloadsdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.downloadsdk.DownloadSDKConfig;

public final class DeviceUtils
{

	/**
	 * Gives null for a null context or when a SecurityException is thrown; other runtime errors
	 * still propagate.
	 */
	public static String getImei(Context context)
	{
		String imei = null;
		try
		{
			imei = context == null ? null : ((TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		}
		catch (SecurityException e)
		{
			e.printStackTrace();
		}
		return imei;
	}
	
	/**
	 * True only when external storage is mounted and its root directory can be written; any
	 * exception gives false.
	 */
	public static boolean isSdcardWritable() { 
		boolean isWritable = false;
		try {
			if ((Environment.MEDIA_MOUNTED).equals(Environment.getExternalStorageState())
					&& Environment.getExternalStorageDirectory().canWrite())
				isWritable = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isWritable;
	}

	public static String getImsi(Context context)
	{
		String imsi = null;
		try
		{
			imsi = context == null ? null : ((TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
		}
		catch (SecurityException e)
		{
			e.printStackTrace();
		}
		return imsi;
	}

	/**
	 * Gives null for a null context but "" when the service throws or there is no connection info.
	 */
	public static String getMacAddress(Context context)
	{
		if (context == null)
		{
			return null;
		}
		String macAddress = "";
		try
		{
			WifiInfo wifiinfo = ((WifiManager) context
					.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
			if (wifiinfo != null)
			{
				macAddress = wifiinfo.getMacAddress();
			}
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (SecurityException e)
		{
			e.printStackTrace();
		}
		catch (RuntimeException e)
		{
			e.printStackTrace();
		}
		return macAddress;
	}

	/**
	 * Flag 0 requests only the basic package info; an unknown package name yields null and is
	 * logged only in dev builds.
	 */
	public static PackageInfo getPackageInfo(Context context)
	{
		PackageInfo packageinfo = null;
		if (context != null)
		{
			PackageManager packagemanager = context.getPackageManager();
			try
			{
				packageinfo = packagemanager.getPackageInfo(
								context.getPackageName(), 0);
			}
			catch (android.content.pm.PackageManager.NameNotFoundException e)
			{
				String message = e.getMessage();
				if (DownloadSDKConfig.IS_DEV)
					Log.e("DeviceUtils",message,e);
				
			}
		}
		return packageinfo;
	}

	/**
	 * Returns 0 for a null context or an "UN_DETECT" APN, 1 for Wi-Fi, and 2 to 9 for the eight
	 * listed APN names in order. It returns 10 for a denied permission, no active network, an
	 * empty APN or an unlisted one. Example: a mobile connection with extra info "cmnet" matches
	 * ignoring case and returns 3.
	 */
	public static int getNetworkType(Context context)
	{
		if (context == null)
		{
			return 0;
		}
		boolean networkState = context.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_DENIED;
		
		if (!networkState)
		{
			return 10;
		}
		NetworkInfo networkinfo = null;
		try
		{
			ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
			// An exception here leaves networkinfo null, which is handled the same as having no
			// network.
			networkinfo = manager.getActiveNetworkInfo();
		}
		catch (Exception e)
		{
		}
		
		if (networkinfo == null)
		{
			return 10;
		}
		if (networkinfo.getType() == ConnectivityManager.TYPE_WIFI)
		{
			return 1;
		}
		
		String apn = networkinfo.getExtraInfo();
		if (TextUtils.isEmpty(apn))
		{
			return 10;
		}
		if (apn.equalsIgnoreCase("UN_DETECT"))
		{
			return 0;
		}
		if (apn.equalsIgnoreCase("CMWAP"))
		{
			return 2;
		}
		if (apn.equalsIgnoreCase("CMNET"))
		{
			return 3;
		}
		if (apn.equalsIgnoreCase("UNIWAP"))
		{
			return 4;
		}
		if (apn.equalsIgnoreCase("UNINET"))
		{
			return 5;
		}
		if (apn.equalsIgnoreCase("WAP3G"))
		{
			return 6;
		}
		if (apn.equalsIgnoreCase("NET3G"))
		{
			return 7;
		}
		if (apn.equalsIgnoreCase("CTWAP"))
		{
			return 8;
		}
		if (apn.equalsIgnoreCase("CTNET"))
		{
			return 9;
		}
		return 10;
	}
}
