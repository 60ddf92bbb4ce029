package com.obvivik.mobile.safe.helper;

import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.CountDownLatch;

/**
 * The input is the byte count to free. showResult receives that same input, not a measured amount,
 * once the request completes, and 0 when the request cannot be made or fails.
 */
class ClearCacheTask extends AsyncTask<Long, Void, Long> {

    final PackageCacheManager manager;

    ClearCacheTask(PackageCacheManager manager_) {
        manager = manager_;
    }

    protected void onPreExecute() {
        if (manager.listener != null)
            manager.listener.onScanStarted();
    }

    protected Long doInBackground(Long... params) {

        // The platform lacks the free-storage method, so nothing can be freed.
        if (manager.freeStorageMethod == null)
            return 0L;

        CountDownLatch latch = new CountDownLatch(1);

        /* Free up space */
        StatFs stats = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        try {
            // Waits 3000 ms before requesting space.
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        try {
            // Asks for current free bytes plus twice the cache total, more than trimming that
            // cache alone could supply. Example: 500 MB free and 40 MB of cache request 580 MB.
            manager.freeStorageMethod.invoke(manager.pm,
                    params[0] * 2 + (long) stats.getFreeBlocks() * stats.getBlockSize(),
                    new ClearObserver(this, latch));
            // Blocks until ClearObserver reports completion.
            latch.await();
        } catch (InvocationTargetException e) {
            // The request failed, so nothing was freed.
            e.printStackTrace();
            return 0L;
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return 0L;
        }
        return params[0];
    }

    protected void handleResult(Long size) {

        if (manager.listener != null)
            manager.listener.showResult(size);

        manager.clearing = false;
    }

    protected void onPostExecute(Long result) { handleResult(result); }

}
