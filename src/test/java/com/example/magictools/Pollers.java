package com.example.magictools;

import config.AppConfig;
import executor.FifoPoolThread;

/** Ends the status pollers a test started, so that none of them answers into the next test. */
final class Pollers {
    private Pollers() {
    }

    static void stop() throws InterruptedException {
        AppConfig.cancelTask();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof FifoPoolThread) {
                t.interrupt();
                t.join(2000);
            }
        }
    }
}
