/*
 * Counts threats with ThreatCounter on a worker thread, then on the UI thread sets MainActivity's
 * virusDbText from the stored AppPrefs text.
 */
package com.obvivik.mobile.safe;

import android.os.AsyncTask;

import com.obvivik.mobile.safe.engine.ThreatCounter;
import com.obvivik.mobile.safe.prefs.AppPrefs;

class LoadStatsTask extends AsyncTask<Void,Void,Long> {

    final MainActivity activity;

    LoadStatsTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Long doInBackground(Void... params) {
        // The count runs in doInBackground so it stays off the UI thread.
        ThreatCounter threatCounter = new ThreatCounter(activity);
        return threatCounter.count();
    }

    @Override
    protected void onPostExecute(Long aLong) {
        activity.virusDbText.setText(AppPrefs.getVirusDbText(activity));
    }


}
