/*
 * Opens a RatingDialog that uses the email string and has a minimum rating of 4, marks the app as
 * rated and hides the RatePrompt.
 */
package com.obvivik.mobile.safe;

import android.view.View;

import com.obvivik.mobile.safe.prefs.AppPrefs;
import com.rate.prompt.widget.RatePrompt;
import com.jalnevex.RatingDialog;

class EmailClickListener implements View.OnClickListener {
    final MainActivity activity;
    final RatePrompt callback;
    EmailClickListener(MainActivity activity, RatePrompt callback) {
        this.activity = activity;
        this.callback = callback;
    }
    @Override
    public void onClick(View v) {
        new RatingDialog(activity, activity.getResources().getString(R.string.email)).setEnabled(true).setMinRating(4).showAfter(0);
        // The rated flag is stored as soon as the dialog opens, whether or not a rating is ever
        // given.
        AppPrefs.setRated(activity, true);
        callback.setVisible(false);
    }
}
