package com.obvivik.mobile.safe.helper;

/**
 * Mutable and shared across scans; scanned counts visited files and junkCount counts junk matches.
 */
public class ScanProgress {

    public String currentPath;
    public int scanned;
    public int junkCount;

    public ScanProgress(String path, int scannedCount, int junkMatches) {
        currentPath = path;
        scanned = scannedCount;
        junkCount = junkMatches;
    }

}
