package com.security.scanner.activities.Junk;

/**
 * Holds a sample array, a write cursor and a timestamp. The cursor starts at -1, so it must be set
 * before addSample writes.
 */
public class SampleBuffer {
    long[] samples = null;
    int cursor = -1;
    long timestamp = 0;

    public synchronized void setActive(boolean active) {
        // Intentionally does nothing.
    }

    public synchronized void setSamples(long[] samples) {
        this.samples = samples;
    }

    public void addSample(long sample) {
        samples[cursor] = sample;
    }

    public synchronized long[] getSamples() {
        return samples;
    }

    public synchronized void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public synchronized int getCursor() {
        return cursor;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
