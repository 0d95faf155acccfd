/*
 * Computes the value once on the first getValue call, under the instance lock, and caches it for
 * later calls.
 */
package app.prefs;

public abstract class LazyValue<T> {
    private T cachedValue;

    public abstract T compute();

    public final T getValue() {
        synchronized (this) {
            if (this.cachedValue == null) {
                this.cachedValue = compute();
            }
            return this.cachedValue;
        }
    }
}
