/*
 * Reports how many entries the two installed blacklists hold, reparsing both files on each call; a
 * missing file adds 0.
 */
package com.obvivik.mobile.safe.engine;

import android.content.Context;

/**
 * Counts the entries of the installed blacklists.
 */
public class ThreatCounter {

    private final Context context;

    public ThreatCounter(Context context) {
        this.context = context;
    }

    public long count() {
        return DatabaseInstaller.readItems(context, "blacklist_apps.xml").size()
                + DatabaseInstaller.readItems(context, "blacklist_files.xml").size();
    }
}
