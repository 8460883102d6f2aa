/*
 * Checks that LruCache, with a capacity of 2, evicts the entry that was read or written longest
 * ago.
 */
package com.norvarel.open.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LruCacheTest {

    @Test
    public void evictsLeastRecentlyUsedBeyondCapacity() {
        LruCache<String, Integer> cache = new LruCache<>(2);
        cache.put("a", 1);
        cache.put("b", 2);
        // Reading "a" makes it the most recently used entry, so "b" is now the oldest.
        assertEquals(Integer.valueOf(1), cache.get("a"));
        // A third entry exceeds the capacity of 2, so "b" is evicted.
        cache.put("c", 3);
        assertNull("b was used least recently", cache.get("b"));
        assertEquals(Integer.valueOf(1), cache.get("a"));
        assertEquals(Integer.valueOf(3), cache.get("c"));
    }
}
