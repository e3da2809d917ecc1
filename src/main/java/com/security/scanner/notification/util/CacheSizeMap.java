package com.security.scanner.notification.util;

import java.util.LinkedHashMap;

/**
 * Package name to cache size, in the order the scan found them. It travels in an Intent as a
 * Serializable, and the receiving screen reads it as a HashMap.
 */
public class CacheSizeMap<K, V> extends LinkedHashMap<K, V> {
}
