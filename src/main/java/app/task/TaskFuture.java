/*
 * Contract for a task's pending result: blocking and immediate reads, cancellation, listeners for
 * result, progress and error status, and an executor setter.
 */
package app.task;

import java.util.concurrent.Executor;

public interface TaskFuture<T> {

    boolean cancel(boolean b);

    T await() throws Exception;

    T get();

    T getNow();

    boolean isDone();

    boolean isCancelled();

    TaskFuture<T> addListener(Observer<T> listener);

    TaskFuture<T> addProgressListener(Observer<Progress> executor);

    TaskFuture<T> addErrorListener(Observer<TaskStatus> listener);

    TaskFuture<T> setExecutor(Executor executor);

    TaskStatus getResult();

    void observe(Observer<T> observer);
}
