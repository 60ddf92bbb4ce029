/*
 * Wraps one private preferences file. Instance methods, reached through a wrapper from
 * getInstance, read and write the scan status, scan times and first-time flags. Static methods
 * open the same file from a context for the rating, fixed vulnerabilities and database version.
 * Each setter uses apply, so later reads in the process see the value at once.
 */
package com.obvivik.mobile.safe.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvivik.mobile.safe.R;

/**
 * The app's stored state: scan status, last scan, first-time screens, rating, fixed
 * vulnerabilities and the database version.
 */
public class AppPrefs {

    private static final String PREFS_NAME = "app_prefs";
    /**
     * Seven days in milliseconds: 7 × 24 × 60 × 60 × 1000 = 604,800,000.
     */
    private static final long SCAN_OVERDUE_MS = 7L * 24 * 60 * 60 * 1000;

    private final SharedPreferences prefs;

    private AppPrefs(Context context) {
        prefs = prefs(context);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static AppPrefs getInstance(Context context) {
        // A new wrapper on every call; all of them share the one file.
        return new AppPrefs(context);
    }

    public String getStatus() {
        return prefs.getString("status", "STATUS_WARNING");
    }

    public void setStatus(String status) {
        prefs.edit().putString("status", status).apply();
    }

    public boolean isNeverScanned() {
        return prefs.getBoolean("never_scanned", true);
    }

    public void setNeverScanned(boolean neverScanned) {
        prefs.edit().putBoolean("never_scanned", neverScanned).apply();
    }

    public long getLastScanTime() {
        return prefs.getLong("last_scan_time", 0L);
    }

    public void setLastScanTime(long time) {
        prefs.edit().putLong("last_scan_time", time).apply();
    }

    /**
     * True when no scan was recorded in the last seven days, never scanned included.
     */
    public boolean isScanOverdue() {
        // Strictly greater, so a scan exactly seven days old is not yet overdue; with no recorded
        // scan the stored 0 makes the gap the whole current time, which is overdue.
        return System.currentTimeMillis() - getLastScanTime() > SCAN_OVERDUE_MS;
    }

    /**
     * True on the first call for this key only.
     */
    public boolean isFirstTime(String key) {
        String prefKey = "first_time_" + key;
        boolean first = prefs.getBoolean(prefKey, true);
        // Stores false on the first call, so a second call with the same key returns false.
        if (first) {
            prefs.edit().putBoolean(prefKey, false).apply();
        }
        return first;
    }

    public static void setRated(Context context, boolean rated) {
        prefs(context).edit().putBoolean("rated", rated).apply();
    }

    public static boolean isRated(Context context) {
        return prefs(context).getBoolean("rated", false);
    }

    public static boolean isVulnerabilityFixed(Context context, String id) {
        return prefs(context).getBoolean("vuln_fixed_" + id, false);
    }

    public static void setVulnerabilityFixed(Context context, String id) {
        // Only ever stores true; no method here clears a fix.
        prefs(context).edit().putBoolean("vuln_fixed_" + id, true).apply();
    }

    public static String getDatabaseVersion(Context context) {
        return prefs(context).getString("database_version", "");
    }

    public static void setDatabaseVersion(Context context, String version) {
        prefs(context).edit().putString("database_version", version).apply();
    }

    public static String getVirusDbText(Context context) {
        return context.getString(R.string.virus_database) + " " + getDatabaseVersion(context);
    }
}
