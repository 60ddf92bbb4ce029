package com.obvivik.mobile.safe;

import android.view.View;

class DeleteCacheListener implements View.OnClickListener {

    final ScanResultsActivity activity;

    DeleteCacheListener(ScanResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // Clears cacheBytes of cache, and is skipped while a clean is in progress.
        if(!activity.isCleaning) {
            activity.appScanner.clearCache(activity.cacheBytes);
        }

    }

}
