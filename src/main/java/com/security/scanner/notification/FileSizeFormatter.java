package com.security.scanner.notification;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileSizeFormatter {

    /** For callers that reach the formatter through an instance (Kotlin object style). */
    public static final FileSizeFormatter INSTANCE = new FileSizeFormatter();

    /** File sizes in decimal units, for example 1500 gives "1.5 kB". */
    public static String format(long bytes) {
        return formatFileSize(bytes, true);
    }

    public static String formatSize(long bytes) {
        return format(bytes);
    }

    /** A file's modification time, for example "15 Mar 2023, 10:30". */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("dd MMM yyyy, HH:mm", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * For example, 1536 with si false gives "1.5 KiB", and 1500 with si true gives "1.5 kB".
     * String.format uses the default locale for the decimal mark.
     */
    public static String formatFileSize(long bytes, boolean si) {

        int unit = si ? 1000 : 1024;

        if (bytes < unit) return bytes + " B";

        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp-1) + (si ? "" : "i");

        return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }
}
