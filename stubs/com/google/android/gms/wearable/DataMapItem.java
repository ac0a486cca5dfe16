/*
 * Stand-in for Google Play services' DataMapItem: the served client only talks to the watch's Play
 * services, which these machines lack; this one works in the app's process and reaches no network.
 * A data item read as a DataMap.
 */
package com.google.android.gms.wearable;

public class DataMapItem {
    private final DataMap dataMap;

    private DataMapItem(DataMap dataMap) {
        this.dataMap = dataMap;
    }

    /** Reads the item's map; the copy may be changed without touching the stored item. */
    public static DataMapItem fromDataItem(DataItem item) {
        return new DataMapItem(DataApi.copyOf(item.dataMap));
    }

    public DataMap getDataMap() {
        return dataMap;
    }
}
