/*
 * Carries a finished TaskResult back to the job that produced it. onComplete goes from the
 * DispatchTask to its TaskExecutor and TaskRequest and logs the outcome. It reports errors to the
 * camera engine when the request asks for that, completes the request's own TaskResult, and last
 * drops the job under the executor's lock.
 */
package scheduler;

import app.net.DispatchTask;
import engine.CameraController;
import engine.CameraErrors;
import tasks.TaskResult;

/**
 * Finishes a job when the result of its action is complete.
 */
public final class TaskCallback {
    /** The {@link DispatchTask} that ran the job: executor in owner, job in target. */
    public final Object owner;

    public TaskCallback(Object owner) {
        this.owner = owner;
    }

    /**
     * Completes the job with the result's value or error, then removes it from the executor.
     */
    public void onComplete(TaskResult result) {
        final DispatchTask task = (DispatchTask) owner;
        final TaskExecutor executor = (TaskExecutor) task.owner;
        final TaskRequest request = (TaskRequest) task.target;
        if (result.exception != null) {
            TaskExecutor.logger.log(2, request.name.toUpperCase(), "- Finished with ERROR.", result.exception);
            if (request.dispatchExceptions) {
                CameraErrors.dispatchError(((CameraController) executor.callback).engine, result.exception, false);
            }
            // The request's completion is set before the job is removed, so its listeners are
            // notified before removal.
            request.completion.setException(result.exception);
        } else {
            TaskExecutor.logger.log(1, request.name.toUpperCase(), "- Finished.");
            request.completion.setResult(result.result);
        }
        synchronized (executor.lock) {
            TaskExecutor.removeJob(executor, request);
        }
    }
}
