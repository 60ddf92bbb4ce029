/*
 * On each broadcast, posts a scan reminder notification, but only when the scan-reminders setting
 * is on and AppPrefs reports the last scan as overdue; tapping it opens ScanActivity tagged with
 * the notification origin.
 */
package com.obvivik.mobile.safe.av.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.obvivik.mobile.safe.R;
import com.obvivik.mobile.safe.ScanActivity;
import com.obvivik.mobile.safe.SettingsActivity;
import com.obvivik.mobile.safe.prefs.AppPrefs;

/**
 * The daily alarm: when reminders are on and the last scan is overdue, posts a notification
 * whose tap starts a scan.
 */
public class UpdateNotificationReceiver extends BroadcastReceiver {

    /**
     * A fixed ID, so a new reminder replaces the previous one instead of adding another.
     */
    static final int NOTIFICATION_ID = 1;

    @SuppressWarnings("deprecation")
    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing setting counts as on, so reminders run until the user switches them off.
        boolean reminders = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(SettingsActivity.KEY_SCAN_REMINDERS, true);
        if (!reminders || !AppPrefs.getInstance(context).isScanOverdue()) {
            return;
        }
        // The new-task flag lets the activity start from outside an activity context.
        Intent scan = new Intent(context, ScanActivity.class)
                .putExtra(ScanActivity.ORIGIN_KEY, ScanActivity.SCAN_NOTIF_KEY)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Update-current replaces the extras of an existing pending intent with the same request
        // code, and auto-cancel removes the notification once tapped.
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.drawable.ic_status_warning)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.long_time_since_last_scan))
                .setContentIntent(PendingIntent.getActivity(context, 0, scan,
                        PendingIntent.FLAG_UPDATE_CURRENT))
                .setAutoCancel(true)
                .build();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .notify(NOTIFICATION_ID, notification);
    }
}
