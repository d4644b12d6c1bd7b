/*
 * A queued listener that is given the finished task through onComplete.
 */
package app.pdf.detail;

/**
 * A completion listener: called with the finished task.
 */
public interface CompletionListener extends QueuedListener {
    void onComplete(CompletedTask task);
}
