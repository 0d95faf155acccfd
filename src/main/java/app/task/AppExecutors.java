/*
 * Supplies the shared executors and main-thread Handler, all built once in the static initializer.
 * Pool work goes to one ThreadPoolExecutor. The other executors pick a thread per call: they run
 * on the caller, post to the main looper, or hand the command to the pool. isMainThread decides
 * the cases in ImmediateExecutor and MainHandler.
 */
package app.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Global executor pools for the whole application.
 */
public class AppExecutors
{
    private static MainHandler mainHandler;
    private static Executor directExecutor;
    private static Executor immediateExecutor;
    private static Executor mainThreadExecutor;
    private static Executor backgroundExecutor;
    private static final int KEEP_ALIVE_SECONDS = 30;
    /**
     * A SynchronousQueue stores no tasks, so with a maximum of Integer.MAX_VALUE threads every
     * submission that finds no idle thread starts a new one instead of waiting.
     */
    private static final BlockingQueue<Runnable> WORK_QUEUE = new SynchronousQueue<Runnable>();
    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory()
    {
        private final AtomicInteger threadCount = new AtomicInteger(1);

        public Thread newThread(Runnable runnable)
        {
            return new Thread(runnable, "IntentRequest #" + threadCount.getAndIncrement());
        }
    };

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Core size is CPU count minus one, kept between 2 and 4: 8 CPUs give min(7, 4) = 4, while 2
     * CPUs give min(1, 4) = 1, which is raised to 2.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    public static final ThreadPoolExecutor threadPool;

    static
    {
        mainHandler = new MainHandler();

        directExecutor = new DirectExecutor();

        immediateExecutor = new ImmediateExecutor();

        mainThreadExecutor = new MainThreadExecutor();

        backgroundExecutor = new BackgroundExecutor();

        ThreadPoolExecutor executor = new ThreadPoolExecutor(
                CORE_POOL_SIZE, Integer.MAX_VALUE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                WORK_QUEUE, THREAD_FACTORY);
        // With core timeout on, even core threads end after 30 idle seconds, so an idle pool can
        // shrink to zero threads.
        executor.allowCoreThreadTimeOut(true);
        threadPool = executor;
    }

    private AppExecutors()
    {
    }

    public static Executor getBackgroundExecutor()
    {
        return backgroundExecutor;
    }

    public static Executor getImmediateExecutor()
    {
        return immediateExecutor;
    }

    public static Executor getDirectExecutor()
    {
        return directExecutor;
    }

    public static Handler getMainHandler()
    {
        return mainHandler;
    }

    public static boolean isMainThread()
    {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public static Executor getMainExecutor()
    {
        return mainHandler;
    }

    public static Executor getMainThreadExecutor()
    {
        return mainThreadExecutor;
    }

    public static class BackgroundExecutor implements Executor
    {
        @Override
        public void execute(Runnable command)
        {
            threadPool.execute(command);
        }
    }

    public static class ImmediateExecutor implements Executor
    {
        @Override
        public void execute(Runnable command)
        {
            // Off the main thread the command runs inline on the caller; from the main thread it
            // goes to the pool instead.
            if (!isMainThread())
            {
                command.run();
            } else
            {
                threadPool.execute(command);
            }
        }
    }

    public static class MainThreadExecutor implements Executor
    {
        @Override
        public void execute(Runnable command)
        {
            // Always posts, even when already on the main thread, so the command runs on a later
            // looper turn, unlike MainHandler.execute.
            getMainHandler().post(command);
        }
    }

    public static class MainHandler extends Handler implements Executor
    {
        public MainHandler()
        {
            super(Looper.getMainLooper());
        }

        @Override
        public void execute(Runnable command)
        {
            // On the main thread the command runs at once, before execute returns; elsewhere it is
            // queued on the main looper.
            if (isMainThread())
            {
                command.run();
            } else
            {
                post(command);
            }
        }
    }

    public static class DirectExecutor implements Executor
    {
        @Override
        public void execute(Runnable command)
        {
            // A null command is ignored rather than run.
            if (command != null)
            {
                command.run();
            }
        }
    }
}
