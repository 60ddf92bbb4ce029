/*
 * Receives one package's stats from the platform during a cache scan, adds them to the manager's
 * running totals and the shared item list, and counts down the scan's latch so the scan task can
 * finish once every package has answered. One collector is made per package, but all share the
 * task's list, which also serves as the lock for the manager's counters.
 */
package com.obvivik.mobile.safe.helper;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;

import com.obvivik.mobile.safe.adapter.AppsListItem;
import com.obvivik.mobile.safe.security.SafetyChecker;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

class PackageStatsCollector extends IPackageStatsObserver.Stub {

    final ScanPackagesTask task;
    final ArrayList<AppsListItem> results;
    final CountDownLatch latch;

    PackageStatsCollector(
            ScanPackagesTask task_, ArrayList<AppsListItem> items,
            CountDownLatch complete
    ) {
        latch = complete;
        task = task_;
        results = items;
    }

    @Override
    public void onGetStatsCompleted(
            PackageStats pStats,
            boolean succeeded
    ) {

        boolean isSysApp = false;
        String version = "";

        // Callbacks for different packages may arrive concurrently, so the totals, flag count and
        // scanned counter are updated under this lock.
        synchronized (results) {

            /* Remember the current package */
            task.manager.lastPackage = pStats.packageName;

            /* Collect cache size */
            task.manager.totalSize += pStats.cacheSize;

            /* Update flagged app count */
            boolean isFlagged = SafetyChecker.isFlagged(
                    PackageCacheManager.appContext,
                    task.manager.lastPackage
            );

            if (isFlagged)
                task.manager.flaggedCount++;

            // Pre-increments, so the first answer publishes 1 and the last publishes the package
            // count.
            task.postProgress(++task.scanned);

            /* Get flags & version */
            try {
                // If the package is gone by now, isSysApp stays false and version stays empty.
                PackageInfo pInfo = task.manager.pm.getPackageInfo(
                                pStats.packageName,
                                PackageManager.GET_META_DATA
                );
                isSysApp = task.manager.isSystemApp(pInfo);
                version = pInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            /* Collect item for list */
            if (succeeded) {
                try {
                    // Item size is cache plus code plus data, e.g. 2,000 + 10,000 + 3,000 = 15,000
                    // bytes; an unsuccessful callback still adds its cacheSize to the total above
                    // but gets no item.
                    long totalSize = pStats.cacheSize + pStats.codeSize + pStats.dataSize;
                    results.add(new AppsListItem(
                            pStats.packageName,
                            task.manager.pm.getApplicationLabel(
                                    task.manager.pm.getApplicationInfo(
                                            pStats.packageName,
                                            PackageManager.GET_META_DATA))
                                    .toString(),
                            pStats.cacheSize,
                            totalSize,
                            version,
                            isSysApp,
                            isFlagged
                    ));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        synchronized (latch) {
            latch.countDown();
        }
    }
}
