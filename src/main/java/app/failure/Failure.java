package app.failure;

/**
 * Marker for a failure; it declares no members.
 */
public interface Failure {
}
