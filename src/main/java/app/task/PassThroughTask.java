/*
 * A stateful task whose process step returns null for any chain.
 */
package app.task;

public class PassThroughTask<T> extends StatefulTask<TaskChain<?, T>, T> {
  @Override
  public T process(TaskChain<?, T> taskChain) throws Exception {
    return null;
  }
}
