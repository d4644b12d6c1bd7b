/*
 * Wraps a started HandlerThread so that work posted through post or executor runs one item at a
 * time, in posting order, on that thread.
 */
package worker;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.Executor;

/**
 * A named background thread that runs posted work in order.
 */
public final class TaskRunner {
    public final Handler handler;
    /** Runs work on this runner's thread. */
    public final Executor executor;

    public TaskRunner(String name) {
        final HandlerThread thread = new HandlerThread(name);
        // The thread must be running before getLooper is called, or there is no looper to hand to
        // the Handler.
        thread.start();
        handler = new Handler(thread.getLooper());
        executor = this::post;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }
}
