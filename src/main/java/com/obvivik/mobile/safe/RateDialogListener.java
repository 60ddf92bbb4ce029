/*
 * Handles a confirm tap on a dialog in VulnerabilitiesActivity. If AppPrefs has no rated flag, the
 * same dialog turns into a prompt to rate, share or decline. Otherwise it closes at once. Each of
 * the three prompt buttons gets a child listener that holds this object and reads activity,
 * context and layout from it. Every path ends with the layout hidden.
 */
package com.obvivik.mobile.safe;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;

import com.obvivik.mobile.safe.prefs.AppPrefs;

class RateDialogListener implements SweetAlertDialog.OnSweetClickListener {

    final VulnerabilitiesActivity activity;
    final Context context;
    /**
     * The view that every outcome hides, whether from here or from a child listener.
     */
    final LinearLayout layout;

    RateDialogListener(VulnerabilitiesActivity activity, Context context, LinearLayout layout) {
        this.activity = activity;
        this.context = context;
        this.layout = layout;
    }

    @Override
    public void onClick(SweetAlertDialog sDialog) {
        boolean rated = AppPrefs.isRated(context);
        if(!rated) {
            // changeAlertType turns the open dialog into the prompt in place, so no second dialog
            // is created.
            sDialog.setTitleText(context.getString(R.string.rate_us))
                    .setContentText(context.getString(R.string.rate_us_message))
                    .setConfirmText(context.getString(R.string.rate))
                    .setConfirmClickListener(new RateAppListener(this))
                    .setNeutralText(context.getString(R.string.share))
                    .showNeutralButton(true)
                    .setNeutralClickListener(new ShareAppListener(this))
                    .setCancelText(context.getString(R.string.no_thanks))
                    .showCancelButton(true)
                    .setCancelClickListener(new HideLayoutListener(this))
                    .changeAlertType(SweetAlertDialog.NORMAL_TYPE);
        } else {
            sDialog.cancel();
            layout.setVisibility(View.GONE);
        }
    }
}
