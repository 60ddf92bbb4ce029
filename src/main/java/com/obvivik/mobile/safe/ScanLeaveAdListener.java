/*
 * Records in Metrics when an ad on ScanActivity takes the user out of the app; every other
 * callback keeps AdListener's default.
 */
package com.obvivik.mobile.safe;

import com.obvivik.mobile.safe.metrics.Metrics;
import com.google.android.gms.ads.AdListener;

class ScanLeaveAdListener extends AdListener {
    final ScanActivity activity;
    ScanLeaveAdListener(ScanActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onAdLeftApplication() {
        Metrics.trackAdLeftApp(activity);
    }
}
