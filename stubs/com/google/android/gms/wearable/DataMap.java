/*
 * Stand-in for Google Play services' DataMap: the served client only talks to the watch's Play
 * services, which these machines lack; this one works in the app's process and reaches no network.
 * Keys to values, in insertion order.
 */
package com.google.android.gms.wearable;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class DataMap {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    /** The int under key, or 0 when there is none. */
    public int getInt(String key) {
        return getInt(key, 0);
    }

    /** The int under key, or defaultValue when there is none or it is not an int. */
    public int getInt(String key, int defaultValue) {
        Object value = values.get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    public boolean containsKey(String key) {
        return values.containsKey(key);
    }

    public Set<String> keySet() {
        return values.keySet();
    }

    /** Copies every entry of other into this map, replacing values under the same keys. */
    public void putAll(DataMap other) {
        values.putAll(other.values);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DataMap && values.equals(((DataMap) o).values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
