package com.obvivik.mobile.safe;

import android.content.Intent;
import android.view.View;

import com.obvivik.mobile.safe.metrics.Metrics;

class OpenScanFilesListener implements View.OnClickListener {

    final MainActivity activity;

    OpenScanFilesListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The first tap sets navigating, so further taps start nothing more until it is cleared
        // again.
        if(!activity.navigating) {
            activity.navigating = true;
            // Flags the move as in-app navigation before leaving this screen.
            Metrics.setInAppNavigation(true, activity);
            Intent intent = new Intent(activity, ScanFilesActivity.class);
            activity.startActivity(intent);
        }
    }

}
