/*
 * Tests the junk-file scan of external storage, opened from the main screen's menu. The helper
 * waits until the results panel is visible, and both an ended scan and a failed one reach that
 * point. One test first mounts the shadow storage and creates files in it, then reads the file and
 * junk counts. The other leaves the storage unmounted and reads the error from the FILESCAN log.
 */
package com.obvivik.mobile.safe;

import static com.obvivik.mobile.safe.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class JunkScanTest {

    /** Opens the junk-file scan from the main screen's menu and waits for its results panel. */
    private static ScanFilesActivity scanFromMenu() throws Exception {
        MainActivity main = AppHost.launch().get();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_scansdcard));
        ScanFilesActivity scan = AppHost.next(main, ScanFilesActivity.class).get();
        View results = scan.findViewById(R.id.ll_results);
        // The results panel becomes visible both when the scan ends and when it fails, so both
        // tests can wait on it.
        AppHost.idleUntil(() -> results.getVisibility() == View.VISIBLE);
        return scan;
    }

    @Test
    public void scanCountsVisitedFilesAndJunkThenShowsResults() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File storage = Environment.getExternalStorageDirectory();
        File dir = new File(storage, "Download");
        // The directory must exist before old.BAK can be created inside it.
        assertTrue(dir.mkdirs());
        // Four files are created, and three of them (a.tmp, Thumbs.db, old.BAK) are junk while
        // photo.jpg is not. That gives the expected counts of 4 and 3, and the Download directory
        // itself is not counted.
        for (String name : new String[] {"a.tmp", "photo.jpg", "Thumbs.db", "Download/old.BAK"}) {
            assertTrue(new File(storage, name).createNewFile());
        }
        ScanFilesActivity scan = scanFromMenu();
        assertEquals(View.VISIBLE, scan.findViewById(R.id.iv_btnback).getVisibility());
        assertEquals(View.GONE, scan.findViewById(R.id.ll_progresswheel).getVisibility());
        assertEquals("4", text(scan, R.id.tv_appsscannedof));
        assertEquals("3", text(scan, R.id.tv_threats));
    }

    @Test
    public void unmountedStorageEndsInAnErrorResult() throws Exception {
        // Storage is never set to mounted here, so the scan reports that external storage is
        // unavailable and visits no files.
        ScanFilesActivity scan = scanFromMenu();
        assertEquals("0", text(scan, R.id.tv_appsscannedof));
        assertEquals("ERROR SCANNING External storage not available",
                ShadowLog.getLogsForTag("FILESCAN").get(0).msg);
    }
}
