/*
 * Keeps one task instance per task class. Asking for a class creates the task with its no-arg
 * constructor and sets the hub's main executor on it. If the task has not started, it is then
 * started on the hub's background executor with the given parameter. Once the task reports that it
 * has finished, its entry is dropped, so the next request makes a new one.
 */
package app.task;

import java.util.concurrent.Executor;

public class TaskHub {
    private static final TaskHub defaultInstance = new TaskHub();
    private final TaskCache cache = new TaskCache();
    private Executor backgroundExecutor;
    private Executor mainExecutor;

    public TaskHub() {
        this(AppExecutors.getBackgroundExecutor(), AppExecutors.getMainExecutor());
    }

    public TaskHub(Executor backgroundExecutor, Executor mainExecutor) {
        this.backgroundExecutor = backgroundExecutor;
        this.mainExecutor = mainExecutor;
    }

    public static Executor mainExecutorOf(TaskHub taskHub) {
        return taskHub.mainExecutor;
    }

    public static Executor backgroundExecutorOf(TaskHub taskHub) {
        return taskHub.backgroundExecutor;
    }

    public static TaskHub getDefault() {
        return defaultInstance;
    }

    public <T extends ExecutableTask> T getWithArgs(Class<T> taskType, Object param) {
        // The param reaches the task only when this call starts it; an already started cached task
        // keeps its own.
        return (T) cache.getWithArg(taskType, param);
    }

    public <T extends ExecutableTask> T getCached(Class<T> type) {
        // Returns the cached task or null, without creating or starting one.
        return (T) cache.peek(type);
    }

    public <T extends ExecutableTask> T loadTask(Class<T> taskClass) {
        // A task started here gets a null parameter.
        return (T) cache.getCachedOrLoad(taskClass);
    }

    public class TaskCache extends ExecutableTaskCache<Class, ExecutableTask> {
        private ExecutableTask.StateListener listener = new ExecutableTask.StateListener() {
            @Override
            public void onStateChanged(ExecutableTask task, int state) {
                if (task.isFinished()) {
                    TaskCache.this.remove(task.getClass());
                }
            }
        };

        public TaskCache() {
            super(new LoadingCache.Loader<Class, ExecutableTask>() {
                @Override
                public ExecutableTask load(Class type) {
                    try {
                        return (ExecutableTask) type.newInstance();
                    } catch (Throwable e) {
                        // Instantiation failures, such as a missing no-arg constructor, surface as
                        // an unchecked RuntimeException.
                        throw new RuntimeException(e);
                    }
                }
            });
        }

        @Override
        public void onLoaded(ExecutableTask value, Object param) {
            if (!value.isStarted()) {
                value.setParam(param).startOn(backgroundExecutorOf(TaskHub.this));
            }
        }

        @Override
        public ExecutableTask loadValue(Class type) {
            return loader.load(type)
                    .setExecutor(mainExecutorOf(TaskHub.this))
                    .addListener(listener);
        }
    }

    ;

}
