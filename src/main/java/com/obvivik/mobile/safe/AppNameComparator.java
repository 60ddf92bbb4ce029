/*
 * Sorts scan result rows alphabetically by application name without regard to case; a null name on
 * either side makes compareToIgnoreCase throw.
 */
package com.obvivik.mobile.safe;

import com.obvivik.mobile.safe.adapter.AppsListItem;

import java.util.Comparator;

/**
 * Orders scanned apps by name, ignoring case.
 */
class AppNameComparator implements Comparator<AppsListItem> {
    final ScanResultsActivity activity;
    AppNameComparator(ScanResultsActivity activity) {
        this.activity = activity;
    }
    @Override
    public int compare(AppsListItem a, AppsListItem b) {
        return a.getApplicationName().compareToIgnoreCase(b.getApplicationName());
    }
}
