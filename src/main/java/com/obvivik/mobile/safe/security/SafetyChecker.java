/*
 * Flags a package when its exact, case-sensitive name appears among the app blacklist entries,
 * which are reread on each call.
 */
package com.obvivik.mobile.safe.security;

import android.content.Context;

import com.obvivik.mobile.safe.engine.DatabaseInstaller;

/**
 * Checks packages against the installed app blacklist.
 */
public class SafetyChecker {

    private SafetyChecker() {
    }

    public static boolean isFlagged(Context context, String packageName) {
        return DatabaseInstaller.readItems(context, "blacklist_apps.xml").contains(packageName);
    }
}
