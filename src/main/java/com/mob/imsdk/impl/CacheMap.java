package com.mob.imsdk.impl;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A small LRU map: access order, the eldest entry dropped past 100 entries.
 */
class CacheMap extends LinkedHashMap<String, String> {

    CacheMap() {
        super(16, 0.75f, true);
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
        // Checked after each put. The 101st entry evicts the least recently used one.
        return size() > 100;
    }

}
