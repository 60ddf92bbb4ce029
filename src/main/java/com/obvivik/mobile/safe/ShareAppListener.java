/*
 * Handles the rate prompt's share button. It opens the share dialog with a store link to this app,
 * then closes the prompt, stores the rated flag and hides the parent's layout, as RateAppListener
 * does.
 */
package com.obvivik.mobile.safe;

import android.net.Uri;
import android.view.View;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;

import com.obvivik.mobile.safe.prefs.AppPrefs;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

class ShareAppListener implements SweetAlertDialog.OnSweetClickListener {

    final RateDialogListener parent;

    ShareAppListener(RateDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(SweetAlertDialog sDialog) {

        // The link is built from the app's package name, so it matches whatever build is
        // installed.
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id="
                        + parent.activity.getApplicationContext().getPackageName() ))
                .build();

        ShareDialog.show(parent.activity, content);
        sDialog.cancel();
        // Sharing counts as rating, so RateDialogListener will not show the prompt again.
        AppPrefs.setRated(parent.context, true);
        parent.layout.setVisibility(View.GONE);
    }
}
