/*
 * Bundles one job's name, its action and whether a failure reaches the camera engine, plus the
 * TaskResult that TaskCallback completes with the job's value or exception.
 */
package scheduler;

import java.util.concurrent.Callable;

import tasks.TaskResult;

/**
 * One named job of a {@link TaskExecutor}.
 */
public final class TaskRequest {
    /**
     * Upper-cased in the log lines written when the job finishes.
     */
    public final String name;
    /** Starts the job and returns its {@link TaskResult}. */
    public final Callable action;
    /** Whether a failure is also reported to the camera engine. */
    public final boolean dispatchExceptions;
    /** Completed with the job's outcome. */
    public final TaskResult completion = new TaskResult();

    public TaskRequest(String name, Callable action, boolean dispatchExceptions) {
        this.name = name;
        this.action = action;
        this.dispatchExceptions = dispatchExceptions;
    }
}
