/*
 * Shows the apps a scan flagged, the total cache size, and whether known platform vulnerabilities
 * remain unfixed, and lets the user clean cache. onCreate reads the flagged items and the cache
 * bytes from the extras named in ScanActivity, keeps only the items whose package still resolves
 * to an icon, and fills the screen through populateResults. populateResults registers this
 * activity as the PackageCacheManager listener, so cleaning events arrive at onScanStarted and
 * showResult; the scan-progress callbacks do nothing here. checkVulnerabilities runs on create and
 * again on each resume, and shows or hides the vulnerabilities section based on AppPrefs.
 */
package com.obvivik.mobile.safe;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obvivik.mobile.safe.adapter.AppsListItem;
import com.obvivik.mobile.safe.adapter.AppsListAdapter;
import com.obvivik.mobile.safe.helper.CleanerListener;
import com.obvivik.mobile.safe.helper.PackageCacheManager;
import com.obvivik.mobile.safe.helper.ProgressWheel;
import com.obvivik.mobile.safe.metrics.Metrics;
import com.obvivik.mobile.safe.prefs.AppPrefs;
import com.obvivik.mobile.safe.engine.DatabaseInstaller;
import com.obvivik.mobile.safe.security.Vulnerability;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ScanResultsActivity extends Activity implements CleanerListener {
    private ListView resultsList;
    private TextView noThreatsText;
    private TextView totalCacheText;
    private LinearLayout deleteCacheLayout;
    private ImageView deleteCacheIcon;
    private LinearLayout vulnerabilitiesLayout;
    AppPrefs statusStore;
    /**
     * Stays null when the flagged list is empty, because populateResults creates it only for a
     * non-empty list.
     */
    AppsListAdapter resultsAdapter = null;
    /**
     * Cache size in bytes from the intent; 0 when the extra is missing.
     */
    long cacheBytes;
    private ProgressWheel progressWheel;
    PackageCacheManager appScanner;
    /**
     * True from onScanStarted until showResult reports that cleaning is done.
     */
    boolean isCleaning;
    private ImageView vulnsInfoIcon;
    private LinearLayout vulnsLayout;

    /**
     * Must run after statusStore is set, because updateStatusBackground reads it. Cache is shown
     * in whole megabytes by integer division, so 5,767,168 bytes shows 5 MB. An empty list shows
     * the no-threats text without creating an adapter; otherwise the items are sorted by name and
     * handed to a new adapter. progressWheel is looked up last, and onScanStarted and showResult
     * depend on it.
     */
    private void populateResults(ArrayList<AppsListItem> ls) {
        vulnerabilitiesLayout = (LinearLayout) findViewById(R.id.vulnerabilities_layout);
        updateStatusBackground();
        resultsList = (ListView) findViewById(R.id.blackappsList);
        noThreatsText = (TextView) findViewById(R.id.tv_nothreats);
        totalCacheText = (TextView) findViewById(R.id.tv_totalcache);
        deleteCacheIcon = (ImageView) findViewById(R.id.iv_deletecache);
        vulnsInfoIcon = (ImageView) findViewById(R.id.iv_vulnsinfo);
        vulnsLayout = (LinearLayout) findViewById(R.id.ll_scanresultsvulns);
        LinearLayout fixVulnsButton = (LinearLayout) findViewById(R.id.ll_vulns);

        vulnsLayout.setVisibility(View.GONE);

        initScanner();

        deleteCacheLayout = (LinearLayout) findViewById(R.id.ll_deletecache);
        deleteCacheLayout.setOnClickListener(new DeleteCacheListener(this));

        vulnsLayout.setVisibility(View.GONE);
        int totalCache = (int) (cacheBytes / (1024 * 1024));
        totalCacheText.setText(Integer.toString(totalCache) + " MB");

        fixVulnsButton.setOnClickListener(new OpenVulnerabilitiesFromResultsListener(this));
        vulnsLayout.setOnClickListener(new OpenVulnerabilitiesResultsListener(this));
        vulnsInfoIcon.setOnClickListener(new OpenVulnerabilitiesOnResultsListener(this));

        if (ls.size() == 0) {
            resultsList.setVisibility(View.GONE);
            noThreatsText.setVisibility(View.VISIBLE);
        } else {
            noThreatsText.setVisibility(View.GONE);
            resultsList.setVisibility(View.VISIBLE);
            resultsAdapter = new AppsListAdapter(ScanResultsActivity.this);
            resultsAdapter.registerDataSetObserver(new ScanResultsDataObserver(this));
            resultsList.setAdapter(resultsAdapter);
            sortAndShow(ls);
            updateStatusBackground();
        }

        progressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);
    }

    private void trackScreenView() {
        AppPrefs appPrefs = AppPrefs.getInstance(this);
//        Track
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
		Tracker tracker = analytics.newTracker(getResources().getString(R.string.analytics_tracking_id));
        String viewName = ScanResultsActivity.class.getSimpleName();
        if (appPrefs.isFirstTime(viewName))
            tracker.setScreenName("First Time ScanResultActivity screen");
        else
            tracker.setScreenName("ScanResultActivity screen");
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }

    /**
     * Sorts the caller's list in place with AppNameComparator, then hands it to the adapter;
     * resultsAdapter must already exist.
     */
    private void sortAndShow(ArrayList<AppsListItem> ls) {
        Collections.sort(ls, new AppNameComparator(this));
        resultsAdapter.setItems(ls);
    }

    private void loadAds() {
        AdView scanResultsAdView = (AdView) findViewById(R.id.scanresults_adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR) // All emulators
                .addTestDevice("YOUR_TEST_DEVICE_ID") // Test device
                .build();
        scanResultsAdView.loadAd(adRequest);
        scanResultsAdView.setAdListener(new ScanResultsAdListener(this));
    }

    /**
     * Takes the shared manager and points its callbacks at this screen; no scan is started here.
     */
    private void initScanner() {
        appScanner = PackageCacheManager.getInstance(getPackageManager(), this);
        appScanner.setListener(this);
    }

    /**
     * Only the vulnerabilities section background follows the stored status: STATUS_OK gives the
     * normal look, STATUS_WARNING the warning look, and anything else the error look.
     * vulnerabilitiesLayout must be assigned before this call.
     */
    final void updateStatusBackground() {
        String currentStatus = statusStore.getStatus();
        vulnerabilitiesLayout.setBackgroundColor(Color.TRANSPARENT);
        Resources res = getResources();
        if (currentStatus.equals("STATUS_OK")) {
            vulnerabilitiesLayout.setBackgroundDrawable(res.getDrawable(
                    R.drawable.bg_normal));
        } else if (currentStatus.equals("STATUS_WARNING")) {
            vulnerabilitiesLayout.setBackgroundDrawable(res.getDrawable(
                    R.drawable.bg_warning));
        } else {
            vulnerabilitiesLayout.setBackgroundDrawable(res.getDrawable(
                    R.drawable.bg_error));
        }
    }

    /**
     * Returns true when every vulnerability loaded from vulnerabilities.xml for
     * Build.VERSION.SDK_INT is marked fixed in AppPrefs. loaded counts loaded entries and fixed
     * counts fixed ones. An empty list gives 0 == 0 and hides the section. vulnsLayout must already
     * be assigned.
     */
    private boolean checkVulnerabilities() {
        boolean vulnsOk = false;
        List<Vulnerability> vulnsList = DatabaseInstaller.loadVulnerabilities(ScanResultsActivity.this, "vulnerabilities.xml", Build.VERSION.SDK_INT);
        int loaded = 0;
        int fixed = 0;
        for (int k = 0; k < vulnsList.size(); k++) {
            Vulnerability vuln = vulnsList.get(k);
            loaded++;
            if (AppPrefs.isVulnerabilityFixed(this, vuln.getId()))
                fixed++;
        }
        // Hide the vulnerabilities section once every known one is fixed
        if (loaded == fixed) {
            vulnsLayout.setVisibility(View.GONE);
            vulnsOk = true;
        } else
            vulnsLayout.setVisibility(View.VISIBLE);

        return vulnsOk;
    }

    /**
     * Looks up the vulnerabilities layout again and gives the back button a gray shadow of radius
     * 5 with no offset.
     */
    private void initViews() {
        vulnerabilitiesLayout = (LinearLayout) findViewById(R.id.vulnerabilities_layout);

        Button backButton = (Button) findViewById(R.id.btn_back);
        backButton.setShadowLayer(5, 0.0F, 0.0F, Color.parseColor("#A8A8A8"));
        backButton.setOnClickListener(new ScanResultsBackListener(this));
    }

    /**
     * Called by the manager when cleaning begins: the delete control is hidden and the wheel spins
     * in its place.
     */
    @Override
    public void onScanStarted() {
        isCleaning = true;
        deleteCacheLayout.setVisibility(View.GONE);
        progressWheel.setVisibility(View.VISIBLE);
        progressWheel.spin();
    }

    /**
     * Progress and per-item callbacks are unused here; only the start and the result of cleaning
     * change this view.
     */
    @Override
    public void onProgress(int n) {
    }

    @Override
    public void onScanItem(int scannedPackages, int totalPackages, String packageName,
                           long totalCacheSize, int flaggedPackages) {

    }

    /**
     * Ends the cleaning state: the wheel is hidden, the delete control returns without its icon,
     * and the cache text is replaced by the cleaned message at 16sp.
     */
    @Override
    public void showResult(long cacheTotal) {
        progressWheel.setVisibility(View.GONE);
        deleteCacheLayout.setVisibility(View.VISIBLE);
        deleteCacheIcon.setVisibility(View.GONE);
        totalCacheText.setTextSize(16);
        totalCacheText.setText(getResources().getString(R.string.cache_is_cleaned));
        this.progressWheel.stopSpinning();
        isCleaning = false;
    }

    @Override
    public void onScanFinished(ArrayList<AppsListItem> ls, long bytesCache, int flaggedAppCount) {
    }


    /**
     * Rebuilds each flagged item's icon from the package manager. A package that is no longer
     * installed throws NameNotFoundException and is left out of the displayed list. statusStore is
     * set before populateResults because that method reads the stored status.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Metrics.onActivityCreated(this);
        setContentView(R.layout.activity_sresults);
        statusStore = AppPrefs.getInstance(this);
        Intent i = getIntent();
        ArrayList<AppsListItem> blackappsParcelable = i
                .getParcelableArrayListExtra(ScanActivity.BLACK_APPS_LIST_KEY);
        cacheBytes = i.getLongExtra(ScanActivity.APPS_CACHE_KEY, 0);
        ArrayList<AppsListItem> blackapps = new ArrayList<AppsListItem>();
        for (int j = 0; j < blackappsParcelable.size(); j++) {
            AppsListItem currentAppsListItem = blackappsParcelable.get(j);
            try {
                currentAppsListItem.setIcon(getPackageManager()
                        .getApplicationIcon(currentAppsListItem.getPackageName()));
                blackapps.add(currentAppsListItem);
            } catch (PackageManager.NameNotFoundException e) {
            }

        }
        loadAds();
        trackScreenView();
        populateResults(blackapps);
        checkVulnerabilities();
        initViews();
    }

    /**
     * Checks the vulnerabilities again on every return to this screen, so fixes recorded in
     * AppPrefs elsewhere update the section without recreating the activity. On first launch this
     * runs right after the check in onCreate.
     */
    @Override
    protected void onResume() {
        checkVulnerabilities();
        super.onResume();
    }
}
