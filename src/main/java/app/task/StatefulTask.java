/*
 * Keeps a TaskSnapshot of state, progress and error in step with the task and publishes a fresh
 * copy on each progress or state change. Publishing posts the copy to the listeners holder and
 * then calls the onPublish hook.
 */
package app.task;

/**
 * <lh>有状态的任务</lh>
 **/

public abstract class StatefulTask<Param, Result> extends ResultTask<Param, Result> {
  private final ObservableData<TaskSnapshot>
      listeners = new ObservableData<TaskSnapshot>();
  private TaskSnapshot snapshot = new TaskSnapshot();

  @Override
  public final void onSuccess(Response<Result> response) {
    super.onSuccess(response);
  }

  public void onPublish(TaskSnapshot taskSnapshot) {

  }

  public final void publish(TaskSnapshot taskSnapshot) {
    listeners.postValue(taskSnapshot);
    onPublish(taskSnapshot);
  }

  public TaskSnapshot getSnapshot() {
    return snapshot;
  }

  public ObservableData<TaskSnapshot> getListeners() {
    return listeners;
  }

  @Override
  public final void onFailure(Throwable throwable) {
    super.onFailure(throwable);
  }

  @Override
  public final void onProgressUpdate(Progress progress) {
    super.onProgressUpdate(progress);
    snapshot.setProgress(progress);
    publish(new TaskSnapshot(snapshot));
  }

  @Override
  public void onStateChange(int state) {
    super.onStateChange(state);
    snapshot.setState(state);
    // For terminal states notifyState has already opened the finished signal, so awaitResult
    // returns at once here.
    if (state >= ExecutableTask.STATE_SUCCESS) {
      snapshot.copyErrorFrom((Response) awaitResult());
    }
    publish(new TaskSnapshot(snapshot));
  }
}
