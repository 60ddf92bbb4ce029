/*
 * Handles the rate prompt's confirm button by opening this app's store page, closing the dialog,
 * saving the rated flag and hiding the parent's layout.
 */
package com.obvivik.mobile.safe;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;

import com.obvivik.mobile.safe.prefs.AppPrefs;

class RateAppListener implements SweetAlertDialog.OnSweetClickListener {

    final RateDialogListener parent;

    RateAppListener(RateDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(SweetAlertDialog sDialog) {
        // The market: URI is built from this app's own package name.
        parent.activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + parent.activity.getApplicationContext().getPackageName())));
        sDialog.cancel();
        // With rated stored, the next RateDialogListener click closes the dialog instead of asking
        // again.
        AppPrefs.setRated(parent.context, true);
        parent.layout.setVisibility(View.GONE);
    }
}
