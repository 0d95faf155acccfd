/*
 * Posts queued values one at a time. A posted value waits until the value currently shown is
 * removed, and values then go out in the order they were posted.
 */
package app.task;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executor;

public class QueueData<T> extends ResultDispatcher<T> {

    private T current;
    private final LinkedList<T> queue = new LinkedList<>();

    public QueueData() {
        super(AppExecutors.getMainExecutor());
    }

    public QueueData(Executor executor) {
        super(executor);
    }

    private synchronized void enqueue(T task) {
        queue.addFirst(task);
        dispatchNext();
    }

    private void dispatchNext() {
        if (current == null) {
            if (queue.size() != 0) {
                // addFirst with removeLast gives first-in, first-out order; when the queue is
                // empty, current stays null and null is posted.
                current = queue.removeLast();
            }
            super.postValue(current);
        }
    }

    @Override
    public synchronized void postValue(T value) {
        enqueue(value);
    }

    public synchronized boolean removeItem(T value) {
        if (value == current) {
            current = null;
            dispatchNext();
            return true;
        }
        return queue.remove(value);
    }

    public List<T> getQueue() {
        return queue;
    }
}
