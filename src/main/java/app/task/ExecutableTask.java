/*
 * Runs a unit of work once on a chosen executor and reports its lifecycle. startWith posts STARTED
 * and hands the Worker to the work executor. The Worker posts RUNNING, calls doInBackground, then
 * posts SUCCESS, CANCELLED or FAILURE as StateUpdate runnables on the notification executor.
 * notifyState records the state, posts the result, opens finishedSignal for the blocking get and
 * awaitResult, and then calls the hooks and listeners. Cancellation is a flag that the Worker
 * reads before and after the work; cancel may also interrupt the worker thread.
 */
package app.task;

import android.os.Binder;
import android.os.ConditionVariable;

import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <lh>异步回调的基类</lh>
 */

abstract public class ExecutableTask<Param, Result> {
  /**
   * State codes move from INIT through STARTED and RUNNING to one of three terminal codes;
   * isFinished relies on every terminal code being 3 or more.
   */
  public static final int STATE_INIT = 0;
  public static final int STATE_STARTED = 1;
  public static final int STATE_RUNNING = 2;
  public static final int STATE_SUCCESS = 3;
  public static final int STATE_FAILURE = 4;
  public static final int STATE_CANCELLED = 5;
  /**
   * Makes notifyState keep the stored state; since it matches no terminal branch and skips the
   * listener loop, no hook or listener runs either.
   */
  public static final int STATE_UNCHANGED = -1;
  private volatile int state;
  private volatile Throwable error;
  private volatile Param param;

  private final AtomicBoolean started = new AtomicBoolean();
  private final ConditionVariable finishedSignal = new ConditionVariable();
  private final AtomicBoolean cancelledFlag = new AtomicBoolean();

  /**
   * Notification executor: StateUpdate runnables and listener replays run here, while the work
   * itself runs on the executor passed to startWith.
   */
  private Executor executor = AppExecutors.getDirectExecutor();

  private final ResultDispatcher<Result> resultHolder = new ResultDispatcher<>();
  private final ResultDispatcher<Progress> progressHolder = new ResultDispatcher<>();
  private final Worker worker = new Worker();
  /**
   * Copy-on-write so that notifyState can iterate while listeners are added or removed, including
   * from inside a callback.
   */
  private final List<StateListener<Param, Result>> listeners = new CopyOnWriteArrayList<>();


  public ExecutableTask() {
    // Routes every progress value delivered by progressHolder into onProgressUpdate, so
    // updateProgress calls reach subclasses.
    progressHolder.observeForever(new Observer<Progress>() {
      @Override
      public void onChanged(Progress progress) {
        onProgressUpdate(progress);
      }
    });
  }

  /**
   * running on the target executor thread
   */
  public abstract Result doInBackground(Param param);



  public void onFailure(Throwable throwable) {

  }

  public void onProgressUpdate(Progress progress) {

  }

  public void onSuccess(Result result) {

  }

  public void onStateChange(int state) {

  }

  public void onCancelled(Result result) {

  }

  /**
   * start task on target executor
   */
  public void startWith(Executor executor) {
    // Only the first call starts the task; later calls return without effect, even with a
    // different executor.
    if (started.getAndSet(true)) {
      return;
    }
    this.executor.execute(new StateUpdate(STATE_STARTED, null));
    executor.execute(worker);
  }

  public ExecutableTask<Param, Result> start() {
    startWith(AppExecutors.getBackgroundExecutor());
    return this;
  }

  public ExecutableTask<Param, Result> startOn(Executor executor) {
    startWith(executor);
    return this;
  }
  public void runOnExecutor(Runnable runnable){
    executor.execute(runnable);
  }

  public ExecutableTask<Param, Result> addListener(final StateListener<Param, Result> listener) {
    listeners.add(listener);
    // A listener added after start gets the current state replayed once; one added before start
    // sees only later changes.
    if (isStarted()) {
      final int currentState = state;
      runOnExecutor(new Runnable() {
        @Override
        public void run() {
          // Skips the replay if the state moved on before this runnable ran, because notifyState
          // already delivers the newer state to this listener.
          if(currentState== getStateOf(ExecutableTask.this)) {
            listener.onStateChanged(ExecutableTask.this, currentState);
          }
        }
      });
    }
    return this;
  }

  /**
   * block current thread till doInBackground() finished
   */
  public final Result get() throws Exception {
    if (!isStarted()) {
      throw new IllegalStateException("task is not execute");
    }
    // Blocks until a terminal state opens the signal. Cancellation is checked before the error, so
    // a cancelled failure throws CancellationException.
    finishedSignal.block();

    if (isCancelled()) {
      throw new CancellationException();
    }
    if (error != null) {
      throw new ExecutionException(error);
    }

    return resultHolder.getValue();
  }

  public boolean cancel(boolean isInterrupt) {
    // Returns true only for the call that sets the flag; repeated calls return false but can still
    // interrupt. The flag alone does not stop doInBackground, because the Worker checks it only
    // before and after the work.
    if (cancelledFlag.get()) {
      if (isInterrupt) {
        worker.interrupt();
      }
      return false;

    } else {
      cancelledFlag.set(true);
      if (isInterrupt) {
        worker.interrupt();
      }
      return true;
    }
  }

  public void updateProgress(Progress progress) {
    progressHolder.postValue(progress);
  }

  public void notifyState(int state, Object result) {

    if (state != STATE_UNCHANGED) {
      this.state = state;
    }

    // Terminal states store the result or error and open finishedSignal before the hook runs, so
    // hooks, listeners and onStateChange can read the result or call awaitResult without blocking.
    if (state == STATE_SUCCESS) {
      resultHolder.postValue((Result) result);
      finishedSignal.open();
      onSuccess((Result) result);
    } else if (state == STATE_CANCELLED) {
      resultHolder.postValue((Result) result);
      finishedSignal.open();
      onCancelled((Result) result);
    } else if (state == STATE_FAILURE) {
      // For FAILURE the second argument is the Throwable, not a result; get wraps it in
      // ExecutionException.
      error = (Throwable) result;
      finishedSignal.open();
      onFailure(error);
    }
    if (state != STATE_UNCHANGED) {
      for (StateListener<Param, Result> listener : listeners) {
        listener.onStateChanged(this, state);
      }
      onStateChange(state);
    }
  }

    public boolean isCancelled(){
    return cancelledFlag.get();
  }

  public boolean isStarted() {
    return started.get();
  }

  public int getState() {
    return state;
  }

  public boolean isFinished() {
    // True for SUCCESS, FAILURE and CANCELLED, whose codes are 3, 4 and 5.
    return state >= STATE_SUCCESS;
  }

  public ExecutableTask<Param, Result> setParam(Param param) {
    this.param = param;
    return this;
  }

  public Param getParam() {
    return param;
  }

  public ExecutableTask<Param, Result> setExecutor(Executor executor) {
    // StateUpdate runnables read this field when they are posted, so only updates posted after the
    // change use the new executor.
    this.executor = executor;
    return this;
  }


  /**
   * Unlike get, this checks neither started nor failure or cancellation; it returns whatever value
   * the result holder holds.
   */
  public Result awaitResult() {
    finishedSignal.block();
    return resultHolder.getValue();
  }

  public Result getResult() {
    return resultHolder.getValue();
  }


  public ObservableData<Result> getResultHolder() {
    return resultHolder;
  }

  public ObservableData<Progress> getProgressHolder() {
    return progressHolder;
  }

  public ExecutableTask<Param, Result> removeListener(StateListener<Param, Result> listener) {
    listeners.remove(listener);
    return this;
  }

  public class StateUpdate implements Runnable {
    private final Object value;
    private final int state;

    public StateUpdate(int state, Object value) {
      this.state = state;
      this.value = value;
    }

    @Override
    public void run() {
      ExecutableTask.this.notifyState(state, value);
    }
  }

  public class Worker implements Runnable {
    /**
     * Set when run begins, so interrupt before then does nothing.
     */
    private volatile Thread thread;

    private Worker() {
    }

    public void interrupt() {
      if (thread != null) {
        thread.interrupt();
      }
    }

    @Override
    public void run() {
      Object result = null;
      thread = Thread.currentThread();
      started.set(true);
      // A task cancelled before it runs posts CANCELLED with no result, which opens
      // finishedSignal.
      if (isCancelled()) {
        executor.execute(new ExecutableTask.StateUpdate(STATE_CANCELLED, null));
        return;
      }

      executor.execute(new ExecutableTask.StateUpdate(STATE_RUNNING, null));
      try {
        result = doInBackground(param);
        // The signal opens in notifyState, once the SUCCESS or CANCELLED update has posted the
        // result.
        Binder.flushPendingCommands();

      } catch (Throwable e) {
        // An exception after cancel is reported as CANCELLED with a null result, since
        // doInBackground did not return.
        if (isCancelled()) {
          executor.execute(new ExecutableTask.StateUpdate(STATE_CANCELLED, result));
        } else {
          executor.execute(new ExecutableTask.StateUpdate(STATE_FAILURE, e));
        }
        return;
      }
      // A cancel that arrives while doInBackground runs still ends as CANCELLED, carrying whatever
      // doInBackground returned.
      if (!isCancelled()) {
        executor.execute(new ExecutableTask.StateUpdate(STATE_SUCCESS, result));
      } else {
        executor.execute(new ExecutableTask.StateUpdate(STATE_CANCELLED, result));
      }
    }
  }

  public interface ProgressListener {

    void onProgress(Progress progress);
  }

  public interface StateListener<Param, Result> {
    void onStateChanged(ExecutableTask<Param, Result> task, int state);
  }


  /**
   * Static accessors that expose private fields to code holding only a raw ExecutableTask
   * reference.
   */
  public static int getStateOf(ExecutableTask task) {
    return task.state;
  }
  public static AtomicBoolean getStartedFlagOf(ExecutableTask task){
    return task.started;
  }
  public static Executor getExecutorOf(ExecutableTask task){
    return task.executor;
  }
  public static Object getParamOf(ExecutableTask task){
    return task.param;
  }
  public static ConditionVariable getFinishedSignalOf(ExecutableTask task){
    return task.finishedSignal;
  }

}
