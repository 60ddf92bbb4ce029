/*
 * Robolectric tests of the virus database: the update started from the main screen's database
 * button, with and without a network, and the three installed XML lists as they are read back. The
 * update tests share two helpers. One taps the button, confirms the SweetAlert dialog and advances
 * the clock. The other looks for a text in the dialog's window. The database tests call
 * DatabaseInstaller.install themselves and then query DatabaseInstaller, SafetyChecker and
 * JunkFileFilter directly.
 */
package com.obvivik.mobile.safe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;

import com.obvivik.mobile.safe.engine.DatabaseInstaller;
import com.obvivik.mobile.safe.security.JunkFileFilter;
import com.obvivik.mobile.safe.security.SafetyChecker;
import com.obvivik.mobile.safe.security.Vulnerability;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    /** Taps the database button and the dialog's check, then waits out the result. */
    private static SweetAlertDialog update(MainActivity main) throws InterruptedException {
        main.findViewById(R.id.iv_db_update).performClick();
        // The dialog must be taken as the latest one right after the button tap, before its
        // confirm button can be clicked.
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(android.R.id.button1).performClick();
        // Advancing the main looper by MainActivity.dbUpdateDelayMs lets the delayed update result
        // run before the dialog is returned and checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MainActivity.dbUpdateDelayMs));
        return dialog;
    }

    @Test
    public void updateWhenConnectedEndsInSuccessAndRefreshesTheDatabaseLine() throws Exception {
        MainActivity main = AppHost.launch().get();
        TextView dbLine = main.findViewById(R.id.tv_virusdb);
        // Emptying the line first lets the wait below tell that the update rewrote it, since its
        // length is above zero only after that.
        dbLine.setText("");
        SweetAlertDialog dialog = update(main);
        AppHost.idleUntil(() -> dbLine.length() > 0);
        assertTrue(dbLine.getText().toString().startsWith("Virus database: "));
        assertTrue(shown(dialog, main.getString(R.string.dbupdated)));
    }

    @Test
    public void updateWithoutNetworkSaysNoConnection() throws Exception {
        MainActivity main = AppHost.launch().get();
        Application app = AppHost.app();
        // With a null active network the device counts as offline, so the same update flow must
        // end in the no-connection text.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        SweetAlertDialog dialog = update(main);
        assertTrue(shown(dialog, main.getString(R.string.no_connection)));
    }

    private static boolean shown(SweetAlertDialog dialog, String text) {
        ArrayList<View> views = new ArrayList<>();
        // findViewsWithText matches views whose text contains the given string, ignoring case,
        // anywhere under the dialog's decor view.
        dialog.getWindow().getDecorView().findViewsWithText(views, text,
                View.FIND_VIEWS_WITH_TEXT);
        return !views.isEmpty();
    }

    @Test
    public void vulnerabilitiesAreKeptOnlyWhenTheirRangeHoldsTheSdk() {
        Context app = AppHost.app();
        DatabaseInstaller.install(app);
        // The result keeps the file's order: at SDK 35 it is usb_debugging then screen_lock, and
        // at 15 it is unknown_sources then screen_lock, so each entry is kept only for the SDK
        // levels its range covers.
        assertEquals(List.of("usb_debugging", "screen_lock"), ids(app, 35));
        assertEquals(List.of("unknown_sources", "screen_lock"), ids(app, 15));
        // A file name that was never installed gives an empty list rather than an exception.
        assertTrue(DatabaseInstaller.loadVulnerabilities(app, "missing.xml", 35).isEmpty());
    }

    private static List<String> ids(Context context, int sdk) {
        List<String> ids = new ArrayList<>();
        for (Vulnerability vulnerability : DatabaseInstaller.loadVulnerabilities(
                context, "vulnerabilities.xml", sdk)) {
            ids.add(vulnerability.getId());
        }
        return ids;
    }

    @Test
    public void blacklistsFlagListedPackagesAndJunkEndingsIgnoringCase() {
        Context app = AppHost.app();
        DatabaseInstaller.install(app);
        assertTrue(SafetyChecker.isFlagged(app, "com.example.adware.flashlight"));
        assertFalse(SafetyChecker.isFlagged(app, "com.example.notes"));
        // An upper-case name such as CRASH.LOG is still junk, so the ending match ignores case.
        assertTrue(JunkFileFilter.isJunk(app, new File("/sdcard/CRASH.LOG")));
        assertTrue(JunkFileFilter.isJunk(app, new File("/sdcard/DCIM/Thumbs.db")));
        assertFalse(JunkFileFilter.isJunk(app, new File("/sdcard/photo.jpg")));
    }
}
