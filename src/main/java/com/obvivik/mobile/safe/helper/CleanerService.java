/*
 * Runs a cache scan each time it is started, then clears cache sized from the scan's items, shows
 * the freed amount as a toast and stops itself five seconds later. In onCreate it registers as
 * listener on the shared PackageCacheManager, so scan and clear results come back here; the
 * progress callbacks are left empty.
 */
package com.obvivik.mobile.safe.helper;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.format.Formatter;
import android.util.Log;
import android.widget.Toast;

import com.obvivik.mobile.safe.R;
import com.obvivik.mobile.safe.adapter.AppsListItem;

import java.util.ArrayList;

public class CleanerService extends Service implements CleanerListener {

    private PackageCacheManager cacheManager;

    @Override
    public void onScanStarted() {
    }

    @Override
    public void onProgress(int totalPackages) {
    }

    @Override
    public void onScanItem(
            int scannedPackages,
            int totalPackages,
            String packageName,
            long totalCacheSize,
            int flaggedPackages
    ) {
    }

    @Override
    public void showResult(long clearedSize) {

        String msg = getString(R.string.cache_cleaned)
                + " (" + Formatter.formatShortFileSize(this, clearedSize) + ")" ;

        Log.d("CleanerService", msg);
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();

        // The Handler binds to the calling thread's Looper; showResult arrives from the clear
        // task's onPostExecute, which runs on the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new StopSelfRunnable(this), 5000);

    }

    @Override
    public void onScanFinished(
            ArrayList<AppsListItem> itemsList,
            long allCacheSize,
            int flaggedAppCount
    ) {

        // Sums only the listed items' cache sizes, not allCacheSize: a package whose stats came
        // back unsuccessful adds to allCacheSize but has no item.
        long totalCacheSize = 0;
        for (AppsListItem appItem : itemsList) {
            totalCacheSize += appItem.getCacheSize();
        }

        /* Clear cache */
        cacheManager.clearCache(totalCacheSize);

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        cacheManager = PackageCacheManager.getInstance(getPackageManager(), this.getApplicationContext());
        cacheManager.setListener(this);
    }

    @Override
    public void onDestroy() {
        // The manager outlives this service: drop it as listener, unless another has replaced it.
        if (cacheManager.listener == this)
            cacheManager.setListener(null);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        /* Start the scan */
        cacheManager.startScan();

        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

}
