/*
 * Parses an XML resources document into Vulnerability objects, keeping only those whose range
 * contains a given factor. Each string-array under the root supplies a name and three items, read
 * in order as minimum, maximum and command; other elements at either level are skipped whole.
 * parse owns the stream and closes it.
 */
package com.obvivik.mobile.safe.helper;

import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.obvivik.mobile.safe.security.Vulnerability;

public class RangeParser {

    /**
     * A null namespace makes require match the tag name in any namespace.
     */
    private static final String namespace = null;
    private static String TAG = "XML_PARSER";

    // This parses a string-array from the XML stream,
    // collecting the contents of its 'item' tags
    private List<String> readStringArray(XmlPullParser parser) throws IOException, XmlPullParserException {

        List<String> strings = new ArrayList<>();

        parser.require(XmlPullParser.START_TAG, namespace, "string-array");
        // Loops until the string-array's own end tag; items and skipped elements are consumed
        // fully, so no inner end tag is seen here.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            if (parser.getName().equals("item")) {
                strings.add(readItem(parser));
            } else {
                skipElement(parser);
            }
        }
        return strings;
    }

    // This parses a ranges section from the XML stream identified
    // by 'resources' tags. The method loops through all
    // string-arrays creating Vulnerabilities and returning the list
    // filtered by the given range factor.
    private List<Vulnerability> readRanges(XmlPullParser parser, int rangeFactor)
            throws IOException, XmlPullParserException {

        String arrayName = null;
        List<String> stringArray = new ArrayList<>();
        List<Vulnerability> vulnerabilities = new ArrayList<>();

        parser.require(XmlPullParser.START_TAG, namespace, "resources");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            if (parser.getName().equals("string-array")) {
                // arrayName is null when the attribute is missing and is passed on as such.
                arrayName = parser.getAttributeValue(null, "name");
                Log.d(TAG, "Read string-array: " + arrayName);
                stringArray = readStringArray(parser);
            } else {
                skipElement(parser);
                continue;
            }
            try {
                // Only the first three items are used; e.g. items "10", "20" and a command keep
                // the entry for factor 15 and drop it for 21, both bounds inclusive.
                int minLimit = Integer.parseInt(stringArray.get(0));
                int maxLimit = Integer.parseInt(stringArray.get(1));
                String command = stringArray.get(2);
                Vulnerability vulnerability = new Vulnerability(arrayName, command, minLimit, maxLimit);
                // Filter by factor
                if ((rangeFactor >= minLimit) && (rangeFactor <= maxLimit)) {
                    vulnerabilities.add(vulnerability);
                }
            } catch (NumberFormatException | IndexOutOfBoundsException e) {
                // Fewer than three items or a non-numeric bound, including a null from an empty
                // item, skips only this array.
                System.out.println("Could not parse " + e);
            }
        }
        return vulnerabilities;
    }

    // This parses the contents of an item.
    private String readItem(XmlPullParser parser) throws IOException, XmlPullParserException {

        parser.require(XmlPullParser.START_TAG, namespace, "item");
        String content = null;
        // An empty item goes straight to its end tag and yields null; an item holding a child
        // element fails the end-tag check below.
        if (parser.next() == XmlPullParser.TEXT) {
            content = parser.getText();
            parser.nextTag();
        }
        parser.require(XmlPullParser.END_TAG, namespace, "item");
        return content;
    }

    private void skipElement(XmlPullParser parser) throws IOException, XmlPullParserException {

        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        // Counts nesting so the whole element is consumed: for <a><b/></a>, b's start raises depth
        // to 2, its end lowers it to 1 and a's end reaches 0.
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }

    public List<Vulnerability> parse(InputStream in, int rangeFactor) throws IOException, XmlPullParserException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // A null encoding lets the parser detect it from the stream.
            parser.setInput(in, null);
            // Moves to the root start tag, which readRanges requires to be resources, else it
            // throws XmlPullParserException.
            parser.nextTag();
            return readRanges(parser, rangeFactor);
        } finally {
            in.close();
        }
    }
}
