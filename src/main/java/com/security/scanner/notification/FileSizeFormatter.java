package com.security.scanner.notification;

public class FileSizeFormatter {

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
