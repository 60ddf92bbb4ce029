package com.obvivik.mobile.safe;

import com.obvivik.mobile.safe.metrics.Metrics;
import com.google.android.gms.ads.AdListener;

/**
 * Records only the case where an ad click leaves the app from the results screen.
 */
class ScanResultsAdListener extends AdListener {
    final ScanResultsActivity activity;
    ScanResultsAdListener(ScanResultsActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onAdLeftApplication() {
        Metrics.trackAdLeftApp(activity);
    }
}
