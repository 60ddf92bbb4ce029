/*
 * Receives the platform's completion callback for a free-storage request and releases the waiting
 * clear task by counting down its latch, whatever the reported outcome.
 */
package com.obvivik.mobile.safe.helper;

import android.content.pm.IPackageDataObserver;

import java.util.concurrent.CountDownLatch;

class ClearObserver extends IPackageDataObserver.Stub {

    final ClearCacheTask task;
    final CountDownLatch latch;

    ClearObserver(ClearCacheTask task_, CountDownLatch latch_) {
        task = task_;
        latch = latch_;
    }

    @Override
    public void onRemoveCompleted(
            String packageName,
            boolean succeeded
    ) {

        latch.countDown();
    }
}
