package com.obvivik.mobile.safe;

import android.content.Intent;
import android.view.View;

import com.obvivik.mobile.safe.metrics.Metrics;

class OpenVulnerabilitiesListener implements View.OnClickListener {

    final MainActivity activity;

    OpenVulnerabilitiesListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The first tap sets navigating, so repeated taps open only one VulnerabilitiesActivity
        // until it is cleared again.
        if(!activity.navigating) {
            activity.navigating = true;
            // Flags the move as in-app navigation before leaving this screen.
            Metrics.setInAppNavigation(true, activity);
            Intent intent = new Intent(activity, VulnerabilitiesActivity.class);
            activity.startActivity(intent);
        }
    }

}
