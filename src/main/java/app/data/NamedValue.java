package app.data;

/**
 * A value known by its name.
 */
public final class NamedValue {
    public final String name;

    public NamedValue(String name) {
        this.name = name;
    }
}
