package app.lock;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Spare lock entries for reuse.
 */
public final class LockPool {
    public final Queue<LockEntry> pool;

    public LockPool(int capacity) {
        this.pool = new ArrayDeque<>();
    }
}
