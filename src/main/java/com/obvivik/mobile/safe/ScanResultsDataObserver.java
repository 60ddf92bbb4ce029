/*
 * Lets the results screen refresh its status background each time the observed adapter's data
 * changes.
 */
package com.obvivik.mobile.safe;

import android.database.DataSetObserver;

class ScanResultsDataObserver extends DataSetObserver {
    final ScanResultsActivity activity;
    ScanResultsDataObserver(ScanResultsActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onChanged() {
        activity.updateStatusBackground();
    }
}
