/*
 * Queues submitted commands and hands them to the shared thread pool in submission order, with at
 * most maxThreads running at once. Each wrapped command decrements runningCount when it ends and
 * pulls more work from the queue.
 */
package app.task;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * <lh>按顺序执行任务, 同时运行的任务数不超过 maxThreads</lh>
 **/
public class SerialExecutor implements Executor {
  public final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
  public final int maxThreads;
  public Runnable active;
  public AtomicInteger runningCount = new AtomicInteger();

  public SerialExecutor() {
    this(1);
  }

  public SerialExecutor(int maxThreads) {
    this.maxThreads = maxThreads;
  }

  public synchronized void scheduleNext() {

    // Polls only while below the limit; an empty poll leaves active null, which lets the next
    // execute trigger scheduling again. With maxThreads 1, a second command waits in tasks until
    // the first one finishes.
    while (runningCount.get() < this.maxThreads && (active = tasks.poll()) != null) {
      runningCount.addAndGet(1);
      AppExecutors.threadPool.execute(active);

    }
  }

  @Override
  public synchronized void execute(final Runnable command) {
    tasks.offer(new Runnable() {
      @Override
      public void run() {
        try {
          command.run();
        } finally {
          runningCount.decrementAndGet();
          scheduleNext();
        }
      }
    });
    if (active == null) {
      scheduleNext();
    }
  }
}
