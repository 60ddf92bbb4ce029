/*
 * Scans every installed application's cache on a background thread, requesting each package's
 * stats through the reflected size method and waiting on a latch until every package has answered
 * or failed. Answers come in through PackageStatsCollector, which fills the item list, updates the
 * manager's totals and publishes the scanned count; this task forwards progress and the final list
 * with totals to the manager's listener on the main thread.
 */
package com.obvivik.mobile.safe.helper;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.obvivik.mobile.safe.adapter.AppsListItem;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

class ScanPackagesTask extends AsyncTask<Void, Integer, ArrayList<AppsListItem>> {

    final PackageCacheManager manager;
    private List<ApplicationInfo> apps;
    int scanned = 0;

    ScanPackagesTask(PackageCacheManager manager_) {
        manager = manager_;
    }

    protected void onPreExecute() {

        // Runs on the main thread before the background work; the app list fixed here sets both
        // the latch count and the total reported in progress.
        apps = manager.pm.getInstalledApplications(PackageManager.GET_META_DATA);

        manager.totalSize = 0;
        manager.flaggedCount = 0;

        if (manager.listener != null)
            manager.listener.onProgress(apps.size());
    }

    protected ArrayList<AppsListItem> doInBackground(Void... params) {

        CountDownLatch latch = new CountDownLatch(apps.size());
        ArrayList<AppsListItem> itemsList = new ArrayList<AppsListItem>();

        PackageStatsCollector statsCollector;

        // The platform lacks the size method, so no package stats can be requested.
        if (manager.getSizeMethod == null)
            return itemsList;

        try {
            for (ApplicationInfo appInfo : apps) {
                /* Throttle the stats requests */
                long delay = (long) (25000f / apps.size());
                if (delay > 100)
                    delay = 100;
                // Sleeps 25000 ms divided by the app count, capped at 100 ms: 100 apps give 100 ms
                // each, 500 apps give 50 ms, about 25 seconds in all.
                Thread.sleep(delay);
                /* Collect package stats */
                statsCollector = new PackageStatsCollector(this, itemsList, latch);
                try {
                    // The call only requests stats; the collector counts down the latch when they
                    // arrive.
                    manager.getSizeMethod.invoke(manager.pm, appInfo.packageName, statsCollector);
                } catch (InvocationTargetException e) {
                    // No stats will come for this package, so its count is taken here and the
                    // scan goes on.
                    e.printStackTrace();
                    latch.countDown();
                }
            }
            // An IllegalAccessException leaves the loop before this wait, and an interrupt from
            // cancellation ends it early; either way the items gathered so far are returned.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return itemsList;
    }

    protected void handleResult(ArrayList<AppsListItem> itemsList) {

        if (manager.listener != null)
            manager.listener.onScanFinished(
                    itemsList,
                    manager.totalSize,
                    manager.flaggedCount
            );

        manager.scanning = false;
    }

    protected void reportProgress(Integer... values) {
        if (manager.listener != null)
            manager.listener.onScanItem(
                    values[0],
                    apps.size(),
                    manager.lastPackage,
                    manager.totalSize,
                    manager.flaggedCount
            );
    }

    protected void onProgressUpdate(Integer... values) {
        reportProgress(values);
    }

    protected void onPostExecute(ArrayList<AppsListItem> result) {
        handleResult(result);
    }

    // Lets the stats observer publish progress
    void postProgress(Integer value) {
        // publishProgress is protected in AsyncTask, so the collector, not a subclass, reaches it
        // only through here; onProgressUpdate then runs on the main thread.
        publishProgress(value);
    }

}
