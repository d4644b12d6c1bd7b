/*
 * Makes kind-0 pool threads named fifo-pool-thread-0, fifo-pool-thread-1 and so on, numbered
 * separately by each factory.
 */
package executor;

import java.util.concurrent.ThreadFactory;

public final class FifoThreadFactory implements ThreadFactory {

    /**
     * Number of threads made so far, used as the next name suffix.
     */
    public int threadCount;

    public FifoThreadFactory(){
        threadCount = 0;
    }
    // Synchronized, so threads asking at once get distinct numbers.
    public final synchronized Thread newThread(Runnable runnable){
        FifoPoolThread fifoPoolThread = new FifoPoolThread(this,runnable,"fifo-pool-thread-" + this.threadCount);
        this.threadCount++;
        return fifoPoolThread;
    }
}
