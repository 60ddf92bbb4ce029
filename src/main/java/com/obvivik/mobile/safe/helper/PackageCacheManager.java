/*
 * Holds one shared manager that scans installed packages for cache size and asks the platform to
 * free storage, each through a background task. Hidden PackageManager methods are looked up by
 * reflection once, in the constructor; the tasks read them, report to the single listener, and
 * write back the totals and the scanning and clearing flags that startScan and clearCache set.
 */
package com.obvivik.mobile.safe.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import java.lang.reflect.Method;

public class PackageCacheManager {

    private static PackageCacheManager instance;
    static Context appContext;
    PackageManager pm;
    CleanerListener listener = null;
    boolean scanning = false;
    boolean clearing = false;
    String lastPackage = "";
    long totalSize = 0;
    int flaggedCount = 0;
    Method getSizeMethod;
    Method freeStorageMethod;
    private AsyncTask scanTask = null;
    private AsyncTask clearTask = null;

    private PackageCacheManager(PackageManager packageManager) {

        pm = packageManager;
        totalSize = 0;
        flaggedCount = 0;

        /* Get the package manager methods */
        try {
            // If getPackageSizeInfo is missing, the exception skips the next lookup too, so both
            // methods stay null and both tasks return early.
            getSizeMethod = pm.getClass().getMethod(
                    "getPackageSizeInfo", String.class, IPackageStatsObserver.class
            );
            freeStorageMethod = pm.getClass().getMethod(
                    "freeStorageAndNotify", long.class, IPackageDataObserver.class
            );
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    public static PackageCacheManager getInstance(PackageManager packageManager, Context context) {

        // The context is replaced on every call, but the PackageManager is used only by the first
        // call, which builds the instance.
        appContext = context;

        if (instance == null)
            instance = new PackageCacheManager(packageManager);
        return instance;
    }

    boolean isSystemApp(PackageInfo pInfo) {

        // A package under /data/app/ counts as non-system even when FLAG_SYSTEM is set.
        return !pInfo.applicationInfo.sourceDir.startsWith("/data/app/") &&
                (pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /* Cache scan */

    /**
     * Get total cache size and number of flagged apps
     */
    public void startScan() {
        scanning = true;
        scanTask = new ScanPackagesTask(this).execute();
    }

    /**
     * Clear the cache
     *
     * @param totalCacheSize total cache size
     */
    public void clearCache(long totalCacheSize) {
        clearing = true;
        clearTask = new ClearCacheTask(this).execute(totalCacheSize);
    }

    public void setListener(CleanerListener listener) {
        this.listener = listener;
    }

    public void cancelTasks() {
        // The listener is dropped first so tasks still finishing report to nobody.
        listener = null;
        if (scanTask != null) {
            scanTask.cancel(true);
        }
        if (clearTask != null) {
            clearTask.cancel(true);
        }
    }

}
