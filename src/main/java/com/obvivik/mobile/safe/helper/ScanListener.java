/*
 * Callbacks for a storage scan's start, per-file progress and final result.
 */
package com.obvivik.mobile.safe.helper;

public interface ScanListener {

    void onScanStarted();

    void onScanFinished(FileScanResult scanResult);

    void onProgress(ScanProgress values);

}
