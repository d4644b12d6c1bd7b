package app.codec;

/**
 * The key of a cached resource.
 */
public interface CacheKey {
}
