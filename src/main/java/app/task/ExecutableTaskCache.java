/*
 * Caches tasks by key, creating each one on demand and removing it from the cache once it
 * finishes. loadValue gives a freshly loaded task its key as param, the removal listener and a
 * notification executor, and onLoaded starts it. Tasks come either from a Loader the caller
 * supplies or from ReflectiveFetcher, which calls the task class's no-argument constructor.
 */
package app.task;

import java.util.concurrent.Executor;

/**
 * <lh>Executable 缓存 , 任务结束后从缓存中移除</lh>
 **/

public class ExecutableTaskCache<K, T extends ExecutableTask> extends LoadingCache<K, T> {

  private ExecutableTask.StateListener stateListener = new ExecutableTask.StateListener<K, Object>() {
    @Override
    public void onStateChanged(ExecutableTask<K, Object> task, int state) {
      // Removes by the task's param, which loadValue set to the cache key; any of the three
      // terminal states triggers removal.
      if (task.isFinished()) {
        remove(task.getParam());
      }
    }
  };


  private final Executor uiExecutor;
  private final Executor ioExecutor;


  public ExecutableTaskCache(Class<T> taskClazz) {
    this.uiExecutor = AppExecutors.getBackgroundExecutor();
    this.ioExecutor = AppExecutors.getMainExecutor();
    this.loader = new ReflectiveFetcher(taskClazz);
  }

  public ExecutableTaskCache(Executor uiExecutor, Executor ioExecutor, Loader<K, T> loader) {
    this.uiExecutor = uiExecutor;
    this.ioExecutor = ioExecutor;
    this.loader = loader;
  }

  public ExecutableTaskCache(Loader<K, T> loader) {
    this.uiExecutor = AppExecutors.getBackgroundExecutor();
    this.ioExecutor = AppExecutors.getMainExecutor();
    this.loader = loader;
  }

  @Override
  public void onLoaded(T t, Object key) {
    t.startOn(uiExecutor);
  }

  @Override
  public T loadValue(K key) {
    return (T) super.loadValue(key).setParam(key).addListener(stateListener).setExecutor(ioExecutor);
  }


  public class ReflectiveFetcher implements Loader<K, T> {
    private Class<T> taskClazz;

    public ReflectiveFetcher(Class<T> clazz) {
      this.taskClazz = clazz;
    }

    private T instantiate(K key, Class<T> taskClazz) {
      try {
        // Needs an accessible no-argument constructor; any failure is rethrown as
        // RuntimeException.
        return taskClazz.newInstance();
      } catch (Throwable throwable) {
        throw new RuntimeException(throwable);
      }
    }

    @Override
    public T load(K key) {
      return instantiate(key, taskClazz);
    }
  }
}
