/*
 * Keeps a LinkedHashMap's iteration order sorted by value by rebuilding the whole map after every
 * put.
 */
package com.security.scanner.notification.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Package name to cache size, largest cache first (equal sizes by package name): each put sorts the
 * entries again. It travels in an Intent as a Serializable, and the receiving screen reads it as a
 * HashMap.
 */
public class CacheSizeMap<K extends Comparable<K>, V extends Comparable<V>> extends LinkedHashMap<K, V> {
    @Override
    public V put(K key, V value) {
        V previous = super.put(key, value);
        List<Map.Entry<K, V>> entries = new ArrayList<>(entrySet());
        // Example: putting a=10, b=30, c=10 iterates b, a, c; putting b=5 afterwards moves b to
        // the end. Values must not be null once two entries are compared.
        Collections.sort(entries, (a, b) -> a.getValue().equals(b.getValue())
                ? a.getKey().compareTo(b.getKey()) : b.getValue().compareTo(a.getValue()));
        // Re-inserting through super.put avoids sorting again for each entry. The method still
        // returns the key's earlier value, as Map.put does.
        clear();
        for (Map.Entry<K, V> entry : entries) {
            super.put(entry.getKey(), entry.getValue());
        }
        return previous;
    }
}
