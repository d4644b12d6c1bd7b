/*
 * A fixed-size pool that queues tasks in a PriorityBlockingQueue, so waiting tasks run by priority
 * ordinal and then by submission sequence. newTaskFor tags each submitted Runnable with the next
 * counter value, which breaks ties first in, first out. afterExecute passes failures of finished
 * tasks to ThrowableStrategy.
 */
package executor;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class FifoPriorityThreadPoolExecutor extends ThreadPoolExecutor {

    /**
     * Gives each wrapped task its submission order 0, 1, 2 and so on.
     */
    public final AtomicInteger sequenceCounter = new AtomicInteger();
    public final ThrowableStrategy log;

    public FifoPriorityThreadPoolExecutor(int poolSize) {
        // Core and maximum size are equal, so the pool never grows or shrinks; workers come from
        // FifoThreadFactory.
        super(poolSize, poolSize, 0L, TimeUnit.MILLISECONDS, new PriorityBlockingQueue(), new FifoThreadFactory());
        log = ThrowableStrategy.LOG;
    }

    public final void afterExecute(Runnable runnable, Throwable throwable) {
        super.afterExecute(runnable, throwable);
        // FutureTask keeps task exceptions to itself, so throwable is null here; calling get
        // rethrows them as ExecutionException. Cancelled futures are skipped because get would
        // throw CancellationException, which is not caught.
        if (throwable == null && runnable instanceof Future) {
            Future future = (Future) runnable;
            if (future.isDone() && !future.isCancelled()) {
                try {
                    future.get();
                } catch (InterruptedException | ExecutionException exception) {
                    this.log.handle(exception);
                }

            }
        }
    }

    /**
     * A Runnable that is not a PrioritizedRunnable makes the task constructor throw
     * IllegalArgumentException.
     */
    public final RunnableFuture newTaskFor(Runnable runnable, Object result) {
        return new PrioritizedFutureTask(runnable, result, this.sequenceCounter.getAndIncrement());
    }
}
