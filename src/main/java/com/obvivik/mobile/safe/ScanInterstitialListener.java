/*
 * Listens to ScanActivity's interstitial ad: closing it records the event and opens results, and
 * leaving the app through it is only recorded. onAdLoaded is empty, so a finished load starts
 * nothing.
 */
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
        // Results open only once the interstitial closes, carrying the scanned cache size.
        activity.openResults(activity.cacheBytes);
    }
    @Override
    public void onAdLoaded() {}
    @Override
    public void onAdLeftApplication() {
        Metrics.trackInterstitialLeftApp(activity);
    }
}
