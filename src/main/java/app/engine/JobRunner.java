package app.engine;

/**
 * Runs the decode task of a job.
 */
public final class JobRunner {
    public volatile boolean cancelled;
    public final DecodeTask task;

    public JobRunner(DecodeTask task) {
        this.task = task;
    }
}
