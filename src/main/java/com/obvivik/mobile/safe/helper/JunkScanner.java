/*
 * Keeps one shared scanner that starts a background storage scan, holds the listener and a
 * progress object the walk updates, and can cancel the running scan.
 */
package com.obvivik.mobile.safe.helper;

import android.content.Context;
import android.os.AsyncTask;

public class JunkScanner {

    static Context context;
    boolean scanning = false;
    ScanListener listener = null;
    ScanProgress progress;
    private static JunkScanner instance;
    private AsyncTask scanTask;

    private JunkScanner() {
        scanTask = null;
        progress = new ScanProgress("", 0, 0);
    }

    public static JunkScanner getInstance(Context _context) {

        // Replaced on every call; FileWalker reads this static context for the junk filter.
        context = _context;

        if (instance == null)
            instance = new JunkScanner();
        return instance;
    }

    /* Storage scan */

    /**
     * Walk through directories & get junk files
     */
    public void startScan() {
        scanning = true;
        scanTask = new ScanStorageTask(this).execute(null, null);
    }

    public void setListener(ScanListener listener_) {
        listener = listener_;
    }

    public void cancel() {
        // Dropping the listener first keeps a cancelled scan's progress from reaching it.
        listener = null;
        if (scanTask != null) {
            scanTask.cancel(true);
        }
    }

}
