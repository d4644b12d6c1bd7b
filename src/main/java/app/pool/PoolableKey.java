/*
 * A key that hands itself back to its pool through offer.
 */
package app.pool;

/**
 * A key that goes back to its pool when no longer used.
 */
public interface PoolableKey {
    void offer();
}
