package app.net;

/**
 * Configuration of a TrackingHandler; none is set.
 */
public final class HandlerConfig {
}
