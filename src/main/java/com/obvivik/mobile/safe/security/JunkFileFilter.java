/*
 * Decides whether a file counts as junk by comparing the end of its name with each entry of the
 * installed file blacklist.
 */
package com.obvivik.mobile.safe.security;

import android.content.Context;

import com.obvivik.mobile.safe.engine.DatabaseInstaller;

import java.io.File;
import java.util.Locale;

/**
 * Matches files against the endings of the installed file blacklist, ignoring case.
 */
public class JunkFileFilter {

    private JunkFileFilter() {
    }

    public static boolean isJunk(Context context, File file) {
        // Locale.ROOT keeps lowercasing the same on every device locale.
        String name = file.getName().toLowerCase(Locale.ROOT);
        // The blacklist is reread for every file checked.
        for (String ending : DatabaseInstaller.readItems(context, "blacklist_files.xml")) {
            if (name.endsWith(ending.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }
}
