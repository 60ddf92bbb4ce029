/*
 * Reports the main screen's interstitial ad closing or leaving the app as Metrics events, with the
 * main activity naming the event category.
 */
package com.obvivik.mobile.safe;

import com.obvivik.mobile.safe.metrics.Metrics;
import com.google.android.gms.ads.AdListener;

class MainAdListener extends AdListener {
    final MainActivity activity;
    MainAdListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onAdClosed() {
        Metrics.trackInterstitialClosed(activity);
    }
    @Override
    public void onAdLeftApplication() {
        Metrics.trackInterstitialLeftApp(activity);
    }
}
