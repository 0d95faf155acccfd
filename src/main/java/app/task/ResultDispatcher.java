/*
 * Observable value holder that moves both value delivery and observer registration onto one
 * executor. The inherited hooks setValueInternal and addObserverInternal each wrap their work in a
 * DispatchRunnable, and when it runs it calls back into the base class's updateValue or
 * putObserver. Changing the executor affects only dispatches made after the change.
 */
package app.task;

import java.util.concurrent.Executor;

/**
 * <lh>在指定的 Executor 上分发结果和观察者注册</lh>
 **/
public class ResultDispatcher<T> extends ObservableData<T> {
  private Executor executor;

  public ResultDispatcher() {
    this(AppExecutors.getDirectExecutor());
  }

  public ResultDispatcher(Executor executor) {
    this.executor = executor;
  }

  @Override
  public void setValueInternal(Observer<T> observer, Object value, int version) {
    executor.execute(new DispatchRunnable(observer, value, version, false, false));
  }

  @Override
  public synchronized void addObserverInternal(Observer<T> observer, boolean forever) {
    // Registration carries no value; the complete flag makes the runnable call putObserver instead
    // of updateValue.
    executor.execute(new DispatchRunnable(observer, null, 0, forever, true));
  }


  public synchronized ResultDispatcher<T> setExecutor(Executor executor) {
    this.executor = executor;
    return this;
  }

  /**
   * Overridable step between the runnable and updateValue; UniqueResultDispatcher overrides it to
   * filter repeated values.
   */
  public void dispatchResult(Observer<T> observer, Object result, int version) {
    updateValue(observer, result, version);
  }

  public void dispatchComplete(Observer<T> observer, boolean observeForever) {
    putObserver(observer, observeForever);
  }

  public class DispatchRunnable implements Runnable {
    private final Observer<T> listener;
    private final Object result;
    private final int resultCode;
    private final boolean complete;
    private final boolean observeForever;


    public DispatchRunnable(
        Observer<T> observer,
        Object obj,
        int resultCode,
        boolean isObserveForever,
        boolean isComplete) {
      this.listener = observer;
      this.result = obj;
      this.resultCode = resultCode;
      complete = isComplete;
      observeForever = isObserveForever;
    }

    @Override
    public void run() {
      if (complete) {
        dispatchComplete(listener, observeForever);
        return;
      }
      dispatchResult(listener, result, resultCode);
    }
  }
}
