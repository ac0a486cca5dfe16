/*
 * Stand-in for Google Play services' PutDataRequest: the served client only talks to the watch's
 * Play services, which these machines lack; this one works in the app's process and reaches no
 * network. A path and the map to store under it, as DataApi.putDataItem takes them.
 */
package com.google.android.gms.wearable;

public class PutDataRequest {
    final String path;
    final DataMap dataMap;

    PutDataRequest(String path, DataMap dataMap) {
        this.path = path;
        this.dataMap = dataMap;
    }
}
