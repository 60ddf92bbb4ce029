/*
 * Runs on the UI thread once DbUpdateConfirmListener's delay ends, and reuses the loading dialog
 * it was given rather than opening a new one. On success it also starts LoadStatsTask. Each
 * outcome installs a confirm listener that dismisses the dialog and may show an interstitial.
 */
package com.obvivik.mobile.safe;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;

/**
 * Switches the loading dialog to success or error, based on the dbUpdated value set by the earlier
 * updateDatabase call.
 */
class DbUpdateResultRunnable implements Runnable {

    /**
     * Read as parent.parent.activity to reach MainActivity, which holds the dbUpdated flag and the
     * strings.
     */
    final DbUpdateConfirmListener parent;
    final SweetAlertDialog dialog;

    DbUpdateResultRunnable(DbUpdateConfirmListener parent, SweetAlertDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if(parent.parent.activity.dbUpdated) {
            // Stats reload in the background while the dialog changes; its onPostExecute later
            // rewrites virusDbText.
            new LoadStatsTask(parent.parent.activity).execute();
            // Clearing the confirm listener before setting the new one drops the handler that
            // started this loading step, so a second tap closes the dialog.
            dialog.setTitleText(parent.parent.activity.getString(R.string.dbupdated))
                    .setContentText(parent.parent.activity.getString(R.string.dbupdate_positive))
                    .setConfirmText(parent.parent.activity.getString(R.string.ok))
                    .setConfirmClickListener(null)
                    .setConfirmClickListener(new DbUpdateSuccessListener(this))
                    .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
        }
        else {
            // The failure branch always shows the no-connection text, whatever made updateDatabase
            // return false.
            dialog.setTitleText(parent.parent.activity.getString(R.string.dbupdate_negative))
                    .setContentText(parent.parent.activity.getString(R.string.no_connection))
                    .setConfirmText(parent.parent.activity.getString(R.string.ok))
                    .setConfirmClickListener(null)
                    .setConfirmClickListener(new DbUpdateFailureListener(this))
                    .changeAlertType(SweetAlertDialog.ERROR_TYPE);
        }
    }
}
