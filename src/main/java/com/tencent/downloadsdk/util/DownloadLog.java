/*
 * Thin wrappers over android.util.Log, one per level, that pass tag and message through unchanged
 * and print only while DownloadSDKConfig.IS_DEV is true, so with the flag off nothing is logged at
 * any level.
 */
package com.tencent.downloadsdk.util;

import android.util.Log;

import com.tencent.downloadsdk.DownloadSDKConfig;

public final class DownloadLog {
	/**
	 * 打印信息级别为debug的log
	 */
	public static void debug(String tag,String msg) {
		if(DownloadSDKConfig.IS_DEV){
			Log.d(tag, msg);
		}
	}
	
	/**
	 * 打印信息级别为info的log
	 */
	public static void info(String tag,String msg) {
		if(DownloadSDKConfig.IS_DEV){
			Log.i(tag, msg);
		}
	}
	
	/**
	 * 打印信息级别为warn的log
	 */
	public static void warn(String tag,String msg) {
		if(DownloadSDKConfig.IS_DEV){
			Log.w(tag, msg);
		}
	}
	
	/**
	 * 打印信息级别为error的log
	 */
	public static void error(String tag,String msg) {
		if(DownloadSDKConfig.IS_DEV){
			Log.e(tag, msg);
		}
	}
}
