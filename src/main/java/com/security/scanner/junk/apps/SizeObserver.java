/*
 * Collects one package's name, data size and cache size as separate callbacks set them; each field
 * stays null or 0 until its setter runs.
 */
package com.security.scanner.junk.apps;

/** The sizes one legacy package-size query reported. */
public class SizeObserver {
    public String packageName;
    public long dataSize;
    public long cacheSize;

    public void onPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void onDataSize(long dataSize) {
        this.dataSize = dataSize;
    }

    public void onCacheSize(long cacheSize) {
        this.cacheSize = cacheSize;
    }
}
