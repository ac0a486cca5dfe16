/*
 * Stand-in for Google Play services' DataApi: the served client only talks to the watch's Play
 * services, which these machines lack; this one works in the app's process and reaches no network.
 * Data items live in one store per application, shared by all its clients (the settings activity
 * and the watch face run in one process here), and every listener hears of each put, synchronously.
 */
package com.google.android.gms.wearable;

import android.content.Context;
import com.google.android.gms.common.api.GoogleApiClient;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class DataApi {
    public interface DataListener {
        void onDataChanged(DataEventBuffer dataEvents);
    }

    private static final Map<Context, Map<String, DataItem>> ITEMS = new WeakHashMap<>();
    private static final Map<Context, List<DataListener>> LISTENERS = new WeakHashMap<>();

    DataApi() {
    }

    /** Stores a copy of the request's map under its path and tells every listener. */
    public void putDataItem(GoogleApiClient client, PutDataRequest request) {
        DataItem item = new DataItem(request.path, copyOf(request.dataMap));
        List<DataListener> listeners;
        synchronized (DataApi.class) {
            items(client).put(request.path, item);
            listeners = new ArrayList<>(listeners(client));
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
            return items(client).get(path);
        }
    }

    public void addListener(GoogleApiClient client, DataListener listener) {
        synchronized (DataApi.class) {
            if (!listeners(client).contains(listener)) {
                listeners(client).add(listener);
            }
        }
    }

    public void removeListener(GoogleApiClient client, DataListener listener) {
        synchronized (DataApi.class) {
            listeners(client).remove(listener);
        }
    }

    private static Map<String, DataItem> items(GoogleApiClient client) {
        return ITEMS.computeIfAbsent(client.getContext(), app -> new HashMap<>());
    }

    private static List<DataListener> listeners(GoogleApiClient client) {
        return LISTENERS.computeIfAbsent(client.getContext(), app -> new ArrayList<>());
    }

    static DataMap copyOf(DataMap map) {
        DataMap copy = new DataMap();
        copy.putAll(map);
        return copy;
    }
}
