/*
 * A ThreadPoolExecutor whose shutdown calls do nothing, so its workers keep running and its queue
 * keeps accepting work. shutdownNow interrupts nothing and returns an empty list instead of the
 * queued tasks. The shorter constructor uses the shared AbortPolicy, which throws
 * RejectedExecutionException when the pool and queue are full.
 */
package app.device;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class NoShutdownExecutor extends ThreadPoolExecutor {

    public NoShutdownExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, abortPolicy);
    }

    public NoShutdownExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
    }

    /**
     * Does nothing, so the pool never enters the shutdown state and keeps running tasks.
     */
    @Override
    public void shutdown() {

    }

    @Override
    public List<Runnable> shutdownNow() {
        // Returns a new empty list; queued tasks remain queued and still run.
        return new ArrayList<>();
    }

    public final static RejectedExecutionHandler abortPolicy = new ThreadPoolExecutor.AbortPolicy();

}
