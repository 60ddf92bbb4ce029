/*
 * Walks a directory tree with commons-io's DirectoryWalker, collecting files the junk filter
 * accepts and updating the scan task's shared progress after each file.
 */
package com.obvivik.mobile.safe.helper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.io.DirectoryWalker;
import org.apache.commons.io.DirectoryWalker.CancelException;

import com.obvivik.mobile.safe.security.JunkFileFilter;

public class FileWalker extends DirectoryWalker<File> {

    final ScanStorageTask task;

    public FileWalker(ScanStorageTask task_) {
        super();
        task = task_;
    }

    public List<File> collectFiles(File dir) {
        List<File> result = new ArrayList<File>();
        try {
            // If the walk fails with an IOException, the files found so far are still returned.
            walk(dir, result);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void handleFile(File file, int depth, Collection<File> results) throws CancelException {

        // Throwing CancelException stops the walk; DirectoryWalker hands it to handleCancelled,
        // which does nothing here, so walk returns normally with partial results.
        if (task.isCancelled()) {
            throw new CancelException(file, depth);
        }

        if (JunkFileFilter.isJunk(JunkScanner.context, file)) {
            results.add(file);
            task.scanner.progress.junkCount++;
        }

        /* Throttle the walk */
        try {
            // Sleeps 10 ms per file, so 1,000 files add at least 10 seconds.
            Thread.sleep(10);
        } catch (InterruptedException e) {}

        task.scanner.progress.scanned++;
        task.scanner.progress.currentPath = file.toString();
        task.postProgress(task.scanner.progress);
    }

    @Override
    protected void handleCancelled(File startDirectory, Collection results, CancelException cancel) {
    }

}
