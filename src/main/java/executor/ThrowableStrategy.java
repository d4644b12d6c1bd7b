/*
 * Gives the executor one strategy, LOG, which writes a throwable from a finished task to the
 * Android error log together with its stack trace.
 */
package executor;

import android.util.Log;

/**
 * What the executor does with an exception thrown by a finished task.
 */
public enum ThrowableStrategy {
    /** Logs it. */
    LOG;

    public void handle(Throwable throwable) {
        Log.e("PriorityExecutor", "Request threw uncaught throwable", throwable);
    }
}
