/*
 * Click listener for ScanFilesActivity whose onClick does nothing, so taps on its view have no
 * effect.
 */
package com.obvivik.mobile.safe;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final ScanFilesActivity activity;
    NoOpClickListener(ScanFilesActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {}
}
