/*
 * Key-value cache contract covering lookup, insert, removal and clearing; LruCache implements it.
 */
package com.norvarel.open.resource;

public interface Cache<K, V> {
    V get(K key);

    V put(K key, V value);

    V remove(K key);

    void clear();
}
