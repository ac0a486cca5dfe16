/*
 * Stand-in for Google Play services' DataApi: the served client only talks to the watch's Play
 * services, which these machines lack; this one works in the app's process and reaches no network.
 * Data items live in one store shared by every client of the process (the settings activity and the
 * watch face run in one process here), and every listener hears of each put, synchronously.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataApi {
    public interface DataListener {
        void onDataChanged(DataEventBuffer dataEvents);
    }

    private static final Map<String, DataItem> ITEMS = new HashMap<>();
    private static final List<DataListener> LISTENERS = new ArrayList<>();

    DataApi() {
    }

    /** Stores a copy of the request's map under its path and tells every listener. */
    public void putDataItem(GoogleApiClient client, PutDataRequest request) {
        DataItem item = new DataItem(request.path, copyOf(request.dataMap));
        List<DataListener> listeners;
        synchronized (DataApi.class) {
            ITEMS.put(request.path, item);
            listeners = new ArrayList<>(LISTENERS);
        }
        DataEventBuffer events =
                new DataEventBuffer(Collections.singletonList(new DataEvent(DataEvent.TYPE_CHANGED, item)));
        for (DataListener listener : listeners) {
            listener.onDataChanged(events);
        }
    }

    /** The item stored under path, or null. */
    public DataItem getDataItem(GoogleApiClient client, String path) {
        synchronized (DataApi.class) {
            return ITEMS.get(path);
        }
    }

    public void addListener(GoogleApiClient client, DataListener listener) {
        synchronized (DataApi.class) {
            if (!LISTENERS.contains(listener)) {
                LISTENERS.add(listener);
            }
        }
    }

    public void removeListener(GoogleApiClient client, DataListener listener) {
        synchronized (DataApi.class) {
            LISTENERS.remove(listener);
        }
    }

    static DataMap copyOf(DataMap map) {
        DataMap copy = new DataMap();
        copy.putAll(map);
        return copy;
    }
}
