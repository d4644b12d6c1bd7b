/*
 * Base for runnables tagged with a Glide Priority fixed at construction; subclasses supply run().
 */
package task;

import com.bumptech.glide.Priority;

/**
 * A task that carries the priority the executor orders it by.
 */
public abstract class PrioritizedRunnable implements Runnable {
    public final Priority priority;

    public PrioritizedRunnable(Priority priority) {
        this.priority = priority;
    }
}
