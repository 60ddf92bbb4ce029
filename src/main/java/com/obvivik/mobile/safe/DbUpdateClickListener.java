package com.obvivik.mobile.safe;

import android.view.View;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;

import com.obvivik.mobile.safe.engine.ScanEngine;

class DbUpdateClickListener implements View.OnClickListener {

    final MainActivity activity;

    DbUpdateClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The update runs within this click and returns before the dialog is built. Its result is
        // kept in dbUpdated and shown later by DbUpdateResultRunnable.
        activity.dbUpdateState = 1;
        activity.scanEngine = new ScanEngine(activity.getApplicationContext());
        activity.dbUpdated = activity.scanEngine.updateDatabase();
        SweetAlertDialog confirmDialog = new SweetAlertDialog(activity, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
        confirmDialog.setTitleText(activity.getString(R.string.dbupdate_title))
                .setContentText(activity.getString(R.string.dbupdate_click_to_check))
                .setCustomImage(R.drawable.db_update)
                .setConfirmText(activity.getString(R.string.dbupdate_check))
                .setConfirmClickListener(new DbUpdateConfirmListener(this))
                .show();
    }

}
