package encoder;

import java.util.ArrayDeque;

/**
 * Keeps released objects for reuse.
 */
public final class Pool<T> {
    private final ArrayDeque<T> items = new ArrayDeque<>();

    /**
     * Returns a released object, or null when none is kept.
     */
    public synchronized T get() {
        return items.poll();
    }

    /**
     * Keeps the object for a later {@link #get()}.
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
