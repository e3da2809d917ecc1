/*
 * Returns the whole days from a millisecond timestamp to now, truncated, so 47 hours gives 1.
 */
package com.security.scanner.misc;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class TimeUtils {

    public static long daysSince(long then) {
        Date thenDate = new Date(then);
        Date now = new Date();

        long diff = now.getTime() - thenDate.getTime();
        return TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
    }
}
