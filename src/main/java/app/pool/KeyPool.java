/*
 * Hands out new AttributeKeys tied to this pool and keeps up to 20 returned keys in a queue.
 * create always builds a new key.
 */
package app.pool;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Reusable attribute keys, at most 20 kept.
 */
public final class KeyPool {
    public final Queue<PoolableKey> queue = new ArrayDeque<>();

    public KeyPool(int unused) {
    }

    public PoolableKey create() {
        return new AttributeKey(this);
    }

    void offer(PoolableKey key) {
        // Once 20 keys are queued, each further returned key is dropped.
        if (queue.size() < 20) {
            queue.offer(key);
        }
    }
}
