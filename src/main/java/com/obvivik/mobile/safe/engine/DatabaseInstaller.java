/*
 * Copies three XML data files bundled in the assets into the app's private storage and reads them
 * back. install overwrites each file in turn and stores the current date as the database version,
 * but only when every copy succeeds. loadVulnerabilities hands an installed file to RangeParser
 * with an SDK level, and readItems collects the text of its item elements for the blacklist
 * checks.
 */
package com.obvivik.mobile.safe.engine;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.obvivik.mobile.safe.helper.RangeParser;
import com.obvivik.mobile.safe.prefs.AppPrefs;
import com.obvivik.mobile.safe.security.Vulnerability;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Installs the database files from the assets into the app's private files, and reads them.
 */
public class DatabaseInstaller {

    private static final String TAG = "DatabaseInstaller";
    private static final String[] FILES = {
            "blacklist_apps.xml", "blacklist_files.xml", "vulnerabilities.xml"};

    private DatabaseInstaller() {
    }

    /**
     * Copies the database files and stamps the install date as the database version.
     */
    public static boolean install(Context context) {
        // One 4 KB buffer serves every file.
        byte[] buffer = new byte[4096];
        try {
            for (String name : FILES) {
                // Both streams close at the end of each file, even when a copy fails.
                try (InputStream in = context.getAssets().open(name);
                     OutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE)) {
                    // read may return fewer bytes than the buffer holds, so only n are written
                    // each pass.
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        } catch (IOException e) {
            // Files copied before the failure stay replaced, later ones keep their old content,
            // and the version stays unchanged.
            Log.e(TAG, "Could not install the database", e);
            return false;
        }
        AppPrefs.setDatabaseVersion(context, new SimpleDateFormat("dd-MM-yyyy").format(new Date()));
        return true;
    }

    /**
     * The vulnerabilities of an installed file whose range holds the given SDK.
     */
    public static List<Vulnerability> loadVulnerabilities(Context context, String fileName, int sdk) {
        try {
            return new RangeParser().parse(context.openFileInput(fileName), sdk);
        } catch (IOException | XmlPullParserException e) {
            Log.e(TAG, "Could not read " + fileName, e);
            // Read failures yield an empty list rather than an exception.
            return Collections.emptyList();
        }
    }

    /**
     * The texts of the item elements of an installed file.
     */
    public static List<String> readItems(Context context, String fileName) {
        List<String> items = new ArrayList<String>();
        try (InputStream in = context.openFileInput(fileName)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT;
                 event = parser.next()) {
                // Matches elements named item at any depth, regardless of their parents.
                if (event == XmlPullParser.START_TAG && parser.getName().equals("item")) {
                    items.add(parser.nextText().trim());
                }
            }
        } catch (IOException | XmlPullParserException e) {
            // A missing file gives an empty list; a parse error partway returns the items read so
            // far.
            Log.e(TAG, "Could not read " + fileName, e);
        }
        return items;
    }
}
