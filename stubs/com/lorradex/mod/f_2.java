// Stand-in for the ad SDK (Pangle/CSJ): its task scheduler.
package com.lorradex.mod;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs tasks off the main thread. */
public class f_2 {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void i(Runnable task, int priority) {
        EXECUTOR.execute(task);
    }
}
