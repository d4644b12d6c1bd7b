package app.config;

/**
 * A source of configuration values.
 */
public interface ConfigSource {
}
