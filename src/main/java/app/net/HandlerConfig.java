package app.net;

/**
 * Configuration of a NullHandler; none is set.
 */
public final class HandlerConfig {
}
