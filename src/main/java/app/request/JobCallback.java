package app.request;

/**
 * Waits for the result of a load job.
 */
public interface JobCallback {
}
