/*
 * Returns from ScanFilesActivity to MainActivity and marks the move as in-app navigation in
 * Metrics.
 */
package com.obvivik.mobile.safe;

import android.content.Intent;
import android.view.View;

import com.obvivik.mobile.safe.metrics.Metrics;

class ScanFilesBackListener implements View.OnClickListener {
    final ScanFilesActivity activity;
    ScanFilesBackListener(ScanFilesActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        Metrics.setInAppNavigation(true, activity);
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        // finish runs after startActivity, so ScanFilesActivity leaves the back stack and Back
        // does not reopen it.
        activity.finish();
    }
}
