/*
 * Pairs the executor that a completion should run on with the TaskCallback to invoke;
 * TaskResult.notifyListeners posts each pair once.
 */
package tasks;

import java.util.concurrent.Executor;

import scheduler.TaskCallback;

/**
 * Waits on a {@link TaskResult} and runs the callback on the executor.
 */
public final class TaskListener {
    public final Executor executor;
    public final TaskCallback callback;

    public TaskListener(Executor executor, TaskCallback callback) {
        this.executor = executor;
        this.callback = callback;
    }
}
