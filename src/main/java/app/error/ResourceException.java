/*
 * Checked exception holding only a message; getCause always returns null.
 */
package app.error;

public final class ResourceException extends Exception {
    public ResourceException(String message, int kind) {
        super(message);
    }

    @Override
    public final Throwable getCause() {
        return null;
    }
}
