/*
 * Callbacks for a package cache scan and the clearing that follows: scan start, package count,
 * per-package progress with running totals, the cleared size and the collected items.
 */
package com.obvivik.mobile.safe.helper;

import com.obvivik.mobile.safe.adapter.AppsListItem;

import java.util.ArrayList;

public interface CleanerListener {

    void onScanStarted();

    void onProgress(int totalPackages);

    void onScanItem(
            int scannedPackages,
            int totalPackages,
            String packageName,
            long totalCacheSize,
            int flaggedPackages
    );

    void showResult(long clearedSize);

    void onScanFinished(
            ArrayList<AppsListItem> itemsList,
            long allCacheSize,
            int flaggedAppCount
    );

}
