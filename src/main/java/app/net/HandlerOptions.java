package app.net;

/**
 * Options of a NullHandler; none are set.
 */
public final class HandlerOptions {
}
