/*
 * Sends analytics events through the analytics tracker, using the calling context's simple class
 * name as category and a fixed action per method. One static flag links three calls:
 * setInAppNavigation sets it, onActivityPaused reads it to choose its action, and
 * onActivityResumed clears it. A pause between a set and the next resume is therefore reported as
 * in-app.
 */
package com.obvivik.mobile.safe.metrics;

import android.content.Context;

import com.obvivik.mobile.safe.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;

/**
 * Analytics events. Each method sends one event, named after it, through the app's tracker.
 */
public class Metrics {

    private static boolean inAppNavigation = false;

    private Metrics() {
    }

    /**
     * Creates a tracker from the tracking ID resource on every send; the label may be null.
     */
    private static void send(Context context, String action, String label) {
        GoogleAnalytics.getInstance(context)
                .newTracker(context.getString(R.string.analytics_tracking_id))
                .send(new HitBuilders.EventBuilder()
                        .setCategory(context.getClass().getSimpleName())
                        .setAction(action)
                        .setLabel(label)
                        .build());
    }

    public static void onActivityCreated(Context context) {
        send(context, "created", null);
    }

    /**
     * Reports the pause, and whether it was a move to another screen of the app.
     */
    public static void onActivityPaused(Context context, long lastInteractionTime) {
        // The label carries the last interaction time in milliseconds as text.
        send(context, inAppNavigation ? "paused in app" : "paused",
                Long.toString(lastInteractionTime));
    }

    public static void onActivityResumed(Context context) {
        // Cleared before sending, so the flag lasts only until the next screen resumes.
        inAppNavigation = false;
        send(context, "resumed", null);
    }

    public static void setInAppNavigation(boolean inApp, Context context) {
        inAppNavigation = inApp;
    }

    public static void trackMenuClick(boolean fromMenu, Context context) {
        // Booleans go out as the text true or false.
        send(context, "menu click", Boolean.toString(fromMenu));
    }

    public static void logScanCompleted(boolean completed, Context context) {
        send(context, "scan completed", Boolean.toString(completed));
    }

    public static void logBackPressed(Context context) {
        send(context, "back pressed", null);
    }

    public static void logInterstitialRequested(Context context) {
        send(context, "interstitial requested", null);
    }

    public static void logInterstitialShown(long time, Context context) {
        // The time goes out unchanged as decimal text.
        send(context, "interstitial shown", Long.toString(time));
    }

    public static void trackInterstitialClosed(Context context) {
        send(context, "interstitial closed", null);
    }

    public static void trackInterstitialLeftApp(Context context) {
        send(context, "interstitial left app", null);
    }

    public static void trackAdLeftApp(Context context) {
        send(context, "ad left app", null);
    }
}
