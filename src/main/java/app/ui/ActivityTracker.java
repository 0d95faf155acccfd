/*
 * Tracks app activities and floating windows in static state fed by the lifecycle callbacks, so
 * any code can ask which screen is showing. The callbacks put each AppCompatActivity at the front
 * of a list when it is created, drop it when it is destroyed, and hold the last started activity
 * until it stops. Callers register floating windows separately and attach a DisplayTarget to a
 * window token. getCurrentMessage finds the token of the current activity, or else of a floating
 * window, and looks up its target.
 */
package app.ui;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.IBinder;

import ui.overlay.FloatingWindow;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityTracker {
	/**
	 * Only instances of AppCompatActivity are added. The newest is at index 0.
	 */
	private static final List<Activity> ACTIVITIES = new ArrayList<>();
	/**
	 * Set when an activity starts and cleared only when that same activity stops; e.g. A starts, B
	 * starts, A stops leaves B here.
	 */
	private static Activity currentActivity;

	/**
	 * Windows in registration order; addWindow appends, so index 0 is the earliest one still
	 * registered.
	 */
	private final static List<FloatingWindow> sWindows = new ArrayList<>();

	public static Activity getCurrentActivity() {
		return currentActivity;
	}

	public static Activity setCurrentActivity(Activity currentActivity) {
		ActivityTracker.currentActivity = currentActivity;
		return currentActivity;
	}

	/**
	 * Returns the live list itself, so callers see later lifecycle changes, and any change they
	 * make alters the tracking.
	 */
	public static List getActivities() {
		return ACTIVITIES;
	}

	public static class DisplayTarget {
		public static final int PAGE = 0, DIALOG = 1, FLOAT = 2;
		public int kind;
		public String targetName;

		public DisplayTarget(int kind, String targetName) {
			this.kind = kind;
			this.targetName = targetName;
		}

		public String getKindName() {
			if (kind == PAGE) {
				return "页面";
			}
			if (kind == DIALOG) {
				return "对话框";
			}
			if (kind == FLOAT) {
				return "悬浮窗";
			}
			// Kinds other than the three constants fall back to their number, e.g. 5 gives "5".
			return String.valueOf(kind);
		}
	}

	/**
	 * One target per token; a second put for the same token replaces the first, whatever its kind.
	 */
	private final static Map<IBinder, DisplayTarget> messageByToken = new HashMap<>();

	public static void putPageMessage(IBinder token, String message) {
		messageByToken.put(token, new DisplayTarget(DisplayTarget.PAGE, message));
	}

	public static void putFloatMessage(IBinder token, String message) {
		messageByToken.put(token, new DisplayTarget(DisplayTarget.FLOAT, message));
	}

	public static void putDialogMessage(IBinder token, String message) {
		messageByToken.put(token, new DisplayTarget(DisplayTarget.DIALOG, message));
	}

	public static void removeMessage(IBinder token) {
		messageByToken.remove(token);
	}

	@MainThread
	public static void finishAllActivities() {
		for (Activity activity : ACTIVITIES) {
			// Activities already finishing are skipped so finish is not called on them again.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	@MainThread
	public static Activity getTopActivity() {
		// Index 0 holds the newest, so this yields the most recently created activity that is not
		// finishing, or null when all are.
		for (Activity activity : ACTIVITIES) {
			if (!activity.isFinishing()) {
				return activity;
			}
		}

		return null;
	}

	@MainThread
	public static FloatingWindow getTopWindow() {
		for (FloatingWindow window : sWindows) {
			// Returns the first element, the earliest registered window, or null when none is
			// registered.
			return window;
		}
		return null;
	}

	@MainThread
	public static Activity getResumedActivity() {
		return currentActivity;
	}

	/**
	 * @return 获取当前对话框或者窗口的消息
	 */
	public static DisplayTarget getCurrentMessage() {
		Activity activity = getResumedActivity();
		IBinder token;
		if (activity != null) {
			// A current activity wins over any floating window; its decor view token is the key
			// looked up in the message map.
			token = activity.getWindow().getDecorView().getWindowToken();
		} else {
			FloatingWindow window = getTopWindow();
			token = window != null ? window.getContainer().getWindowToken() : null;
		}
		return getMessage(token);
	}

	public static DisplayTarget getMessage(IBinder token) {
		if (token == null) {
			return null;
		}
		return messageByToken.get(token);
	}

	public static void addWindow(FloatingWindow window) {
		sWindows.add(window);
	}

	public static void removeWindow(FloatingWindow window) {
		sWindows.remove(window);
	}

	public static final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
		@Override
		public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
			if (activity instanceof AppCompatActivity) {
				// Inserting at 0 keeps the newest first, which getTopActivity relies on.
				ACTIVITIES.add(0, activity);
			}
		}

		@Override
		public void onActivityStarted(@NonNull Activity activity) {
			setCurrentActivity(activity);
		}

		@Override
		public void onActivityResumed(@NonNull Activity activity) {

		}

		@Override
		public void onActivityPaused(@NonNull Activity activity) {

		}

		@Override
		public void onActivityStopped(@NonNull Activity activity) {
			if (getCurrentActivity() == activity) {
				setCurrentActivity(null);
			}
		}

		@Override
		public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

		}

		@Override
		public void onActivityDestroyed(@NonNull Activity activity) {
			if (activity instanceof AppCompatActivity) {
				ACTIVITIES.remove(activity);
			}
		}
	};
}
