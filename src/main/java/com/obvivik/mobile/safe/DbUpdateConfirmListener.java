package com.obvivik.mobile.safe;

import android.os.Handler;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;

class DbUpdateConfirmListener implements SweetAlertDialog.OnSweetClickListener {

    final DbUpdateClickListener parent;

    DbUpdateConfirmListener(DbUpdateClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(SweetAlertDialog sDialog) {
        sDialog.setCustomImage(R.drawable.loading_animation)
                .setContentText("")
                .setConfirmText("Loading...")
                .changeAlertType(SweetAlertDialog.CUSTOM_IMAGE_TYPE);
        // A Handler created here posts back to this thread, so the runnable can update the dialog.
        // The result appears after MainActivity.dbUpdateDelayMs.
        new Handler().postDelayed(new DbUpdateResultRunnable(this, sDialog), MainActivity.dbUpdateDelayMs);
    }
}
