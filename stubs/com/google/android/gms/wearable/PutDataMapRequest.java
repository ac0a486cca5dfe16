/*
 * Stand-in for Google Play services' PutDataMapRequest: the served client only talks to the
 * watch's Play services, which these machines lack; this one works in the app's process and
 * reaches no network. A DataMap to be put under a path.
 */
package com.google.android.gms.wearable;

public class PutDataMapRequest {
    private final String path;
    private final DataMap dataMap = new DataMap();

    private PutDataMapRequest(String path) {
        this.path = path;
    }

    public static PutDataMapRequest create(String path) {
        return new PutDataMapRequest(path);
    }

    public DataMap getDataMap() {
        return dataMap;
    }

    public PutDataRequest asPutDataRequest() {
        return new PutDataRequest(path, DataApi.copyOf(dataMap));
    }
}
