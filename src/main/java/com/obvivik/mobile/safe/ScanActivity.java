/*
 * Runs an app scan as soon as the screen is created, shows its progress, then hands the flagged
 * apps to the results screen. onCreate loads ads, prepares the views, records analytics and starts
 * the shared PackageCacheManager with this activity as its CleanerListener. The manager then
 * drives the three-ring meter and the counters through onProgress, onScanItem and onScanFinished.
 * isScanning gates meter updates: it turns true on the first progress callback and false when the
 * scan ends or the user backs out. On finish, the stored status becomes STATUS_ERROR or STATUS_OK,
 * and the screen either shows a loaded interstitial or calls openResults with the blacklisted
 * items and the cache size.
 */
package com.obvivik.mobile.safe;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.Formatter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvivik.mobile.safe.adapter.AppsListItem;
import com.obvivik.mobile.safe.helper.CleanerListener;
import com.obvivik.mobile.safe.helper.PackageCacheManager;
import com.obvivik.mobile.safe.metrics.Metrics;
import com.obvivik.mobile.safe.prefs.AppPrefs;
import com.db.circularcounter.CircularCounter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

public class ScanActivity extends Activity implements CleanerListener {

    /**
     * Shared scanner obtained in startScan; onBackPressed cancels its tasks through this
     * reference.
     */
    private PackageCacheManager appScanner = null;
    private ArrayList<AppsListItem> listItems = new ArrayList<AppsListItem>();
    /**
     * Intent extra keys; ScanResultsActivity reads the blacklist and the cache size under these
     * same names.
     */
    public static String BLACK_APPS_LIST_KEY = "AV_BLACK_APPS_LIST";
    public static String APPS_CACHE_KEY = "AV_APPS_CACHE";
    /**
     * Extra read by trackScreenView; its value is compared case-insensitively with the two
     * notification keys below.
     */
    public static String ORIGIN_KEY = "ORIGIN";
    public static String SCAN_NOTIF_KEY = "SCAN_NOTIF";
    public static String APP_INSTALLED_NOTIF_KEY = "APP_INSTALLED_NOTIF";
    private CircularCounter meter;
    private String[] meterColors;
    private TextView scanElementText;
    private TextView appsScannedOfText;
    private TextView appsCacheTotalText;
    private TextView threatsText;
    private AppPrefs statusStore;
    private LinearLayout scanLayout;
    private ImageView statusIcon;
    private TextView statusTitle;
    private TextView statusDesc;
    /**
     * Set by onProgress and cleared on finish or back; updateMeter ignores values while it is
     * false.
     */
    boolean isScanning = false;
    private InterstitialAd interstitialAd;
    /**
     * Total cache bytes from the last onScanFinished, forwarded to the results screen.
     */
    long cacheBytes;
    /**
     * Time of the latest user interaction, reported to Metrics on pause; stays 0 if the user never
     * touched the screen.
     */
    long lastInteractionTime = 0;

    /**
     * Converts progress to a whole percent and drives the three rings at one, two and three times
     * that value. For 3 of 12 apps, 3/12f*100 rounds to 25, so the rings get 25, 50 and 75. Any
     * throwable from the meter is swallowed, so a drawing failure does not propagate into the scan
     * callback.
     */
    private void updateMeter(int value, int max) {
        int percent = Math.round((value / (float) max) * 100.0f);
        try {
            if (meter != null && this.isScanning) {
                meter.setValues(percent, 2 * percent, 3 * percent);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Sends one screen hit, prefixed "First Time" when AppPrefs reports the first visit. It sends
     * a second hit named after the notification key when the activity was opened from either
     * notification.
     */
    private void trackScreenView() {
        statusStore = AppPrefs.getInstance(this);
//        Track
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
        Tracker tracker = analytics.newTracker(getResources().getString(R.string.analytics_tracking_id));
        String viewName = ScanActivity.class.getSimpleName();
        if (statusStore.isFirstTime(viewName))
            tracker.setScreenName("First Time " + viewName + " screen");
        else
            tracker.setScreenName(viewName + " screen");

        tracker.send(new HitBuilders.AppViewBuilder().build());
//        If the scan was started from notification register an event.
        Bundle extras = getIntent().getExtras();
        // Stays empty with no extras or no origin entry, so neither notification event is sent.
        String notifKey = "";
        if (extras != null) {
            notifKey = extras.getString(ORIGIN_KEY, "");
        }
//        Notification clicked
        if (notifKey.equalsIgnoreCase(SCAN_NOTIF_KEY)) {
            tracker.setScreenName(SCAN_NOTIF_KEY);
            tracker.send(new HitBuilders.AppViewBuilder().build());
        } else if (notifKey.equalsIgnoreCase(APP_INSTALLED_NOTIF_KEY)) {
            tracker.setScreenName(APP_INSTALLED_NOTIF_KEY);
            tracker.send(new HitBuilders.AppViewBuilder().build());
        }
    }

    /**
     * Copies only the blacklisted items out of the full scan list and passes them, with the cache
     * byte count, to ScanResultsActivity. finish() removes this screen, so going back from the
     * results does not return to a completed scan. onScanFinished calls this directly when no
     * interstitial is ready.
     */
    final void openResults(long appsCache) {
//        Scan completed, register the event
        Metrics.logScanCompleted(true, ScanActivity.this);
        Intent resultsIntent = new Intent().setClass(getBaseContext(), ScanResultsActivity.class);
        ArrayList<AppsListItem> theBlackList = new ArrayList<AppsListItem>();
        for (int i = 0; i < listItems.size(); i++) {
            AppsListItem currentItem = listItems.get(i);
            if (currentItem.isBlacklisted()) {
                theBlackList.add(currentItem);
            }
        }
        resultsIntent.putParcelableArrayListExtra(BLACK_APPS_LIST_KEY, theBlackList);
        resultsIntent.putExtra(APPS_CACHE_KEY, appsCache);
        startActivity(resultsIntent);
        finish();
    }

    /**
     * Requests a banner ad for the scan screen and attaches ScanLeaveAdListener to it.
     */
    private void loadAds() {
        AdView scanAdView = (AdView) findViewById(R.id.scan_adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR) // All emulators
               .addTestDevice("YOUR_TEST_DEVICE_ID")  // Test device
                .build();
        scanAdView.loadAd(adRequest);
        scanAdView.setAdListener(new ScanLeaveAdListener(this));
    }

    /**
     * Needs setContentView and statusStore to be done first, since it looks up views and reads
     * prefs. An overdue scan downgrades the stored status to STATUS_WARNING, but a stored
     * STATUS_ERROR is kept, so found threats keep the threat look.
     */
    private void initViews() {
        scanLayout = (LinearLayout) findViewById(R.id.scan_layout);
        statusIcon = (ImageView) findViewById(R.id.iv_status);
        statusTitle = (TextView) findViewById(R.id.tv_status_title);
        statusDesc = (TextView) findViewById(R.id.tv_status_desc);

        if (statusStore.isScanOverdue()&&!"STATUS_ERROR".equals(statusStore.getStatus()))
            statusStore.setStatus("STATUS_WARNING");

        updateStatusView();

        // The colors array needs at least four entries: indices 0 to 2 color the rings and index 3
        // the background.
        meterColors = getResources().getStringArray(R.array.colors);

        meter = (CircularCounter) findViewById(R.id.meter);
        meter.setFirstWidth(getResources().getDimension(
                R.dimen.first)).setFirstColor(Color.parseColor(meterColors[0])).setSecondWidth(
                getResources().getDimension(R.dimen.second)).setSecondColor(
                Color.parseColor(meterColors[1])).setThirdWidth(
                getResources().getDimension(R.dimen.third)).setThirdColor(
                Color.parseColor(meterColors[2]))
                .setBackgroundColor(Color.parseColor(meterColors[3]));
        meter.setOnClickListener(new ScanClickListener(this));

        scanElementText = (TextView) findViewById(R.id.tv_scanelement);
        appsScannedOfText = (TextView) findViewById(R.id.tv_appsscannedof);
        appsCacheTotalText = (TextView) findViewById(R.id.tv_appscachetotal);
        threatsText = (TextView) findViewById(R.id.tv_threats);

        // Placeholder values until the first onScanItem call replaces them.
        scanElementText.setText("");
        appsScannedOfText.setText("-- / --");
        appsCacheTotalText.setText("--");
        threatsText.setText("0");
    }

    /**
     * The listener is set before startScan, so progress callbacks from the shared manager reach
     * this activity.
     */
    final void startScan() {
        appScanner = PackageCacheManager.getInstance(getPackageManager(), this);
        appScanner.setListener(this);
        appScanner.startScan();
    }

    /**
     * Three-way mapping of the stored status: STATUS_OK shows the normal look, STATUS_WARNING the
     * warning look, and any other value, STATUS_ERROR included, the threat look.
     */
    private void updateStatusView() {
        String currentStatus = statusStore.getStatus();
        scanLayout.setBackgroundColor(Color.TRANSPARENT);
        Resources res = getResources();
        if (currentStatus.equals("STATUS_OK")) {
            scanLayout.setBackgroundDrawable(res.getDrawable(
                    R.drawable.bg_normal));
            statusIcon.setImageDrawable(res
                    .getDrawable(R.drawable.ic_status_ok));
            statusTitle.setText(res.getString(R.string.status_ok));
            statusDesc.setText(res.getString(R.string.no_threats_found));
        } else if (currentStatus.equals("STATUS_WARNING")) {
            scanLayout.setBackgroundDrawable(res.getDrawable(
                    R.drawable.bg_warning));
            statusIcon.setImageDrawable(res
                    .getDrawable(R.drawable.ic_status_warning));
            statusTitle.setText(res.getString(R.string.status_warning));
            // In the warning case, when the app was scanned before and the scan is not overdue,
            // statusDesc keeps the text it already had.
            if (statusStore.isNeverScanned())
                statusDesc.setText(res.getString(R.string.never_scanned));
            else if (statusStore.isScanOverdue())
                statusDesc.setText(res
                        .getString(R.string.long_time_since_last_scan));
        } else {
            scanLayout.setBackgroundDrawable(res.getDrawable(
                    R.drawable.bg_error));
            statusIcon.setImageDrawable(res
                    .getDrawable(R.drawable.ic_status_threat));
            statusTitle.setText(res.getString(R.string.status_threat));
            statusDesc.setText(res.getString(R.string.status_threats_found));
        }
    }

    /**
     * Loading starts in onCreate. onScanFinished shows the ad only if it has loaded by then, and
     * otherwise goes straight to the results.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
        AdRequest interstitialAdRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR) // All
                // emulators
                .addTestDevice("YOUR_TEST_DEVICE_ID") // Test device
                .build();
        Metrics.logInterstitialRequested(ScanActivity.this);
        interstitialAd.loadAd(interstitialAdRequest);
        interstitialAd.setAdListener(new ScanInterstitialListener(this));
    }

    @Override
    public void onScanStarted() {
    }

    /**
     * The count n is ignored; the call only marks the scan as running, so updateMeter starts
     * drawing.
     */
    @Override
    public void onProgress(int n) {
        this.isScanning = true;
    }

    /**
     * Refreshes the meter and the counters for each scanned item. Cache bytes become whole
     * megabytes by integer division: 15,728,640 bytes shows 15 MB and turns orange because 15
     * exceeds 10. Neither the orange nor the red color is reset on this screen. The threat count
     * is written only once it is above zero; until then the initial 0 stays.
     */
    @Override
    public void onScanItem(int totalScanned, int totalToBeScanned, String currentScanelement, long totalBytesScanned, int totalBlackApps) {
        this.updateMeter(totalScanned, totalToBeScanned);
        scanElementText.setText(currentScanelement);
        appsScannedOfText.setText(Integer.toString(totalScanned) + " / " + Integer.toString(totalToBeScanned));
        int cacheTotalMb = (int) (totalBytesScanned / (1024 * 1024));
        appsCacheTotalText.setText(Integer.toString(cacheTotalMb) + " MB");
        if (cacheTotalMb > 10) {
            appsCacheTotalText.setTextColor(getResources()
                    .getColor(R.color.textorangecolor));
        }
        if (totalBlackApps > 0) {
            threatsText.setTextColor(getResources()
                    .getColor(R.color.textlightredcolor));
            threatsText
                    .setText(Integer.toString(totalBlackApps));
        }
    }

    /**
     * Toasts the cleaned amount, which the platform formats into a short size string.
     */
    @Override
    public void showResult(long cacheTotalCleaned) {
        String cleanResult = Formatter.formatShortFileSize(this, cacheTotalCleaned);
        Toast.makeText(this, getString(R.string.cache_cleaned) + " (" + cleanResult + ")", Toast.LENGTH_LONG)
                .show();
    }

    /**
     * Stores the full item list for openResults and sets the status from flaggedAppCount: any
     * flagged app gives STATUS_ERROR, none gives STATUS_OK. isScanning is cleared before
     * navigation, so later meter updates are ignored.
     */
    @Override
    public void onScanFinished(ArrayList<AppsListItem> ls, long bytesCache, int flaggedAppCount) {
        this.listItems = ls;
        scanElementText.setText("");
        this.cacheBytes = bytesCache;
        if (flaggedAppCount > 0)
            statusStore.setStatus("STATUS_ERROR");
        else
            statusStore.setStatus("STATUS_OK");
        isScanning = false;

//        Show interstitial if it is ready, otherwise go straight to the results
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            Metrics.logInterstitialShown(System.currentTimeMillis(), ScanActivity.this);
        } else
            openResults(this.cacheBytes);
//        Update status storage
        statusStore.setLastScanTime(System.currentTimeMillis());
    }

    /**
     * Lets the platform finish the activity, then stops meter updates and cancels the scanner's
     * running tasks.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.isScanning = false;
        appScanner.cancelTasks();
        Metrics.logBackPressed(this);
    }

    /**
     * Order matters here. The layout must be set before any view lookup, statusStore before
     * initViews, and the interstitial requested before the scan starts, so onScanFinished finds it
     * set. isScanning is still false on a new instance, so the scan starts here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Metrics.onActivityCreated(this);
        setContentView(R.layout.activity_scan);
        statusStore = AppPrefs.getInstance(this);
        loadAds();
        loadInterstitial();
        initViews();
        trackScreenView();
        if (!isScanning) {
            startScan();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Metrics.onActivityPaused(this, this.lastInteractionTime);
    }

    @Override
    public void onResume() {
        super.onResume();
        Metrics.onActivityResumed(this);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        this.lastInteractionTime = System.currentTimeMillis();
    }
}
