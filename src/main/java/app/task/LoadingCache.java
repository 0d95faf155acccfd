/*
 * Caches values by key in a HashMap guarded by synchronizing on the map, and loads missing values
 * through an optional Loader. The get methods load and store under that lock, then call the
 * onLoaded hook, which subclasses can override to act on each returned value.
 */
package app.task;

import java.util.HashMap;
import java.util.Map;

public class LoadingCache<K, V> {
    private final Map<K, V> map = new HashMap<K, V>();

    public LoadingCache() {}

    public LoadingCache(Loader<K, V> loader) {
        this.loader = loader;
    }

    public Loader<K, V> loader;

    public interface Loader<K, V> {
        V load(K type);
    }

    @Deprecated
    public V evict(K key) {
        synchronized (map) {
            return map.remove(key);
        }
    }

    public V peek(K key) {
        synchronized (map) {
            return map.get(key);
        }
    }

    @Deprecated
    public V put(K key, V value) {
        synchronized (map) {
            return map.put(key, value);
        }
    }

    public void onLoaded(V value, Object param) {

    }

    /**
     * With no loader this returns null, and the get methods then store nothing.
     */
    public V loadValue(K key) {
        if (loader != null) {
            return loader.load(key);
        }
        return null;
    }

    public V getCachedOrLoad(K key) {
        V value;
        synchronized (map) {
            value = map.get(key);
            // Null values are never stored, so a key whose load returns null is loaded again on
            // every call.
            if (value == null) {
                value = loadValue(key);
                if (value != null) {
                    map.put(key, value);
                }
            }
            // Called on hits and misses alike, while still holding the lock, and possibly with
            // null.
            onLoaded(value, null);
            return value;
        }
    }

    public V getWithArg(K key, Object param) {
        V value;
        synchronized (map) {
            value = map.get(key);
            if (value == null) {
                value = loadValue(key);
                if (value != null) {
                    map.put(key, value);
                }
            }
            onLoaded(value, param);
            return value;
        }
    }

    public V replace(K key, V value) {
        synchronized (map) {
            return map.put(key, value);
        }
    }

    @Deprecated
    public V lookup(K key) {
        synchronized (map) {
            return map.get(key);
        }
    }

    public V remove(K key) {
        synchronized (map) {
            return map.remove(key);
        }
    }
}
