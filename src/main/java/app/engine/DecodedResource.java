package app.engine;

/**
 * A decoded resource.
 */
public interface DecodedResource {
}
