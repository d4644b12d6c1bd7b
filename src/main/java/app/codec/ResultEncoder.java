package app.codec;

/**
 * Writes a decoded result into the cache.
 */
public interface ResultEncoder {
}
