/*
 * Result dispatcher that skips a delivery when the new value equals the current one.
 */
package app.task;

import java.util.Objects;
import java.util.concurrent.Executor;

/**
 * <lh>结果与当前值相同时不再分发</lh>
 **/

public class UniqueResultDispatcher<T> extends ResultDispatcher<T> {

  public UniqueResultDispatcher() {

  }

  public UniqueResultDispatcher(Executor executor) {
    super(executor);
  }

  @Override
  public void dispatchResult(Observer<T> observer, Object result, int version) {
    // Compares with Objects.equals, so a null result is not dispatched while the current value is
    // also null.
    if (Objects.equals(result, getValue())) {
      return;
    }
    super.dispatchResult(observer, result, version);
  }
}
