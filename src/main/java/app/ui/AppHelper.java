/*
 * Holds app-wide helpers: the Application set by init, toasts, preference files and cached
 * preference values. init must run first, since it stores the Application, registers the activity
 * tracker callbacks, fixes the preferences directory and creates the network state. Toast requests
 * go through a live data queue whose permanent observer cancels the current toast before showing a
 * new one, so only one toast is shown at a time.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.SharedPreferences;
import android.widget.Toast;

import app.task.AppExecutors;
import app.task.LoadingCache;
import app.task.NetworkStateLiveData;
import app.ui.binding2.SimpleLiveData;
import app.prefs.JsonPrefs;
import app.prefs.PrefValue;
import androidx.lifecycle.Observer;

import java.io.File;

public class AppHelper {
	private static Toast toast;
	private static final LoadingCache<String, PrefValue<?>> valueCache = new LoadingCache<>();
	private static Application app;
	private static File prefsDir;
	@SuppressLint("StaticFieldLeak")
	private static NetworkStateLiveData networkState;
	private static final SimpleLiveData<String> messageQueue = new SimpleLiveData<>();

	public static Toast setToast(Toast toast) {
		AppHelper.toast = toast;
		return toast;
	}

	public static Toast getToast() {
		return toast;
	}

	public static Application getApplication() {
		return app;
	}

	public static File getPrefsDir() {
		return prefsDir;
	}

	public static void cancelToast() {
		// A null message reaches the observer, which cancels the current toast and creates none.
		showToast(null);
	}


	public static JsonPrefs getFileRef(String name) {
		// Served by a different cache and loader from getFile, so the same name yields separately
		// loaded objects from the two methods.
		return persistentFiles.getCachedOrLoad(name);
	}

	public static Application getAppContext() {
		return app;
	}

	static {
		messageQueue.observeForever(new Observer<String>() {
			@Override
			public void onChanged(String it) {
				if (getToast() != null) {
					getToast().cancel();
				}
				if (it != null) {
					setToast(Toast.makeText(AppHelper.getApplication(), it, Toast.LENGTH_SHORT));
					getToast().show();
				}
			}
		});
	}

	public static void init(Application application) {
		AppHelper.app = application;
		app.registerActivityLifecycleCallbacks(ActivityTracker.lifecycleCallbacks);
		prefsDir = new File(application.getFilesDir(), "preferences");
		networkState = new NetworkStateLiveData(application);
	}

	public static NetworkStateLiveData getNetworkState() {
		return networkState;
	}

	private static final LoadingCache<String, JsonPrefs> files = new LoadingCache<>(new LoadingCache.Loader<String, JsonPrefs>() {
		@Override
		public JsonPrefs load(String name) {
			// A leading slash marks an absolute path; any other name is resolved under the
			// preferences directory set by init.
			if (name.startsWith("/")) {
				return new JsonPrefs(new File(name));
			} else {
				return new JsonPrefs(new File(getPrefsDir(), name));
			}
		}
	});

	private static final LoadingCache<String, JsonPrefs> persistentFiles = new LoadingCache<>(new LoadingCache.Loader<String, JsonPrefs>() {
		@Override
		public JsonPrefs load(String name) {
			if (name.startsWith("/")) {
				return new JsonPrefs(new File(name), true, true);
			} else {
				return new JsonPrefs(new File(getPrefsDir(), name), true, true);
			}
		}
	});

	public static JsonPrefs getFile(String name) {
		return files.getCachedOrLoad(name);
	}

	public static void showToast(String message) {
		// setValue is used on the main thread and postValue on any other, so both thread cases are
		// handled.
		if (AppExecutors.isMainThread()) {
			messageQueue.setValue(message);
		} else {
			messageQueue.postValue(message);
		}
	}

	public static SharedPreferences getSharedPreferences(String name) {
		// Mode 0 is Context.MODE_PRIVATE.
		return getApplication().getSharedPreferences(name, 0);
	}

	public static <T> PrefValue<T> getPreference(String preferenceName, String key, T defaultValue) {
		String cacheKey = preferenceName + key;
		// Locking the cache makes the check and insert one step, so concurrent callers for the
		// same key get one shared PrefValue.
		synchronized (valueCache) {
			PrefValue<T> val = (PrefValue<T>) valueCache.peek(cacheKey);
			if (val == null) {
				// The value type follows the default's runtime class, e.g. a default of 5 gives
				// Integer.class; a null default falls back to String.
				Class type = defaultValue == null ? String.class : defaultValue.getClass();
				val = new PrefValue<>(preferenceName, key, type, defaultValue);
				valueCache.replace(cacheKey, val);
			}
			return val;
		}
	}
}
