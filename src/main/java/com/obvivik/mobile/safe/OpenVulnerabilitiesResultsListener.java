/*
 * Sends the user from ScanResultsActivity to VulnerabilitiesActivity after Metrics is told the
 * navigation is in-app.
 */
package com.obvivik.mobile.safe;

import android.content.Intent;
import android.view.View;

import com.obvivik.mobile.safe.metrics.Metrics;

class OpenVulnerabilitiesResultsListener implements View.OnClickListener {

    final ScanResultsActivity activity;

    OpenVulnerabilitiesResultsListener(ScanResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // No guard stops repeated taps, so each one calls startActivity.
        Metrics.setInAppNavigation(true, activity);
        Intent intent = new Intent(activity, VulnerabilitiesActivity.class);
        activity.startActivity(intent);
    }

}
