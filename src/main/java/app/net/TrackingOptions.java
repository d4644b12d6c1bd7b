package app.net;

/**
 * Options of a TrackingHandler; none are set.
 */
public final class TrackingOptions {
}
