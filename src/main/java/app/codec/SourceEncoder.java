package app.codec;

/**
 * Writes the source data into the cache.
 */
public interface SourceEncoder {
}
