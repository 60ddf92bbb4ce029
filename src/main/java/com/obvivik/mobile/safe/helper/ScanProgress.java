package com.obvivik.mobile.safe.helper;

/**
 * Mutable and shared across scans; scanned counts visited files and total counts junk matches.
 */
public class ScanProgress {

    public String currentPath;
    public int scanned;
    public int total;

    public ScanProgress(String path, int scannedCount, int allCount) {
        currentPath = path;
        scanned = scannedCount;
        total = allCount;
    }

}
