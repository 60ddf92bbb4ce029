/*
 * Runs the device scan from the main screen's check button to ScanResultsActivity and its cache
 * cleaning, and runs CleanerService on its own. DevicePackageManager stands in for the platform
 * package manager in every test here. Its two static switches make a size request or the
 * free-storage request fail, and setUp resets them. AppHost.install puts each package, with its
 * name and size, on the device before the scan. ScanActivity hands its flagged apps to the results
 * screen through an intent extra, which one test fills in directly to check sorting and dropping.
 */
package com.obvivik.mobile.safe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.IPackageDataObserver;
import android.os.Looper;
import android.os.RemoteException;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obvivik.mobile.safe.adapter.AppsListItem;
import com.obvivik.mobile.safe.helper.CleanerService;
import com.obvivik.mobile.safe.prefs.AppPrefs;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceScanTest.DevicePackageManager.class)
public class DeviceScanTest {

    /**
     * DatabaseTest also expects the installed blacklist to flag this package.
     */
    private static final String FLAGGED = "com.example.adware.flashlight";

    /**
     * Plays the device, which answers a free-storage request when it is done; it refuses that
     * request while storageDenied, and the size request for the package sizeRefused.
     */
    @Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
    public static class DevicePackageManager extends ShadowApplicationPackageManager {
        /**
         * Both switches are static so the test can set them on the class, and the shadow
         * Robolectric creates still reads them.
         */
        static boolean storageDenied;
        static String sizeRefused;

        @Implementation
        protected void getPackageSizeInfoAsUser(String packageName, int userId, Object observer) {
            // Only the named package fails with a SecurityException. Every other package falls
            // through to the default shadow's answer.
            if (packageName.equals(sizeRefused))
                throw new SecurityException(packageName);
            super.getPackageSizeInfoAsUser(packageName, userId, observer);
        }

        @Implementation
        public void freeStorageAndNotify(long size, IPackageDataObserver observer) {
            if (storageDenied)
                throw new SecurityException("denied");
            try {
                // Success is reported at once on the calling thread, with a null package name, so
                // cleaning needs no real device work.
                observer.onRemoveCompleted(null, true);
            } catch (RemoteException e) {
                // A RemoteException cannot be answered here, so it is rethrown to fail the test.
                throw new AssertionError(e);
            }
        }
    }

    @Before
    public void setUp() throws Exception {
        // Static state outlives a single test, so the scanner and both switches go back to their
        // defaults before each one.
        AppHost.resetScanner();
        DevicePackageManager.storageDenied = false;
        DevicePackageManager.sizeRefused = null;
    }

    /** From the main screen's check button through the scan to its results. */
    private ScanResultsActivity scanFromMainScreen() throws Exception {
        MainActivity main = AppHost.launch().get();
        main.findViewById(R.id.btn_check_device).performClick();
        ScanActivity scan = AppHost.next(main, ScanActivity.class).get();
        // ScanActivity finishes itself once its scan ends. The results screen is then the next
        // activity it started.
        AppHost.idleUntil(scan::isFinishing);
        return AppHost.next(scan, ScanResultsActivity.class).get();
    }

    @Test
    public void scanListsOnlyTheFlaggedAppThenCleansTheCache() throws Exception {
        // The packages are 3 MB and 2 MB. The total shown is "5 MB", so the total adds up both
        // apps even though only the flagged one is listed.
        AppHost.install(FLAGGED, "Flashlight", 3 * 1024 * 1024);
        AppHost.install("com.example.notes", "Notes", 2 * 1024 * 1024);
        ScanResultsActivity results = scanFromMainScreen();
        ListView list = results.findViewById(R.id.blackappsList);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(FLAGGED, ((AppsListItem) list.getAdapter().getItem(0)).getPackageName());
        TextView total = results.findViewById(R.id.tv_totalcache);
        assertEquals("5 MB", total.getText().toString());
        // A flagged app leaves STATUS_ERROR in the stored prefs.
        assertEquals("STATUS_ERROR", AppPrefs.getInstance(results).getStatus());

        results.findViewById(R.id.ll_deletecache).performClick();
        // The wheel shows while isCleaning is true, so the wait below ends after cleaning has
        // finished and the wheel is hidden again.
        assertEquals(View.VISIBLE, results.findViewById(R.id.progress_wheel).getVisibility());
        AppHost.idleUntil(() -> !results.isCleaning);
        assertEquals(results.getString(R.string.cache_is_cleaned), total.getText().toString());
        assertEquals(View.GONE, results.findViewById(R.id.progress_wheel).getVisibility());
    }

    @Test
    public void scanWithoutFlaggedAppsStoresOkAndShowsNoThreats() throws Exception {
        AppHost.install("com.example.notes", "Notes", 1024);
        ScanResultsActivity results = scanFromMainScreen();
        assertEquals("STATUS_OK", AppPrefs.getInstance(results).getStatus());
        assertEquals(View.VISIBLE, results.findViewById(R.id.tv_nothreats).getVisibility());
    }

    @Test
    public void aPackageWhoseSizeIsRefusedIsSkippedAndTheScanGoesOn() throws Exception {
        AppHost.install("com.example.locked", "Locked", 1024);
        AppHost.install(FLAGGED, "Flashlight", 1024);
        // The locked package's size request throws, yet the scan still completes and lists the
        // flagged app.
        DevicePackageManager.sizeRefused = "com.example.locked";
        ScanResultsActivity results = scanFromMainScreen();
        assertEquals("STATUS_ERROR", AppPrefs.getInstance(results).getStatus());
        assertEquals(1, ((ListView) results.findViewById(R.id.blackappsList)).getAdapter().getCount());
    }

    @Test
    public void resultsAreSortedByNameAndUninstalledAppsDropped() throws Exception {
        AppHost.install("com.example.zeta", "Zeta", 0);
        // "alpha" is listed before "Zeta" although 'Z' sorts before 'a' by char code, so the name
        // order ignores case.
        AppHost.install("com.example.alpha", "alpha", 0);
        ArrayList<AppsListItem> items = new ArrayList<>();
        items.add(new AppsListItem("com.example.zeta", "Zeta", 0, 0, "1", false, true));
        // This package is not installed, so three items go in and two are shown.
        items.add(new AppsListItem("com.example.gone", "Gone", 0, 0, "1", false, true));
        items.add(new AppsListItem("com.example.alpha", "alpha", 0, 0, "1", false, true));
        Intent intent = new Intent(AppHost.app(), ScanResultsActivity.class)
                .putParcelableArrayListExtra(ScanActivity.BLACK_APPS_LIST_KEY, items);
        ListView list = Robolectric.buildActivity(ScanResultsActivity.class, intent).setup().get()
                .findViewById(R.id.blackappsList);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("alpha", ((AppsListItem) list.getAdapter().getItem(0)).getApplicationName());
        assertEquals("Zeta", ((AppsListItem) list.getAdapter().getItem(1)).getApplicationName());
    }

    @Test
    public void cleanerServiceScansClearsAndStopsItself() throws Exception {
        AppHost.install(FLAGGED, "Flashlight", 4096);
        // registered and exported: any caller can start it with an intent naming it
        Intent start = new Intent().setClassName(AppHost.app(), CleanerService.class.getName());
        assertTrue(AppHost.app().getPackageManager().resolveService(start, 0).serviceInfo.exported);
        ServiceController<CleanerService> service =
                Robolectric.buildService(CleanerService.class, start).create().startCommand(0, 1);
        // The service reports its result as a toast, and the wait ends once a toast exists.
        AppHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Cache cleaned"));
        // Advancing the clock five seconds gives the service's delayed self-stop time to run
        // before it is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void cleanerServiceReportsNothingCleanedWhenTheRequestIsDenied() throws Exception {
        AppHost.install(FLAGGED, "Flashlight", 4096);
        DevicePackageManager.storageDenied = true;
        // With the free-storage request refused, the service still shows its toast, with "(0 B)"
        // appended.
        Robolectric.buildService(CleanerService.class).create().startCommand(0, 1);
        AppHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(AppHost.app().getString(R.string.cache_cleaned) + " (0 B)",
                ShadowToast.getTextOfLatestToast());
    }
}
