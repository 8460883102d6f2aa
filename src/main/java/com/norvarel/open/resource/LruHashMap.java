/*
 * Least-recently-used cache of fixed size built on LinkedHashMap.
 */
package com.norvarel.open.resource;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map in access order that drops its least recently used entry once it holds more than
 * capacity entries.
 */
public class LruHashMap<K, V> extends LinkedHashMap<K, V> {
    private final int capacity;

    public LruHashMap(int capacity) {
        // true selects access order, so get moves an entry to the end and the head is always the
        // least recently used.
        super(capacity, 0.75f, true);
        this.capacity = capacity;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        // Checked after every insert: with capacity 2, putting a third key drops the eldest entry.
        return size() > capacity;
    }
}
