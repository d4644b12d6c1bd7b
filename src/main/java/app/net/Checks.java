package app.net;

/**
 * Checks on values looked up for a type.
 */
public final class Checks {
    /**
     * Accepts any value, null included.
     */
    public static void verify(Object value) {
    }
}
