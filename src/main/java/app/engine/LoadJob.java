package app.engine;

import app.codec.CacheKey;
import app.load.JobRegistry;
import app.request.JobCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Future;

/**
 * A running load with the callbacks waiting for it.
 */
public final class LoadJob {
    public boolean hasResult;
    public boolean hasError;
    public boolean cancelled;
    public final List<JobCallback> callbacks = new ArrayList<>();
    public Set<JobCallback> ignoredCallbacks;
    public JobRunner runner;
    public Future<?> future;
    public final JobRegistry registry;
    public final CacheKey key;

    public LoadJob(JobRegistry registry, CacheKey key) {
        this.registry = registry;
        this.key = key;
    }
}
