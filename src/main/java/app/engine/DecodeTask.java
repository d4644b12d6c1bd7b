package app.engine;

import app.decode.DataFetcher;

/**
 * Fetches and decodes the data of one job.
 */
public final class DecodeTask {
    public volatile boolean cancelled;
    public final DataFetcher fetcher;

    public DecodeTask(DataFetcher fetcher) {
        this.fetcher = fetcher;
    }
}
