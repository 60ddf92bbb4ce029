package com.obvivik.mobile.safe.helper;

import java.io.File;
import java.util.List;

/**
 * The outcome of a storage scan: the junk files found and the number of files visited.
 */
public class FileScanResult {

    public final boolean success;
    public final String error;
    public final List<File> files;
    public final int count;

    public FileScanResult(boolean success, String error, List<File> files, int count) {
        this.success = success;
        this.error = error;
        this.files = files;
        this.count = count;
    }
}
