/*
 * Base for view models that send toast text and DialogState status codes to their host and route
 * permission, activity-result and dialog requests through a PermissionHost. The post methods
 * publish with postValue; showInfo, showWarning, showError and postStatusMessage publish with
 * setValue. By the calling methods, 1 means info, 2 warning, 3 error and 5 dismissal. hostModel is
 * set only once, by whichever of attachHostModel, bindActivity or bindFragment runs first.
 */
package app.ui2;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import app.ui.binding2.SimpleLiveData;

public abstract class BaseViewModel extends HostedViewModel {
	private Object data;
	private PermissionHost hostModel;
	private final SimpleLiveData<String> textMessages = new SimpleLiveData<>();
	private final SimpleLiveData<DialogState> statusMessages = new SimpleLiveData<>();

	/**
	 * A thread without a Looper gets null from myLooper, so it also fails this check. methodName
	 * only fills in the exception message.
	 */
	public static void checkMainThread(String methodName) {
		if (Looper.getMainLooper() != Looper.myLooper()) {
			throw new IllegalStateException("Cannot invoke " + methodName + " on a background thread");
		}
	}

	public void showInfo(String text) {
		postStatusMessage(1, text);
	}

	public LiveData<String> getTextMessages() {
		return textMessages;
	}

	public LiveData<DialogState> getStatusMessages() {
		return statusMessages;
	}

	public void onAttached() {

	}

	public void postDismiss() {
		postStatus(5, null);
	}

	/**
	 * In this method and the other Res variants, the message is dropped without an error when
	 * getApp returns null.
	 */
	public void showErrorRes(int textRes) {
		Application app = getApp();
		if (app != null) showError(app.getString(textRes));
	}

	public void showError(String text) {
		postStatus(3, text);
	}

	public void postInfoRes(int textRes) {
		Application app = getApp();
		if (app != null) postInfo(app.getString(textRes));
	}

	public void postInfo(String text) {
		postStatus(1, text);
	}

	public void postTextRes(int textRes) {
		Application app = getApp();
		if (app != null) postText(app.getString(textRes));
	}

	public void postText(String text) {
		// postValue can be called from any thread. When several values are posted before the main
		// thread runs, LiveData delivers only the last one.
		textMessages.postValue(text);
	}

	public void postWarningRes(int textRes) {
		Application app = getApp();
		if (app != null) postWarning(app.getString(textRes));
	}

	public void postWarning(String text) {
		postStatus(2, text);
	}

	/**
	 * Builds the same DialogState as postStatusMessage but publishes through postValue instead of setValue.
	 */
	public void postStatus(int status, String message) {
		statusMessages.postValue(new DialogState(status, message));
	}

	/**
	 * hostModel must already be set by attachHostModel, bindActivity or bindFragment, because all
	 * the route methods dereference it.
	 */
	public void removeDialog(DialogModel dialogModel) {
		hostModel.removeDialogResult(dialogModel);
	}

	public ActivityResultModel routeActivityResult(ActivityResultModel resultModel) {
		return hostModel.addActivityResult(resultModel);
	}

	public DialogModel routeDialog(DialogModel dialogModel) {
		return hostModel.addDialogResult(dialogModel);
	}

	public PermissionModel routePermissionModel(PermissionModel permission) {
		return hostModel.addPermissionModel(permission);
	}

	public void setData(Object data) {
		this.data = data;
	}

	public void showWarning(String text) {
		postStatusMessage(2, text);
	}

	public void postStatusMessage(int status, String message) {
		// setValue delivers to active observers right away, while postStatus waits for the main
		// thread.
		statusMessages.setValue(new DialogState(status, message));
	}

	@Override
	public void bindActivity(HostActivity activity) {
		super.bindActivity(activity);
		// An existing host is kept. findViewModel only finds a PermissionHost that the activity
		// already made through createViewModel.
		if (hostModel == null)
			hostModel = activity.findViewModel(PermissionHost.class);
	}

	@Override
	public void bindFragment(HostFragment fragment) {
		super.bindFragment(fragment);
		if (hostModel == null)
			hostModel = fragment.findViewModel(PermissionHost.class);
	}

	/**
	 * Only a call made while hostModel is null has any effect, and that call runs onAttached. A
	 * null argument still runs onAttached but leaves hostModel unset, so a later call runs
	 * onAttached again.
	 */
	public final void attachHostModel(PermissionHost permissionHostModel) {
		if (hostModel == null){
			hostModel = permissionHostModel;
			onAttached();
		}
	}

	/**
	 * Main-thread only; postDismiss sends the same status 5 through postStatus instead.
	 */
	public void dismissWithMessage() {
		checkMainThread("dismiss");
		statusMessages.setValue(new DialogState(5, null));
	}

	public void showPersistentError(String string) {
		postStatusMessage(3, string);
	}

	/**
	 * The cast is unchecked, so a type mismatch shows up as a ClassCastException where the caller
	 * assigns the result, not here.
	 */
	public <T> T getData() {
		return (T) data;
	}

	public void showEmptyInfo() {
		postStatusMessage(1, null);
	}
}
