/*
 * Listens to ScanFilesActivity's interstitial ad: closing it records the event and shows the
 * results, and leaving the app through it is recorded.
 */
package com.obvivik.mobile.safe;

import com.obvivik.mobile.safe.metrics.Metrics;
import com.google.android.gms.ads.AdListener;

class ScanFilesInterstitialListener extends AdListener {
    final ScanFilesActivity activity;
    ScanFilesInterstitialListener(final ScanFilesActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onAdClosed() {
        Metrics.trackInterstitialClosed(activity);
        // The results appear only after the ad has been closed.
        activity.showResults();
    }
    @Override
    public void onAdLoaded() {}
    @Override
    public void onAdLeftApplication() {
        Metrics.trackInterstitialLeftApp(activity);
    }
}
