/*
 * Holds the data of one scanned package and carries it between components as a Parcelable.
 * writeToParcel writes seven fields in a fixed order, and CREATOR rebuilds the item through the
 * private Parcel constructor, which reads them in that same order. The icon stays out of the
 * parcel and is null after unparcelling until setIcon is called.
 */
package com.obvivik.mobile.safe.adapter;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One scanned package. The icon is not parcelled: the receiver loads it again.
 */
public class AppsListItem implements Parcelable {

    private final String packageName;
    private final String applicationName;
    private final long cacheSize;
    private final long totalSize;
    private final String version;
    private final boolean systemApp;
    private final boolean blacklisted;
    /**
     * The only mutable field and the only one not parcelled.
     */
    private Drawable icon;

    public AppsListItem(String packageName, String applicationName, long cacheSize,
                        long totalSize, String version, boolean systemApp, boolean blacklisted) {
        this.packageName = packageName;
        this.applicationName = applicationName;
        this.cacheSize = cacheSize;
        this.totalSize = totalSize;
        this.version = version;
        this.systemApp = systemApp;
        this.blacklisted = blacklisted;
    }

    /**
     * Reads must follow writeToParcel's order exactly: two strings, two longs, a string, then two
     * ints; any reordering shifts every later value.
     */
    private AppsListItem(Parcel in) {
        // Booleans come back as true for any nonzero int, matching the 1 or 0 written.
        this(in.readString(), in.readString(), in.readLong(), in.readLong(), in.readString(),
                in.readInt() != 0, in.readInt() != 0);
    }

    public String getPackageName() {
        return packageName;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public long getCacheSize() {
        return cacheSize;
    }

    public boolean isBlacklisted() {
        return blacklisted;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(packageName);
        out.writeString(applicationName);
        out.writeLong(cacheSize);
        out.writeLong(totalSize);
        out.writeString(version);
        out.writeInt(systemApp ? 1 : 0);
        out.writeInt(blacklisted ? 1 : 0);
    }

    /**
     * Android finds the creator through this static field named CREATOR when unparcelling.
     */
    public static final Parcelable.Creator<AppsListItem> CREATOR =
            new Parcelable.Creator<AppsListItem>() {
                @Override
                public AppsListItem createFromParcel(Parcel in) {
                    return new AppsListItem(in);
                }

                @Override
                public AppsListItem[] newArray(int size) {
                    return new AppsListItem[size];
                }
            };
}
