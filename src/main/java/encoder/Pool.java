package encoder;

/**
 * Where released objects are handed back. Nothing takes an object out again, so none is kept.
 */
public final class Pool<T> {
    /**
     * Takes back a released object; it is not kept.
     */
    public void recycle(T item) {
    }

    /**
     * Drops every kept object; none is kept, so there is nothing to drop.
     */
    public void clear() {
    }
}
