/*
 * The callbacks that JunkCleaningService sends to the screen driving a clean.
 */
package com.security.scanner.junk.listener;

/** What JunkCleaningService reports to the screen that handed it the packages. */
public interface ScanListener {
    /** A package whose cache could not be cleared; count is the number of such packages so far. */
    void onCleanFailed(String packageName, int count);

    /**
     * Sent once at the end. cancelled is true when the user stopped the clean, hasIssues when any
     * package failed or the service was off, and cleanedSize is the summed size of the cleared
     * packages.
     */
    void onCleanResult(boolean cancelled, boolean hasIssues, long cleanedSize);

    /** The next package to clean: the screen opens its details page in the Settings app. */
    void onPackageFound(String packageName);
}
