/*
 * A ring-list node for the values of one key. prev and next start at the node itself, so a lone
 * node forms a one-element ring.
 */
package app.pool;

import java.util.ArrayList;

/**
 * A node of a circular doubly linked list holding the values of one key. A new node links to
 * itself.
 */
public final class LinkedEntry {
    public final Object key;
    /**
     * values is null until a caller sets it.
     */
    public ArrayList values;
    public LinkedEntry prev = this;
    public LinkedEntry next = this;

    public LinkedEntry(Object key) {
        this.key = key;
    }
}
