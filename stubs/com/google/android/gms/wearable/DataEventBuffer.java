/*
 * Stand-in for Google Play services' DataEventBuffer: the served client only talks to the watch's
 * Play services, which these machines lack; this one works in the app's process and reaches no
 * network. The events of one change, handed to DataListener.onDataChanged.
 */
package com.google.android.gms.wearable;

import java.util.Iterator;
import java.util.List;

public class DataEventBuffer implements Iterable<DataEvent> {
    private final List<DataEvent> events;

    DataEventBuffer(List<DataEvent> events) {
        this.events = events;
    }

    @Override
    public Iterator<DataEvent> iterator() {
        return events.iterator();
    }
}
