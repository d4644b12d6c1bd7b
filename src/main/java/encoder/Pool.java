package encoder;

import java.util.ArrayDeque;

/**
 * Keeps released objects for reuse.
 */
public final class Pool<T> {
    private final ArrayDeque<T> items = new ArrayDeque<>();

    /**
     * Keeps the object for reuse.
     */
    public synchronized void recycle(T item) {
        items.offer(item);
    }

    /**
     * Drops every kept object.
     */
    public synchronized void clear() {
        items.clear();
    }
}
