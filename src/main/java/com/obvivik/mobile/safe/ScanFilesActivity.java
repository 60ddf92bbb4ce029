/*
 * Runs a junk-file scan on creation and shows a spinning wheel with live counts, then swaps to a
 * results panel. onCreate loads ads, prepares the views and analytics, and starts the shared
 * JunkScanner with this activity as its ScanListener. onScanStarted hides the results and the back
 * button and spins the wheel. onProgress updates the counters. onScanFinished stops the wheel,
 * then either shows a loaded interstitial or calls showResults. isScanning tracks whether a scan
 * is running, and the back key cancels the scanner.
 */
package com.obvivik.mobile.safe;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvivik.mobile.safe.helper.FileScanResult;
import com.obvivik.mobile.safe.helper.JunkScanner;
import com.obvivik.mobile.safe.helper.ProgressWheel;
import com.obvivik.mobile.safe.helper.ScanListener;
import com.obvivik.mobile.safe.helper.ScanProgress;
import com.obvivik.mobile.safe.metrics.Metrics;
import com.obvivik.mobile.safe.prefs.AppPrefs;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class ScanFilesActivity extends Activity implements ScanListener {

    /**
     * Shared scanner set in startScan; onBackPressed cancels it through this reference.
     */
    private JunkScanner fileScanner = null;

    public static String BLACK_APPS_LIST_KEY = "AV_BLACK_APPS_LIST";
    public static String APPS_CACHE_KEY = "AV_APPS_CACHE";
    private ProgressWheel progressWheel;
    private TextView scanElementText;
    private TextView appsScannedText;
    private TextView threatsText;
    private AppPrefs statusStore;
    private LinearLayout scanLayout;
    private ImageView statusIcon;
    private TextView statusTitle;
    private TextView statusDesc;
    /**
     * True from onScanStarted until onScanFinished; also cleared on back.
     */
    private boolean isScanning = false;
    private InterstitialAd interstitialAd;
    private LinearLayout progressLayout;
    private LinearLayout resultsLayout;
    private ImageView backButton;
    /**
     * Time of the latest user interaction, passed to Metrics on pause; 0 until the user touches
     * the screen.
     */
    long lastInteractionTime = 0;

    /**
     * Sends one screen hit, with a "First Time" prefix when AppPrefs reports the first visit for
     * this class name.
     */
    private void trackScreenView() {
        AppPrefs appPrefs = AppPrefs.getInstance(this);
//        Track
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
        Tracker tracker = analytics.newTracker(getResources().getString(R.string.analytics_tracking_id));
        String viewName = ScanFilesActivity.class.getSimpleName();
        if (appPrefs.isFirstTime(viewName))
            tracker.setScreenName("First Time ScanFilesResultActivity screen");
        else
            tracker.setScreenName("ScanFilesResultActivity screen");
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }

    private void loadAds() {
        AdView scanAdView = (AdView) findViewById(R.id.scan_adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)   // All emulators
                .addTestDevice("YOUR_TEST_DEVICE_ID")   // Test device
                .build();
        scanAdView.loadAd(adRequest);
        scanAdView.setAdListener(new ScanFilesLeaveAdListener(this));
    }

    /**
     * Needs setContentView and statusStore to be done first. An overdue scan turns the stored
     * status into STATUS_WARNING unless STATUS_ERROR is stored, which is kept. The three counters
     * start at 0 until the first onProgress call.
     */
    private void initViews() {
        scanLayout = (LinearLayout) findViewById(R.id.scan_layout);
        statusIcon = (ImageView) findViewById(R.id.iv_status);
        statusTitle = (TextView) findViewById(R.id.tv_status_title);
        statusDesc = (TextView) findViewById(R.id.tv_status_desc);
        progressLayout = (LinearLayout) findViewById(R.id.ll_progresswheel);
        resultsLayout = (LinearLayout) findViewById(R.id.ll_results);

        backButton = (ImageView) findViewById(R.id.iv_btnback);
        backButton.setOnClickListener(new ScanFilesBackListener(this));
        if (statusStore.isScanOverdue() && !"STATUS_ERROR".equals(statusStore.getStatus()))
            statusStore.setStatus("STATUS_WARNING");
        updateStatusView();

        progressWheel = (ProgressWheel) findViewById(R.id.pw_spinner);
        progressWheel.setOnClickListener(new NoOpClickListener(this));

        scanElementText = (TextView) findViewById(R.id.tv_scanelement);
        appsScannedText = (TextView) findViewById(R.id.tv_appsscannedof);
        threatsText = (TextView) findViewById(R.id.tv_threats);

        scanElementText.setText("0");
        appsScannedText.setText("0");
        threatsText.setText("0");
    }

    /**
     * The listener is set before the scan starts, so the first callbacks reach this activity.
     */
    private void startScan() {
        fileScanner = JunkScanner.getInstance(this);
        fileScanner.setListener(this);
        fileScanner.startScan();
    }

    /**
     * Swaps the progress panel for the results panel and shows the back button, undoing what
     * onScanStarted hid. onScanFinished calls this when no interstitial is ready.
     */
    final void showResults() {
        progressLayout.setVisibility(View.GONE);
        resultsLayout.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
    }

    /**
     * STATUS_OK and STATUS_WARNING each get their own look; any other value, STATUS_ERROR
     * included, gets the threat look. In the warning case the description changes only when the
     * app was never scanned or the scan is overdue.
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
     * Requested in onCreate before the scan starts, so interstitialAd is set by the time
     * onScanFinished checks whether it has loaded.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
        AdRequest interstitialAdRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)   // All emulators
                .addTestDevice("YOUR_TEST_DEVICE_ID") // Test device
                .build();
        Metrics.logInterstitialRequested(ScanFilesActivity.this);
        interstitialAd.loadAd(interstitialAdRequest);
        interstitialAd.setAdListener(new ScanFilesInterstitialListener(this));
    }

    /**
     * Hides the results panel and the back button and shows the spinning wheel while the scan
     * runs.
     */
    @Override
    public void onScanStarted() {
        isScanning = true;
        backButton.setVisibility(View.GONE);
        resultsLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        progressWheel.spin();
    }

    /**
     * Both counts are written on every call. The path text changes only at scanned values 0, 16,
     * 32 and so on; from 17 to 31 it keeps the path shown at 16.
     */
    @Override
    public void onProgress(ScanProgress progress) {
        // Only refresh the current path every 16 files
        if (progress.scanned % 16 == 0)
            scanElementText.setText(progress.currentPath);

        String scanned = Integer.toString(progress.scanned);
        // The threats field displays progress.junkCount.
        String threats = Integer.toString(progress.junkCount);
        appsScannedText.setText(scanned);
        threatsText.setText(threats);
    }

    /**
     * Shows result.count as the final scanned total and clears the path text before stopping the
     * wheel. The results panel appears here only when no interstitial is loaded.
     */
    @Override
    public void onScanFinished(FileScanResult result) {
        isScanning = false;
        // result.files is read only on success; on failure only result.error is logged.
        if(result.success){
            Log.d("FILESCAN", "file: "+result.files.toString());
        }else{
            Log.d("FILESCAN", "ERROR SCANNING "+result.error);
        }
        String scanned = Integer.toString(result.count);
        appsScannedText.setText(scanned);
        scanElementText.setText("");
        this.progressWheel.stopSpinning();
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            Metrics.logInterstitialShown(System.currentTimeMillis(), ScanFilesActivity.this);
        } else {
            showResults();
        }
    }

    @Override
    public void onBackPressed() {
        // The platform finishes the activity first; then the scan is marked stopped and the
        // scanner cancelled.
        super.onBackPressed();
        isScanning = false;
        fileScanner.cancel();
        Metrics.logBackPressed(this);
    }

    /**
     * Sets the layout first, then statusStore, then ads and views, because initViews needs both.
     * isScanning is false on a new instance, so the scan starts whenever the activity is created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Metrics.onActivityCreated(this);
        setContentView(R.layout.activity_scanfiles);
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
        this.lastInteractionTime = System.currentTimeMillis();
        super.onUserInteraction();
    }
}
