/*
 * Lazily created singleton over the private self_update preferences file; it records the newest
 * known version code and clears the force-update flag.
 */
package com.tencent.ar.museum.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.ar.museum.app.ARApplication;

/**
 * Sharedperferences for self update module
 */

public final class SelfUpdatePrefs {
  private static volatile SelfUpdatePrefs instance = null;
  private SharedPreferences preferences;

  /**
   * Opens the file at construction, which reads ARApplication.getInstance().
   */
  private SelfUpdatePrefs() {
    getPreferences();
  }

  public static synchronized SelfUpdatePrefs getInstance() {
    if (instance == null) {
      instance = new SelfUpdatePrefs();
    }
    return instance;
  }

  public void saveNewestVersionCode(int versionCode) {
    SharedPreferences.Editor editor = getPreferences().edit();
    editor.putInt("update_newest_versioncode", versionCode);
    // commit blocks the calling thread until the value is written, unlike apply; the same holds in
    // clearForceUpdate.
    editor.commit();
  }

  public void clearForceUpdate() {
    SharedPreferences.Editor editor = getPreferences().edit();
    editor.putBoolean("update_force", false);
    editor.commit();
  }

  public final SharedPreferences getPreferences() {
    if (preferences == null) {
      preferences = ARApplication.getInstance().getApplicationContext().getSharedPreferences(
              "self_update", Context.MODE_PRIVATE);
    }
    return preferences;
  }
}
