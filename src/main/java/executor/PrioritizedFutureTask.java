/*
 * A FutureTask that the executor's priority queue orders by the runnable's priority ordinal, with
 * a smaller ordinal first, and then by submission sequence. For example, tasks with equal ordinals
 * and sequences 4 and 7 compare as -3, so the earlier submission runs first. equals and hashCode
 * use the same two fields, matching compareTo.
 */
package executor;

import java.util.concurrent.FutureTask;

import task.PrioritizedRunnable;

public final class PrioritizedFutureTask extends FutureTask implements Comparable {
    public final int priorityOrdinal;
    public final int sequence;

    public PrioritizedFutureTask(Runnable runnable, Object result, int sequence) {
        super(runnable, result);
        // The ordinal is read once at construction, so a later priority change on the runnable
        // does not reorder the task.
        if (runnable instanceof PrioritizedRunnable) {
            this.priorityOrdinal = ((PrioritizedRunnable) runnable).priority.ordinal();
            this.sequence = sequence;
        } else {
            throw new IllegalArgumentException("FifoPriorityThreadPoolExecutor must be given Runnables that implement Prioritized");
        }
    }

    public final int compareTo(Object obj) {
        PrioritizedFutureTask other = (PrioritizedFutureTask) obj;
        int difference;
        // A nonzero ordinal difference decides the order; only a tie falls back to the sequence
        // difference.
        return (difference = this.priorityOrdinal - other.priorityOrdinal) == 0 ?
                this.sequence - other.sequence : difference;
    }

    public final boolean equals(Object obj) {
        boolean isEqual = false;
        if (obj instanceof PrioritizedFutureTask) {
            PrioritizedFutureTask other = (PrioritizedFutureTask)obj;
            if (this.sequence == other.sequence && this.priorityOrdinal == other.priorityOrdinal) {
                isEqual = true;
            }
        }

        return isEqual;
    }

    public final int hashCode() {
        return this.priorityOrdinal * 31 + this.sequence;
    }
}
