package app.pdf.detail;

/**
 * An entry of a completion-listener queue.
 */
public interface QueuedListener {
}
