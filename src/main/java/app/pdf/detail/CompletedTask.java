package app.pdf.detail;

/**
 * A completed task event delivered to the queued listeners.
 */
public abstract class CompletedTask {
}
