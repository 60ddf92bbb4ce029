package com.obvivik.mobile.safe;

import android.content.Intent;
import android.view.View;

import com.obvivik.mobile.safe.metrics.Metrics;

class OpenSettingsListener implements View.OnClickListener {

    final MainActivity activity;

    OpenSettingsListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The first tap sets navigating, so repeated taps start only one settings screen until it
        // is cleared.
        if(!activity.navigating) {
            activity.navigating = true;
            // Flags the move as in-app navigation before leaving.
            Metrics.setInAppNavigation(true, activity);
            Intent intent = new Intent(activity, SettingsActivity.class);
            activity.startActivity(intent);
        }
    }

}
