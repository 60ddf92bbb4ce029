/*
 * Runs a junk-file scan of external storage in the background, walking it with FileWalker and
 * returning a FileScanResult with a completion flag, message, junk files and the count of scanned
 * files. It reports start, progress and the result to the scanner's listener on the main thread
 * and clears the scanner's scanning flag at the end.
 */
package com.obvivik.mobile.safe.helper;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.util.List;

class ScanStorageTask extends AsyncTask<String, ScanProgress, FileScanResult> {

    final JunkScanner scanner;
    private FileWalker walker = null;

    ScanStorageTask(JunkScanner scanner_) {
        scanner = scanner_;
    }

    protected void onPreExecute() {
        if (scanner.listener != null)
            scanner.listener.onScanStarted();
    }

    protected FileScanResult scanStorage(String... params) {

        boolean scanComplete = true;
        String msg = "Scan error";
        List<File> junkFiles = null;

        // junkCount counts junk matches; scanned counts every visited file.
        scanner.progress.scanned = 0;
        scanner.progress.junkCount = 0;

        /* Scan external storage */
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // collectFiles handles IOException itself, so this catch sees only unchecked
            // exceptions, leaving msg at "Scan error".
            try {
                walker = new FileWalker(this);
                junkFiles = walker.collectFiles(Environment.getExternalStorageDirectory());
                msg = "ok";
            } catch (Exception e) {
                scanComplete = false;
            }
        } else {
            scanComplete = false;
            msg = "External storage not available";
        }
        // junkFiles is null when storage is not mounted or the walk threw.
        return new FileScanResult(scanComplete, msg, junkFiles, scanner.progress.scanned);
    }

    protected void handleResult(FileScanResult result) {

        if (scanner.listener != null)
            scanner.listener.onScanFinished(result);

        scanner.scanning = false;
    }

    protected void reportProgress(ScanProgress... values) {
        if (scanner.listener != null)
            scanner.listener.onProgress(values[0]);
    }

    @Override
    protected FileScanResult doInBackground(String... objects) {
        // The String arguments, two nulls from JunkScanner.startScan, are not used by the scan.
        return scanStorage(objects);
    }

    /**
     * After cancel, AsyncTask calls this instead of onPostExecute, so handleResult and the
     * listener's onScanFinished do not run.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(FileScanResult o) {
        handleResult(o);
    }

    @Override
    protected void onProgressUpdate(ScanProgress... values) {
        reportProgress(values);
    }

    // Lets the file walker publish progress
    void postProgress(ScanProgress value) {
        // publishProgress is protected in AsyncTask, so FileWalker goes through this;
        // onProgressUpdate then runs on the main thread.
        publishProgress(value);
    }

}
