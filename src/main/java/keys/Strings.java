/*
 * Static helpers that join parts with string conversion, so a null part appears as "null";
 * concat("k_", 3) gives "k_3", and startBuilder returns the builder so more can be appended.
 */
package keys;

/** Builds preference keys and short strings from parts. */
public final class Strings {
    private Strings() {
    }

    public static String concat(String prefix, Object value) {
        return prefix + value;
    }

    public static StringBuilder startBuilder(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder;
    }
}
