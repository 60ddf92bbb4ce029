/*
 * Records in Metrics when an ad on ScanFilesActivity takes the user out of the app; other ad
 * events keep AdListener's defaults.
 */
package com.obvivik.mobile.safe;

import com.obvivik.mobile.safe.metrics.Metrics;
import com.google.android.gms.ads.AdListener;

class ScanFilesLeaveAdListener extends AdListener {
    final ScanFilesActivity activity;
    ScanFilesLeaveAdListener(ScanFilesActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onAdLeftApplication() {
        Metrics.trackAdLeftApp(activity);
    }
}
