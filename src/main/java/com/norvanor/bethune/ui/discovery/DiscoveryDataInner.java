/*
 * Holds one search result row's URL and selection flag. Every pair of items compares equal, and
 * the parcel creator builds empty instances.
 */
package com.norvanor.bethune.ui.discovery;

import android.os.Parcel;
import android.os.Parcelable;

public class DiscoveryDataInner implements Comparable<DiscoveryDataInner> {

    String url;
    boolean selected;

    @Override
    public int compareTo(DiscoveryDataInner another) {
        int result;
        result = compareWith(another);
        return result;
    }

    /**
     * Always returns 0, so a sort keeps the existing order, because Java's object sorts are
     * stable.
     */
    public int compareWith(DiscoveryDataInner another) {

        return 0;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public static final Parcelable.Creator<DiscoveryDataInner> CREATOR = new Parcelable.Creator<DiscoveryDataInner>() {
        // Reads nothing from the parcel: the new item has a null url and selected false.
        public DiscoveryDataInner createFromParcel(Parcel in) {
            return new DiscoveryDataInner();
        }

        public DiscoveryDataInner[] newArray(int size) {
            return new DiscoveryDataInner[size];
        }
    };
}
