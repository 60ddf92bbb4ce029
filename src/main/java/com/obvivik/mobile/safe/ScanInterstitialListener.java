package com.obvivik.mobile.safe;

import com.obvivik.mobile.safe.metrics.Metrics;
import com.google.android.gms.ads.AdListener;

class ScanInterstitialListener extends AdListener {
    final ScanActivity activity;
    ScanInterstitialListener(final ScanActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onAdClosed() {
        Metrics.trackInterstitialClosed(activity);
        // Results open only once the interstitial closes, carrying the original scan start time.
        activity.openResults(activity.scanStartTime);
    }
    @Override
    public void onAdLoaded() {}
    @Override
    public void onAdLeftApplication() {
        Metrics.trackInterstitialLeftApp(activity);
    }
}
