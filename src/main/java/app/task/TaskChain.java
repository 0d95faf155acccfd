/*
 * Links typed steps into a chain in which each node's output type is the next node's input type.
 * Creating a node with a parent makes it that parent's child, replacing any earlier child; of
 * starts a chain that has no parent.
 */
package app.task;

/**
 * 任务链
 */


public class TaskChain<X, Y> {
  private Class<? extends ExecutableTask<X, Y>> targetClass ;
  private final X value;
  private TaskChain<Y, ?> child;
  private final TaskChain<?, X> parent;

  public TaskChain(X value,
                   final Class<? extends ExecutableTask<X, Y>> targetClass,
                   final TaskChain<?, X> parent) {
    this.value = value;
    this.targetClass = targetClass;
    this.parent = parent;
    if (parent != null) {
      parent.child = this;
    }
  }

  public static <X, Y> TaskChain<X, Y> of(
      X value, Class<? extends ExecutableTask<X, Y>> targetClass) {
    return new TaskChain<X, Y>(value, targetClass, null);
  }

  public void toRoot() {
    TaskChain chain = this;
    do {
      chain = chain.parent;
    } while (chain != null);
  }
}
