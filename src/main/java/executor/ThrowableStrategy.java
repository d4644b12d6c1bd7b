package executor;

import android.util.Log;

/**
 * What the executor does with an exception thrown by a finished task.
 */
public enum ThrowableStrategy {
    /** Drops it. */
    IGNORE,
    /** Logs it. */
    LOG,
    /** Rethrows it wrapped in a RuntimeException. */
    THROW;

    public void handle(Throwable throwable) {
        switch (this) {
            case LOG:
                Log.e("PriorityExecutor", "Request threw uncaught throwable", throwable);
                break;
            case THROW:
                throw new RuntimeException("Request threw uncaught throwable", throwable);
            default:
                break;
        }
    }
}
