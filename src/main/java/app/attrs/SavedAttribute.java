package app.attrs;

/**
 * A saved attribute value and whether the store itself had set it.
 */
public final class SavedAttribute {
    public final Object value;
    public final boolean present;

    public SavedAttribute(Object value, boolean present) {
        this.value = value;
        this.present = present;
    }
}
