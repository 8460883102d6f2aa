/*
 * Puts an LruHashMap, sized by the constructor's capacity, behind the Cache interface. Each map
 * access holds the instance lock, so callers on different threads never touch the map at the same
 * time. Null keys and values are rejected only on API 19 and later, because java.util.Objects
 * exists only from that level.
 */
package com.norvarel.open.resource;

import android.os.Build;

import java.util.Map;
import java.util.Objects;

public class LruCache<K, V> implements Cache<K, V> {
    private static final int DEFAULT_CAPACITY = 200;
    private final Map<K, V> mMap;

    public LruCache() {
        this(DEFAULT_CAPACITY);
    }

    public LruCache(int capacity) {
        // A zero or negative capacity fails at construction; for example, new LruCache(0) throws.
        if (capacity <= 0) {
            throw new IllegalArgumentException("capacity <= 0");
        }
        mMap = new LruHashMap<>(capacity);
    }

    @Override
    public V get(K key) {
        // java.util.Objects arrived in API 19, so older devices skip the null check and pass the
        // key straight to the map.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Objects.requireNonNull(key, "key == null");
        }
        synchronized (this) {
            V value = mMap.get(key);
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    @Override
    public V put(K key, V value) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Objects.requireNonNull(key, "key == null");
            Objects.requireNonNull(value, "value == null");
        }
        synchronized (this) {
            return mMap.put(key, value);
        }
    }

    @Override
    public V remove(K key) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Objects.requireNonNull(key, "key == null");
        }
        synchronized (this) {
            return mMap.remove(key);
        }
    }

    @Override
    public void clear() {
        synchronized (this) {
            mMap.clear();
        }
    }

}
