/*
 * One-shot result holder. setResult or setException stores the outcome under the object's lock and
 * marks it complete. Listeners are then notified outside the lock, each on its own executor.
 */
package tasks;

import java.util.ArrayList;

/**
 * The outcome of a job, completed once with a value or an exception.
 */
public final class TaskResult {
    /**
     * A listener added after completion runs only on the next notifyListeners call.
     */
    public final ArrayList<TaskListener> listeners = new ArrayList<>();
    public Object result;
    public Exception exception;
    private boolean complete;

    public synchronized boolean isComplete() {
        return complete;
    }

    public void setResult(Object result) {
        synchronized (this) {
            this.result = result;
            complete = true;
        }
        notifyListeners();
    }

    public void setException(Exception exception) {
        synchronized (this) {
            this.exception = exception;
            complete = true;
        }
        notifyListeners();
    }

    /**
     * Once complete, hands this result to every listener on its executor, each only once.
     */
    public void notifyListeners() {
        final ArrayList<TaskListener> ready;
        synchronized (this) {
            if (!complete) return;
            // Copying and clearing under the lock means a second notify finds an empty list, so
            // each listener fires once; the callbacks run after the lock is released.
            ready = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (final TaskListener listener : ready) {
            listener.executor.execute(() -> listener.callback.onComplete(this));
        }
    }
}
