/*
 * Closes the success dialog after a database update, then shows MainActivity's interstitial ad if
 * it has loaded.
 */
package com.obvivik.mobile.safe;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;

class DbUpdateSuccessListener implements SweetAlertDialog.OnSweetClickListener {

    final DbUpdateResultRunnable parent;

    DbUpdateSuccessListener(DbUpdateResultRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(SweetAlertDialog sDialog) {
        sDialog.dismiss();

        // The three parent links lead runnable, confirm listener, click listener, then the
        // activity.
        if(parent.parent.parent.activity.interstitialAd.isLoaded()) {
            parent.parent.parent.activity.interstitialAd.show();
        }
    }
}
