/*
 * Reports cache-clean analytics through EventLogger, one event and parameter pair per call. The
 * completion report logs each size both as a raw number and as a coarse bucket label, plus three
 * flags.
 */
package com.security.scanner.notification;

import com.security.scanner.misc.EventLogger;

public class CacheCleanAnalytics {

    /**
     * The labels treat 1024 as 1 Mb, so sizes are read as kilobytes; for example 5000 falls under
     * "<10 Mb", and zero or negative sizes give "empty".
     */
    private static String getSizeBucket(long size) {

        if (size <= 0)
            return "empty";
        else if (size < 1024)
            return "<1 Mb";
        else if (size < 10240)
            return "<10 Mb";
        else if (size < 51200)
            return "<50 Mb";
        else if (size < 102400)
            return "<100 Mb";
        else if (size < 256000)
            return "<250 Mb";
        else if (size < 512000)
            return "<500 Mb";
        else if (size < 1024000)
            return "<1 Gb";
        else if (size < 2048000)
            return "<2 Gb";
        else if (size < 3072000)
            return "<3 Gb";

        return ">=3 Gb";
    }

    public static void logCacheCleanStarted(boolean isFake) {

        EventLogger.logEventWithValue("CacheCleanStarted", "IsFake", isFake ? "true" : "false");
    }

    public static void logCacheCleanCompleted(long detectedSize, long detectedTop10Size, long cleanedSize, boolean cancelled, boolean hasIssues, boolean isFake) {

        // Detected top-10 size minus what was cleaned; for example, 800 detected and 600 cleaned
        // logs 200, while cleaning more than was detected gives a negative value that is bucketed
        // as "empty".
        long cleanFailedSize = detectedTop10Size - cleanedSize;

        // Each value is sent as a separate CacheCleanCompleted event carrying one parameter, so
        // one completion produces eleven events.
        EventLogger.logEventWithValue("CacheCleanCompleted", "DetectedSize", String.valueOf(detectedSize));
        EventLogger.logEventWithValue("CacheCleanCompleted", "DetectedSizeGroup", getSizeBucket(detectedSize));
        EventLogger.logEventWithValue("CacheCleanCompleted", "DetectedTop10Size", String.valueOf(detectedTop10Size));
        EventLogger.logEventWithValue("CacheCleanCompleted", "DetectedTop10SizeGroup", getSizeBucket(detectedTop10Size));
        EventLogger.logEventWithValue("CacheCleanCompleted", "CleanedSize", String.valueOf(cleanedSize));
        EventLogger.logEventWithValue("CacheCleanCompleted", "CleanedSizeGroup", getSizeBucket(cleanedSize));
        EventLogger.logEventWithValue("CacheCleanCompleted", "CleanupFailedSize", String.valueOf(cleanFailedSize));
        EventLogger.logEventWithValue("CacheCleanCompleted", "CleanupFailedSizeGroup", getSizeBucket(cleanFailedSize));
        EventLogger.logEventWithValue("CacheCleanCompleted", "Cancelled", cancelled ? "true" : "false");
        EventLogger.logEventWithValue("CacheCleanCompleted", "HadIssues", hasIssues ? "true" : "false");
        EventLogger.logEventWithValue("CacheCleanCompleted", "IsFake", isFake ? "true" : "false");
    }

}
