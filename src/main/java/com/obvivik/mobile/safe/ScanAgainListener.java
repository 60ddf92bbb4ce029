package com.obvivik.mobile.safe;

import android.view.View;

class ScanAgainListener implements View.OnClickListener {

    final ScanResultsActivity activity;

    ScanAgainListener(ScanResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // Despite the name, this runs a clean with cacheBytes, and is skipped while a clean is in
        // progress.
        if(!activity.isCleaning) {
            activity.appScanner.clearCache(activity.cacheBytes);
        }

    }

}
