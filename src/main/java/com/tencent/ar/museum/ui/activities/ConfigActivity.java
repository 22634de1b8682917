package com.tencent.ar.museum.ui.activities;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.tencent.ar.museum.R;

/**
 * Debug settings kept in the default shared preferences: the server address
 * ("config_switch_address", read by ConfigPrefs), debug mode, real-time event upload and a fake
 * location ("config_fake_location_*", read by LocationProvider).
 */
public class ConfigActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.config_preferences);
    }
}
