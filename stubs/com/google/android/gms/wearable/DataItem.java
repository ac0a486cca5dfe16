/*
 * Stand-in for Google Play services' DataItem: the served client only talks to the watch's Play
 * services, which these machines lack; this one works in the app's process and reaches no network.
 * A stored map, addressed by a wear://local URI whose path is the item's path.
 */
package com.google.android.gms.wearable;

import android.net.Uri;

public class DataItem {
    private final Uri uri;
    final DataMap dataMap;

    DataItem(String path, DataMap dataMap) {
        this.uri = new Uri.Builder().scheme("wear").authority("local").path(path).build();
        this.dataMap = dataMap;
    }

    public Uri getUri() {
        return uri;
    }
}
