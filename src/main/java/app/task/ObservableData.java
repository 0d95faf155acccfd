package app.task;

import androidx.lifecycle.LiveData;

import app.core.livedata.SourceLiveData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A versioned value holder that dispatches its value to registered observers.
 *
 * @param <T>  the type parameter
 */
public class ObservableData<T>
{
    /**
     * Sentinel that separates "never set" from a posted null; getValue returns null for both.
     */
    private static final Object NOT_SET = new Object();
    /**
     * The first postValue raises version to 0, which differs from a new wrapper's lastVersion of
     * -1, so it is delivered.
     */
    private static final int START_VERSION = -1;
    private Object value = NOT_SET;
    private final Map<Observer<T>, ObserverWrapper> observers = new LinkedHashMap<>();
    private volatile BlockingValue<T> valueHolder;
    private volatile androidx.lifecycle.MutableLiveData<T> liveData;
    private int version = START_VERSION;

    public ObservableData()
    {
    }

    /**
     * Returns the lazily created {@link LiveData} view of this data.
     *
     * @return the live data
     */
    public final LiveData<T> asLiveData()
    {
        if (liveData == null)
        {
            liveData = new SourceLiveData<T>(this, false);
        }
        return liveData;
    }

    /**
     * Returns the lazily created blocking value holder.
     *
     * @return the blocking value
     */
    public BlockingValue<T> asValueHolder()
    {
        if (valueHolder == null)
        {
            valueHolder = new BlockingValue<T>(this);
        }

        return valueHolder;
    }

    /**
     * Gets value.
     *
     * @return the value if it has, else get the null.
     */
    public synchronized T getValue()
    {
        Object value = this.value;
        if (value == NOT_SET)
        {
            return null;
        }

        return (T) value;
    }

    /**
     * Gets version.
     *
     * @return the version
     */
    public int getVersion()
    {
        return version;
    }

    /**
     * Observe for ever.
     *
     * @param observer the observer
     */
    public final synchronized void observeForever(Observer<T> observer)
    {
        observe(observer, false);
    }

    /**
     * Attent the observer here, it will apply all newest data whenever the value of {@link ObservableData} has changed.
     *
     * @param observer the observer.
     * @param once     just a placeholder, not working here.
     */
    public synchronized void observe(Observer<T> observer, boolean once)
    {
        addObserverInternal(observer, once);
    }

    /**
     * Only working for once.
     *
     * @param observer the observer
     */
    public synchronized void observeOnce(Observer<T> observer)
    {
        // The delivered flag lets the wrapped observer be called at most once. If a value is
        // already set, that call happens inside this method.
        observeForever(new Observer<T>()
        {
            public boolean delivered;

            @Override
            public void onChanged(T t)
            {
                removeObserver(this);

                if (!delivered)
                {
                    delivered = true;
                    observer.onChanged(t);
                }
            }
        });
    }

    /**
     * Returns the observer map.
     *
     * @return the observer map.
     */
    public Map<Observer<T>, ObservableData<T>.ObserverWrapper> getObservers()
    {
        // Returns the live map, not a copy; callers changing it must hold this object's lock.
        return observers;
    }

    /**
     * Just a wrapped controller method of {@link #updateValue(Observer, Object, int)}.
     */
    public synchronized void setValueInternal(Observer<T> observer, Object v, int version)
    {
        updateValue(observer, v, version);
    }

    /**
     * Just a wrapped controller method of {@link #putObserver(Observer, boolean)}.
     */
    public synchronized void addObserverInternal(Observer<T> observer, boolean once)
    {
        putObserver(observer, once);
    }

    /**
     * Removes the observer.
     */
    public synchronized void removeObserver(Observer<T> observer)
    {
        observers.remove(observer);
    }

    /**
     * Clear value and version.
     */
    public synchronized void clearValue()
    {
        // New observers get nothing until the next post. The version keeps counting, so that post
        // carries a version no wrapper has seen yet.
        value = NOT_SET;
        // Dropped so that asLiveData builds a new instance on its next call.
        liveData = null;
    }

    /**
     * Post value.
     *
     * @param t the t
     */
    public synchronized void postValue(T t)
    {
        // Incremented before dispatch, so each post reaches every observer once, even if the value
        // equals the previous one.
        setValueInternal(null, t, ++version);
    }

    /**
     * Dispatches the current value to all observers, if a value is set.
     */
    private void dispatchToObservers(int version)
    {
        Object value = this.value;
        if (value == NOT_SET)
        {
            return;
        }

        // iterate over a copy, observers may remove themselves while being notified
        for (Observer<T> ob : new ArrayList<>(observers.keySet()))
        {
            // Looked up again because an earlier observer may have removed this one during the
            // loop.
            ObserverWrapper observerWrapper = observers.get(ob);
            if (observerWrapper != null)
            {
                observerWrapper.dispatch(ob, (T) value, version);
            }
        }
    }

    /**
     * This method was designed to implement two purposes:
     * <ol>
     *     <li>A set operation on the value of {@link ObservableData},
     *  it will be apply the newest data to the observers.</li>
     *     <li>An operation for initialization of observer,
     *  that will be set the current data to observer immediately.</li>
     * </ol>
     *
     *
     * @param observer        the observer is indicate of the operation target.
     * @param newValue        is the new value of {@link ObservableData}, but not working in initialize operation.
     * @param currentVersion  the version is default an auto increment data version;
     */
    public final void updateValue(Observer<T> observer, Object newValue, int currentVersion)
    {
        // Always overwrites value. On the observer-initialization path this writes the current
        // value back unchanged.
        value = newValue;
        // A null observer means a broadcast post. Otherwise only that observer is sent the value,
        // and nothing is sent while it is NOT_SET.
        if (observer == null)
        {
            dispatchToObservers(currentVersion);
        } else if (newValue != NOT_SET)
        {
            ObserverWrapper observerWrapper = observers.get(observer);
            if (observerWrapper != null)
            {
                observerWrapper.dispatch(observer, (T) newValue, currentVersion);
            }
        }
    }

    public final void putObserver(Observer<T> observer, boolean once)
    {
        // Adding an observer already present does nothing; its lastVersion and once flag stay as
        // they were.
        ObserverWrapper wrapper = observers.get(observer);
        if (wrapper != null)
        {
            return;
        }

        wrapper = new ObserverWrapper(observer, once);
        // A new observer is sent the current value at once, if one is set, tagged with the current
        // version.
        observers.put(observer, wrapper);

        // Initialize operation
        setValueInternal(observer, value, version);
    }

    /**
     * the implement wrapper of observer dispatching.
     */
    public class ObserverWrapper
    {
        private boolean once;
        private final Observer<T> observer;
        private int lastVersion = START_VERSION;

        public ObserverWrapper(Observer<T> observer, boolean once)
        {
            // With once set, no observer reference is kept. dispatch uses the observer passed in,
            // so delivery still happens.
            if (!once)
            {
                this.observer = observer;
            } else
            {
                // nothing kept.
                this.observer = null;
            }

            this.once = once;
        }

        /**
         * Call the respective observer when the last version of the version and the compare version are not same.
         *
         * @param observer  will be current observer;
         * @param value     the newest data
         * @param version   the param is comparative, equals the current version;
         */
        public void dispatch(Observer<T> observer, T value, int version)
        {
            // Only the last version seen is kept: a repeat of it is dropped, but a different
            // version, even an older one, is delivered.
            if (lastVersion == version)
            {
                return;
            }

            lastVersion = version;
            observer.onChanged(value);
        }

        @Override
        public void finalize() throws Throwable
        {
            super.finalize();

        }
    }
}
