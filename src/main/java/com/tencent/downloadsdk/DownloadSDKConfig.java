/*
 * Holds process-wide static configuration: client identity values, SDK version, user agent and
 * android id. initialize fills them once, and DownloadManager setters can overwrite some of them.
 * Also persists a phone GUID in SharedPreferences and caches QIMEI from UserAction on first
 * successful fetch.
 */
package com.tencent.downloadsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.tencent.beacon.event.UserAction;
import com.tencent.downloadsdk.util.DeviceUtils;
import com.tencent.downloadsdk.util.UserAgentBuilder;

public class DownloadSDKConfig
{
  public static int ASSISTANT_API_LEVEL = 0;
  public static String CLIENT_QUA = "";
  public static int CLIENT_VERSION_CODE = 0;
  public static String CLIENT_VERSION_NAME = "";
  public static boolean IS_DEV = false;
  public static int SDK_VERSION;
  public static String CLIENT_PKG_NAME = "";
  protected static final String SharedPreferencesName = "TMAssistantSDKSharedPreference";
  private static String QIMEI = "";
  public static String HEAD_QUA = "";
  private static int MEM_UUID = 0;
  public static String ANDROID_ID_IN_PHONE = "";
  private static boolean isInitialized = false;

  /**
   * Synchronized increment returns 0, 1, 2, … counting from the reset in initialize.
   */
  public static synchronized int getMemUUID()
  {
    return MEM_UUID++;
  }

  /**
   * Empty string for a null context or when nothing was stored.
   */
  public static String getPhoneGuid(Context context)
  {
    String phoneguid = "";

    if (context == null)
      return phoneguid;

    SharedPreferences pref = context.getSharedPreferences(SharedPreferencesName, Context.MODE_PRIVATE);

    if (pref != null)
      phoneguid = pref.getString("TMAssistantSDKPhoneGUID", "");

    return phoneguid;
  }

  /**
   * A failed or empty fetch leaves QIMEI empty, so the next call tries again.
   */
  public static String getQIMEI() {
	if (TextUtils.isEmpty(QIMEI)) {
		try {
			QIMEI = UserAction.getQIMEI();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	return QIMEI;	  
  }
  
  /**
   * Only the first call has effect; later calls keep the values already set.
   */
  public static void initialize(Context context)
  {
    if (!isInitialized)
    {
      UserAction.initUserAction(context);

      CLIENT_PKG_NAME = context == null ? null : DeviceUtils.getPackageInfo(context).packageName;
      CLIENT_VERSION_NAME = DeviceUtils.getPackageInfo(context).versionName;
      CLIENT_VERSION_CODE = context == null ? 0 : DeviceUtils.getPackageInfo(context).versionCode;
      HEAD_QUA = new UserAgentBuilder(context).buildUserAgent();
      SDK_VERSION = 5007;
      MEM_UUID = 0;

      ANDROID_ID_IN_PHONE = Settings.Secure.getString(context.getContentResolver(), "android_id");

      isInitialized = true;
    }
  }

  /**
   * A null context or empty GUID is ignored; commit writes synchronously.
   */
  public static void setPhoneGuid(Context context, String phoneguid)
  {
    if ((context == null) || (TextUtils.isEmpty(phoneguid)))
      return;

    SharedPreferences pref = context.getSharedPreferences(SharedPreferencesName, Context.MODE_PRIVATE);

    if (pref != null)
      pref.edit().putString("TMAssistantSDKPhoneGUID", phoneguid).commit();
  }
}
