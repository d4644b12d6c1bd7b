package app.attrs;

/**
 * Attributes kept by integer id; an attribute can be set on the store itself or come from
 * elsewhere.
 */
public interface AttributeStore {
    Object get(int id);

    Float getFloat(int id);

    /** Whether the store itself sets the attribute. */
    boolean isSet(int id);

    void set(int id, Object value);

    void remove(int id);
}
