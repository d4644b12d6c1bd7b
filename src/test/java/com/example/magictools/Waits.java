/*
 * Polls a condition until it holds or a deadline passes, advancing Robolectric's main looper
 * between checks so that callbacks posted by background threads can run, and fails with "timed
 * out" if the condition never holds.
 */
package com.example.magictools;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Waits for work on other threads, running the main looper meanwhile. */
final class Waits {
    private Waits() {
    }

    static void waitFor(BooleanSupplier done, long millis) throws InterruptedException {
        // The deadline is kept in nanoseconds on the monotonic clock: 30000 ms becomes
        // 30,000,000,000 ns.
        long end = System.nanoTime() + millis * 1_000_000L;
        while (!done.getAsBoolean() && System.nanoTime() < end) {
            // idleFor moves the paused main looper's clock on by 10 ms and runs whatever is due,
            // and the real sleep lets worker threads progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // The condition is checked once more, so a condition that turned true during the last step
        // still passes.
        assertTrue("timed out", done.getAsBoolean());
    }
}
