/*
 * A Runnable that stores a callback and a result and delivers the result when run, on whatever
 * thread runs it.
 */
package dispatch;

import scheduler.TaskCallback;
import tasks.TaskResult;

/**
 * Hands a result to a callback on the thread that runs it. Kind 27 completes a camera job.
 */
public final class CompletionTask implements Runnable {
    public final TaskCallback callback;
    public final TaskResult result;
    public final int kind;

    public CompletionTask(TaskCallback callback, TaskResult result, int kind) {
        this.callback = callback;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Only kind 27 delivers; with any other kind, run does nothing.
        if (kind == 27) {
            callback.onComplete(result);
        }
    }
}
