/*
 * A process-wide singleton whose start call accepts any job flags and does nothing, since no job
 * is defined here.
 */
package lib.common.core.utils;

/**
 * Starts the libraries' background jobs.
 */
public final class JobStarter {

    public static final JobStarter instance = new JobStarter();

    private JobStarter() {
    }

    /**
     * No library in this build defines a background job (the junk reminder schedules its own
     * alarm), so there is nothing to start.
     */
    public void start(int jobs) {
    }
}
