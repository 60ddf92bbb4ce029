// Stand-in for the Google Mobile Ads SDK's AdListener: the callbacks the app overrides, empty.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }

    public void onAdLeftApplication() {
    }
}
