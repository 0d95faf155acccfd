/*
 * Keeps one SharedPreferences entry, chosen by file name and key, in step with an observable
 * value. Each constructor hands the object to the executor from AppExecutors.getDirectExecutor.
 * That executor's call to run reads the stored entry, or the default, and publishes it without
 * writing it back. A later postValue first stores the new value and then publishes it. Reads and
 * writes pick the typed SharedPreferences call from valueType: int, String, boolean, float, long
 * or string set.
 */
package app.prefs;

import android.content.SharedPreferences;

import app.task.AppExecutors;
import app.task.ObservableData;
import app.ui.AppHelper;

import androidx.annotation.NonNull;

import java.util.Set;

public class PrefValue<T> extends ObservableData<T> implements Runnable {
    private final String name;
    private final String key;
    /**
     * Selects the typed get and put calls. An unsupported type makes loads post nothing and saves
     * write nothing.
     */
    private final Class<?> valueType;
    private final T defaultValue;

    public PrefValue(String name, String key, Class<T> type, T defaultValue) {
        this.name = name;
        this.key = key;
        this.valueType = type;
        this.defaultValue = defaultValue;
        AppExecutors.getDirectExecutor().execute(this);
    }

    public PrefValue(String name, String key, @NonNull T defaultValue) {
        this.name = name;
        this.key = key;
        // Infers the stored type from the default's runtime class. A default of 5 selects the int
        // calls, and a HashSet default reaches the Set branch through isAssignableFrom.
        this.valueType = defaultValue.getClass();
        this.defaultValue = defaultValue;
        AppExecutors.getDirectExecutor().execute(this);
    }

    @Override
    public void postValue(T value) {
        saveValue(value);
        super.postValue(value);
    }

    public void saveValue(T value) {
        SharedPreferences.Editor editor = AppHelper.getSharedPreferences(this.name).edit();
        Class<?> type = this.valueType;
        if (type == Integer.class || type == Integer.TYPE) {
            editor.putInt(this.key, ((Integer) value).intValue());
        } else if (type == String.class) {
            editor.putString(this.key, (String) value);
        } else if (type == Boolean.class || type == Boolean.TYPE) {
            editor.putBoolean(this.key, ((Boolean) value).booleanValue());
        } else if (type == Float.class || type == Float.TYPE) {
            editor.putFloat(this.key, ((Float) value).floatValue());
        } else if (type == Long.class || type == Long.TYPE) {
            editor.putLong(this.key, ((Long) value).longValue());
        } else if (Set.class.isAssignableFrom(type)) {
            editor.putStringSet(this.key, (Set) value);
        }

        // apply stores the edit asynchronously. With an unsupported type the editor carries no
        // change.
        editor.apply();
    }

    @Override
    public void run() {
        SharedPreferences preferences = AppHelper.getSharedPreferences(this.name);
        Class<?> type = this.valueType;
        Object value = null;
        if (type == Integer.class || type == Integer.TYPE) {
            value = preferences.getInt(this.key, (Integer) this.defaultValue);
        } else if (type == String.class) {
            value = preferences.getString(this.key, (String) this.defaultValue);
        } else if (type == Boolean.class || type == Boolean.TYPE) {
            value = preferences.getBoolean(this.key, (Boolean) this.defaultValue);
        } else if (type == Float.class || type == Float.TYPE) {
            value = preferences.getFloat(this.key, (Float) this.defaultValue);
        } else if (type == Long.class || type == Long.TYPE) {
            value = preferences.getLong(this.key, (Long) this.defaultValue);
        } else if (Set.class.isAssignableFrom(type)) {
            value = preferences.getStringSet(this.key, (Set) this.defaultValue);
        }

        // A missing String or string-set entry with a null default, or an unsupported type, leaves
        // value null, so nothing is posted.
        if (value != null) {
            // Posts through the parent directly, so loading does not run saveValue and rewrite the
            // same entry.
            super.postValue((T) value);
        }
    }
}
