/*
 * Tests the daily scan reminder and the way a scan reports its origin. Launching the main screen
 * schedules an alarm, and the helper fires the next scheduled alarm and returns the notifications
 * posted. A reminder is posted only when the scan is overdue and the reminders setting is on.
 * Tapping the reminder starts ScanActivity, which logs its screen under the Tracker tag. The
 * settings test checks that the reminders checkbox starts on and that unchecking it is stored.
 */
package com.obvivik.mobile.safe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;

import com.obvivik.mobile.safe.prefs.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    /** Fires the daily alarm that the main screen scheduled; the notifications posted. */
    private static ShadowNotificationManager fireDailyAlarm() {
        Context app = AppHost.app();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The next scheduled alarm is the daily one that launching the main screen set up.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        // Idling lets the alarm's work post its notification before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void overdueScanIsRemindedAndTheTapStartsANotifiedScan() throws Exception {
        AppHost.resetScanner();
        AppHost.install("com.example.notes", "Notes", 0);
        AppHost.launch();
        ShadowNotificationManager notifications = fireDailyAlarm();
        // Never scanned means overdue, so exactly one reminder is posted.
        assertEquals(1, notifications.size());
        // The notification's saved intent starts the activity just as a tap on it would.
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class,
                shadowOf(notifications.getAllNotifications().get(0).contentIntent).getSavedIntent())
                .setup().get();
        AppHost.idleUntil(scan::isFinishing);
        assertTrue(ShadowLog.getLogsForTag("Tracker").stream()
                .anyMatch(log -> log.msg.contains("screen=SCAN_NOTIF ")));
    }

    @Test
    public void scanStartedWithOtherExtrasButNoOriginReportsNoNotification() throws Exception {
        AppHost.resetScanner();
        AppHost.install("com.example.notes", "Notes", 0);
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class,
                new Intent(AppHost.app(), ScanActivity.class).putExtra("extra", 1)).setup().get();
        AppHost.idleUntil(scan::isFinishing);
        assertTrue(ShadowLog.getLogsForTag("Tracker").stream()
                .noneMatch(log -> log.msg.contains("NOTIF")));
    }

    @Test
    public void noReminderAfterAFreshScanOrWithRemindersOff() {
        MainActivity main = AppHost.launch().get();
        AppPrefs.getInstance(main).setLastScanTime(System.currentTimeMillis());
        // A scan just now is not overdue, so no reminder is posted.
        assertEquals(0, fireDailyAlarm().size());
        // Resetting the scan time to zero makes the scan overdue again, so the second empty result
        // comes from the switch alone.
        AppPrefs.getInstance(main).setLastScanTime(0);
        PreferenceManager.getDefaultSharedPreferences(main).edit()
                .putBoolean(SettingsActivity.KEY_SCAN_REMINDERS, false).apply();
        assertEquals(0, fireDailyAlarm().size());
    }

    @SuppressWarnings("deprecation")
    @Test
    public void settingsFromTheMenuKeepRemindersTurnedOff() {
        MainActivity main = AppHost.launch().get();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_settings));
        SettingsActivity settings = AppHost.next(main, SettingsActivity.class).get();
        CheckBoxPreference reminders = (CheckBoxPreference) settings
                .findPreference(SettingsActivity.KEY_SCAN_REMINDERS);
        // Reminders are on by default. Unchecking the box writes false to the default shared
        // preferences.
        assertTrue(reminders.isChecked());
        reminders.setChecked(false);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(main)
                .getBoolean(SettingsActivity.KEY_SCAN_REMINDERS, true));
    }
}
