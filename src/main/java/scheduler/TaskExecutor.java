/*
 * Holds the camera controller that receives job errors and the lock that TaskCallback takes while
 * it removes a finished job. The shared static logger records each job's outcome.
 */
package scheduler;

import logging.Logger;

/**
 * Runs the camera jobs one after another.
 */
public final class TaskExecutor {
    public static final Logger logger = new Logger("TaskExecutor");

    /** The camera controller that gets job errors. */
    public final Object callback;
    /** Held by the callers of {@link #removeJob}. */
    public final Object lock = new Object();

    public TaskExecutor(Object callback) {
        this.callback = callback;
    }

    /**
     * Called when a job finishes; no job list is kept, so there is nothing to drop. Callers hold
     * {@link #lock}.
     */
    public static void removeJob(TaskExecutor executor, TaskRequest request) {
    }
}
