package app.task;

/**
 * A simple callback that can receive from  {@link ObservableData}.
 *
 * @param <T>  the type parameter
 *
 * @see ObservableData
 */
public interface Observer<T>
{
    /**
     * Called when the data is changed.
     *
     * @param t  The new data
     */
    void onChanged(T t);
}
