package com.security.scanner.activities.Junk;

/**
 * Holds a sample array, a write cursor and the running junk total. The cursor starts at -1, so it must be set
 * before addSample writes.
 */
public class SampleBuffer {
    long[] samples = null;
    int cursor = -1;
    long junkTotal = 0;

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

    public void setJunkTotal(long junkTotal) {
        this.junkTotal = junkTotal;
    }

    public long getJunkTotal() {
        return junkTotal;
    }
}
