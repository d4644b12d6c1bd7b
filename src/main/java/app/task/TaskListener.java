/*
 * Callback interface through which a finished task delivers its result.
 */
package app.task;

/**
 * Told when a task finishes.
 */
public interface TaskListener {
    void onFinished(TaskResult result);
}
