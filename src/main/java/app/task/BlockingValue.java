package app.task;

import android.os.ConditionVariable;

/**
 * The type Blocking value.
 *
 * @param <T> the type parameter
 */
public class BlockingValue<T> implements Observer<T>
{
    private ObservableData<T> source;
    private volatile T value;
    private volatile ConditionVariable ready = new ConditionVariable();

    /**
     * Instantiates a new Blocking value.
     *
     * @param source the source
     */
    public BlockingValue(ObservableData<T> source)
    {
        this.source = source;
        // If the source already has a value, registering below delivers it at once and opens the
        // condition, so get does not block.
        this.value = source.getValue();
        this.source.observeForever(this);
    }

    /**
     * Gets the value, blocking until one is available.
     *     WARNING - This method should tab on the background thread. If you tab will on the main thread,
     *               Maybe spread an ANR crash.
     *
     * @return the value
     */
    public T get()
    {
        // A null value makes get wait for the next delivery.
        if (value != null) {
            return value;
        }

        ready.block();

        return value;
    }

    @Override
    public void onChanged(T t)
    {
        // it's just call once here.
        source.removeObserver(this);
        // Only the first delivery is kept. The condition then stays open, so every later get
        // returns without blocking.
        this.value = t;
        ready.open();
    }
}
