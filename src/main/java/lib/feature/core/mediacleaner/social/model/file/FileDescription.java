/*
 * Immutable record of one file's path, last-modified time, byte size and optional resolution, set
 * in the constructor and read through getters; being Serializable, it can be put into a Bundle as
 * a whole.
 */
package lib.feature.core.mediacleaner.social.model.file;

import java.io.Serializable;

/**
 * What the file detail dialog shows about one file. The resolution is null for files that have
 * none (anything but an image), which hides its row.
 */
public final class FileDescription implements Serializable {
    private final String path;
    private final long date;
    private final long size;
    /**
     * May be null; getResolution returns it as given.
     */
    private final String resolution;

    public FileDescription(String path, long date, long size, String resolution) {
        this.path = path;
        this.date = date;
        this.size = size;
        this.resolution = resolution;
    }

    public String getPath() {
        return path;
    }

    /** Last-modified time in milliseconds. */
    public long getDate() {
        return date;
    }

    /** Size in bytes. */
    public long getSize() {
        return size;
    }

    public String getResolution() {
        return resolution;
    }
}
