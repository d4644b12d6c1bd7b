package scheduler;

import java.util.ArrayDeque;

import logging.Logger;

/**
 * Runs the camera jobs one after another.
 */
public final class TaskExecutor {
    public static final Logger logger = new Logger("TaskExecutor");

    /** The camera controller that gets job errors. */
    public final Object callback;
    /** Guards {@link #jobs}. */
    public final Object lock = new Object();
    /** Jobs not yet finished, oldest first. */
    public final ArrayDeque<TaskRequest> jobs = new ArrayDeque<>();

    public TaskExecutor(Object callback) {
        this.callback = callback;
    }

    /**
     * Drops a finished job. Callers hold {@link #lock}.
     */
    public static void removeJob(TaskExecutor executor, TaskRequest request) {
        executor.jobs.remove(request);
    }
}
