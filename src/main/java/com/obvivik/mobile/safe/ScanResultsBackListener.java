/*
 * Returns from scan results to MainActivity and finishes the results screen, setting Metrics'
 * in-app flag first so that screen's next reported pause reads as in-app navigation.
 */
package com.obvivik.mobile.safe;

import android.content.Intent;
import android.view.View;

import com.obvivik.mobile.safe.metrics.Metrics;

class ScanResultsBackListener implements View.OnClickListener {
    final ScanResultsActivity activity;
    ScanResultsBackListener(ScanResultsActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        Metrics.setInAppNavigation(true, activity);
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
}
