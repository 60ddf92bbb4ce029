/*
 * Tests the main screen: its first-start status and database install, the options menu and the
 * circle menu with their target screens, and the status redrawn from AppPrefs. The AppPrefs rules
 * for overdue scans and first-time keys are checked too. Started screens are read one at a time
 * from the activity's queue of started intents. One test clears the framework's SharedPreferences
 * cache, so the stored values must be read back from their file as in a new process.
 */
package com.obvivik.mobile.safe;

import static com.obvivik.mobile.safe.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.QueuedWork;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.obvivik.mobile.safe.prefs.AppPrefs;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** Also the README's start command: prints what the main screen shows. */
    @Test
    public void firstStartShowsNeverScannedWarningAndInstallsDatabase() {
        MainActivity main = AppHost.launch().get();
        System.out.println("Main screen: " + text(main, R.id.tv_status_title) + " | "
                + text(main, R.id.tv_status_desc) + " | " + text(main, R.id.tv_virusdb));
        assertEquals("Attention", text(main, R.id.tv_status_title));
        // A fresh install has never been scanned, so the status shows a warning rather than a scan
        // result.
        assertEquals(main.getString(R.string.never_scanned), text(main, R.id.tv_status_desc));
        // The database line carries today's date in dd-MM-yyyy form, because the first launch
        // installs the database.
        assertEquals("Virus database: " + new SimpleDateFormat("dd-MM-yyyy").format(new Date()),
                text(main, R.id.tv_virusdb));
        for (String name : new String[] {"blacklist_apps.xml", "blacklist_files.xml", "vulnerabilities.xml"}) {
            assertTrue(name, new File(main.getFilesDir(), name).isFile());
        }
    }

    @Test
    public void optionsMenuItemsOpenTheirScreens() {
        MainActivity main = AppHost.launch().get();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_scansdcard));
        assertEquals(ScanFilesActivity.class.getName(), nextStarted(main));
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_checkvulnerabilities));
        assertEquals(VulnerabilitiesActivity.class.getName(), nextStarted(main));
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_settings));
        assertEquals(SettingsActivity.class.getName(), nextStarted(main));
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_rateus));
        // Rate us opens a dialog rather than a screen, and it marks the app as rated straight
        // away.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(AppPrefs.isRated(main));
    }

    @Test
    public void circleMenuOpensOnTapAndItsItemsOpenTheirScreens() {
        ActivityController<MainActivity> controller = AppHost.launch();
        MainActivity main = controller.get();
        ViewGroup content = main.findViewById(android.R.id.content);
        // the content layout, the menu button, then its four items
        assertEquals(6, content.getChildCount());
        // Index 2 is the first of the four items, the scan-files entry. It stays hidden until the
        // menu button at index 1 is tapped.
        View scanFiles = content.getChildAt(2);
        assertEquals(View.GONE, scanFiles.getVisibility());
        content.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, scanFiles.getVisibility());
        // The third item, at index 4, opens the rating dialog instead of a screen, so it has no
        // expected class.
        String[] screens = {ScanFilesActivity.class.getName(),
                VulnerabilitiesActivity.class.getName(), null, SettingsActivity.class.getName()};
        for (int i = 0; i < 4; i++) {
            content.getChildAt(2 + i).performClick();
            if (screens[i] != null) {
                assertEquals(screens[i], nextStarted(main));
                // Pausing and resuming acts out a return from the started screen before the next
                // item is tapped.
                controller.pause().resume();
            }
        }
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // After the last item the menu is closed again.
        assertEquals(View.GONE, scanFiles.getVisibility());

        // the menu button opens the menu's window; the check button shows a word, and a tap on it
        // reaches the button
        ShadowWindowManagerImpl windows = Shadow.extract(main.getSystemService(WindowManager.class));
        int windowCount = windows.getViews().size();
        main.findViewById(R.id.iv_menu).performClick();
        // The menu button adds exactly one window to the window manager.
        assertEquals(windowCount + 1, windows.getViews().size());
        tapWord(main, R.id.img_check, "Scan");
        assertEquals(ScanActivity.class.getName(), nextStarted(main));
    }

    /** Taps, on the screen, the word laid over the given button's image. */
    private static void tapWord(MainActivity main, int imageId, String word) {
        // The word is the second child of the button image's parent.
        TextView label = (TextView) ((ViewGroup) main.findViewById(imageId).getParent()).getChildAt(1);
        assertEquals(word, label.getText().toString());
        int[] at = new int[2];
        label.getLocationInWindow(at);
        // The tap lands on the centre of the label, in window coordinates.
        float x = at[0] + label.getWidth() / 2f;
        float y = at[1] + label.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View screen = main.getWindow().getDecorView();
        // The events go to the decor view so that normal hit testing decides which view gets them.
        // The test needs the tap to reach the check button rather than stop at the label.
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // The click posted by the touch handling runs only after the looper idles.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void resumeRedrawsTheStoredStatus() {
        ActivityController<MainActivity> controller = AppHost.launch();
        AppPrefs.getInstance(controller.get()).setStatus("STATUS_ERROR");
        controller.pause().resume();
        assertEquals("Threats found", text(controller.get(), R.id.tv_status_title));
        AppPrefs.getInstance(controller.get()).setStatus("STATUS_OK");
        controller.pause().resume();
        assertEquals("Protected", text(controller.get(), R.id.tv_status_title));
    }

    @Test
    public void overdueThreatStatusStaysAThreatAfterARestart() throws Exception {
        AppPrefs prefs = AppPrefs.getInstance(AppHost.app());
        prefs.setStatus("STATUS_ERROR");
        prefs.setNeverScanned(false);
        // Eight days ago is past the seven-day limit, so the stored threat status stays in place
        // instead of being replaced by an overdue warning.
        prefs.setLastScanTime(System.currentTimeMillis() - 8L * 24 * 3600 * 1000);
        // a new process: the stored values are written, then read back from their file
        QueuedWork.waitToFinish();
        // Clearing ContextImpl's static prefs cache forces the next read to load from the file.
        // The wait before it makes sure the pending writes have reached that file.
        Field cache = Class.forName("android.app.ContextImpl").getDeclaredField("sSharedPrefsCache");
        cache.setAccessible(true);
        cache.set(null, null);
        assertEquals("Threats found", text(AppHost.launch().get(), R.id.tv_status_title));
    }

    @Test
    public void scanIsOverdueAfterSevenDaysOrWhenNeverScanned() {
        AppPrefs prefs = AppPrefs.getInstance(AppHost.app());
        // Nothing has been stored, so a never-scanned profile is overdue. Six days is not overdue
        // and eight days is, which puts the limit at seven days.
        assertTrue(prefs.isScanOverdue());
        prefs.setLastScanTime(System.currentTimeMillis() - 6L * 24 * 3600 * 1000);
        assertFalse(prefs.isScanOverdue());
        prefs.setLastScanTime(System.currentTimeMillis() - 8L * 24 * 3600 * 1000);
        assertTrue(prefs.isScanOverdue());
    }

    @Test
    public void firstTimeHoldsOncePerKey() {
        AppPrefs prefs = AppPrefs.getInstance(AppHost.app());
        // Each key is true only on its first query, and keys are counted apart.
        assertTrue(prefs.isFirstTime("A"));
        assertFalse(prefs.isFirstTime("A"));
        assertTrue(prefs.isFirstTime("B"));
    }

    private static String nextStarted(MainActivity main) {
        // getNextStartedActivity removes the intent it returns, so each call yields the next
        // screen started.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }
}
