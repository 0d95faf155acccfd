package app.prefs;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import java.util.Set;

import app.task.AppExecutors;
import app.task.ObservableData;

/**
 * Provides access to a particular preference by key.
 *
 *
 * @param <T> the type of the value stored in the preference
 */


public class AsyncPref<T> extends ObservableData<T> implements Runnable {


    // * FIELDS ****************************************************************

    private final JsonPrefs prefs;
    private final String key;
    private final T defaultValue;
    private final Class<?> valueType;


    // * CONSTRUCTORS **********************************************************


    /**
     * Constructs a preference with the specified name and default value.
     * The initial read is handed to an executor when an instance is created.
     *
     * @param prefs     The preferences to read from (and write to).
     * @param key       The preference key to access. The preference file may not exist yet.
     * @param cls       that represents the data type of this preference.
     * @param defaultVal to use if the preference is missing.
     */


    public AsyncPref(JsonPrefs prefs, String key, Class<T> cls, T defaultVal) {
        this.prefs = prefs;
        this.key = key;
        this.valueType = cls;
        this.defaultValue = defaultVal;
        // run() does the initial read, so every field must be assigned before this line.
        AppExecutors.getDirectExecutor().execute(this);
    }


    /**
     * Constructs a preference with the specified name and default value.
     *
     * @param prefs        The preferences to read from (and write to).
     * @param key          The preference key to access. The preference file may not exist yet.
     * @param defaultValue The default value; its class decides the stored type.
     */
    @SuppressWarnings("unchecked")
    public AsyncPref(JsonPrefs prefs, String key, @NonNull T defaultValue) {

        this.prefs = prefs;
        this.key = key;
        // defaultValue must be non-null. getClass gives the boxed runtime class, for example
        // Integer.class, never int.class. Any set is stored under the Set interface.
        this.valueType = defaultValue instanceof Set ? Set.class : defaultValue.getClass();
        this.defaultValue = defaultValue;
        // perform initial read
        AppExecutors.getDirectExecutor().execute(this);
    }


    // *************************************************************************

    @Override
    public void postValue(T value) {
        // Store first, then notify, so an observer that reads the preferences sees the new value.
        writeValue(value); // store the value
        super.postValue(value); // notify observers
    }


    /**
     * Writes the {@code newValue} to a preference {@code key}, using the
     * appropriate {@link SharedPreferences.Editor editor.put}.
     */
    public void writeValue(T newValue) {
        SharedPreferences.Editor editor = prefs.edit();
        // Types outside these branches put nothing, but apply() still runs and rewrites the file
        // unchanged.
        Class<?> type = valueType;
        //noinspection unchecked
        if (type == Integer.class || type == int.class) {
            // Unboxing casts: a null newValue throws NullPointerException in the int, boolean,
            // float and long branches.
            editor.putInt(key, (int) newValue);
        } else if (type == String.class) {
            editor.putString(key, (String) newValue);
        } else if (type == Boolean.class || type == boolean.class) {
            editor.putBoolean(key, (boolean) newValue);
        } else if (type == Float.class || type == float.class) {
            editor.putFloat(key, (float) newValue);
        } else if (type == Long.class || type == long.class) {
            editor.putLong(key, (long) newValue);
        } else if (type == Set.class) {
            editor.putStringSet(key, (Set<String>) newValue);
        }
        editor.apply();
    }


    /**
     * Reads the value of preference {@code key} (falling back to {@code defaultValue}),
     * using the appropriate {@link SharedPreferences#getInt(String, int) get},
     * and posts it to observers if one was read.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        T value = null;
        Class<?> type = valueType;
        if (type == Integer.class || type == int.class) {
            // The default is unboxed here too, so a null default throws for numeric and boolean
            // types.
            value = (T) Integer.valueOf(prefs.getInt(key, (Integer) defaultValue));

        } else if (type == String.class) {
            value = (T) prefs.getString(key, (String) defaultValue);

        } else if (type == Boolean.class || type == boolean.class) {
            value = (T) Boolean.valueOf(prefs.getBoolean(key, (Boolean) defaultValue));

        } else if (type == Float.class || type == float.class) {
            value = (T) Float.valueOf(prefs.getFloat(key, (Float) defaultValue));

        } else if (type == Long.class || type == long.class) {
            value = (T) Long.valueOf(prefs.getLong(key, (Long) defaultValue));

        } else if (type == Set.class) {
            value = (T) prefs.getStringSet(key, (Set<String>) defaultValue);

        }
        // Uses super.postValue so the value just read is not written back. A null string or set,
        // or an unmatched type, posts nothing.
        if (value != null) {
            super.postValue(value);
        }
    }
}
