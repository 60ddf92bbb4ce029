/*
 * Shows the preference screen defined in the settings XML resource.
 */
package com.obvivik.mobile.safe;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The app's settings: scan reminders on or off.
 */
public class SettingsActivity extends PreferenceActivity {

    /**
     * Read by UpdateNotificationReceiver from the default preferences, where a missing value
     * counts as on.
     */
    public static final String KEY_SCAN_REMINDERS = "scan_reminders";

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }
}
