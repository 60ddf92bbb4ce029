/*
 * Starts a scan on click, but does nothing while ScanActivity's isScanning flag is set.
 */
package com.obvivik.mobile.safe;

import android.view.View;

class ScanClickListener implements View.OnClickListener {
    final ScanActivity activity;
    ScanClickListener(ScanActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        if(!activity.isScanning) {
            activity.startScan();
        }
    }
}
