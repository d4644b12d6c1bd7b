/*
 * Subtype of Failure that declares no members of its own.
 */
package app.failure;

public interface LoadFailure extends Failure {
}
