/*
 * Keeps one dialog's state apart from its ModelDialog view, so the state carries over to a new
 * dialog instance. The state is the last button pressed or state set, whether the dialog was
 * dismissed, and its title. notifyClick records the button, runs the onViewEvent hook and posts a
 * ViewEvent. attachDialog replays the state onto the next dialog that attaches.
 */
package app.ui2;

import android.app.Dialog;
import android.text.Editable;
import android.text.Html;
import android.view.View;

import app.task.ObservableData;

import org.xml.sax.XMLReader;

public abstract class DialogModel extends ViewModelHolder implements Html.TagHandler {
	private final ObservableData<ViewEvent> events = new ObservableData<>();
	private ModelDialog dialog;
	private String title;
	private boolean dismissed;
	private boolean started;
	private int state;

	public DialogModel() {

	}

	public DialogModel(String title) {
		this.title = title;
	}

	public ObservableData<ViewEvent> getEvents() {
		return events;
	}

	/**
	 * This only acts when the given dialog is still the attached one. A stale dialog reporting
	 * late leaves a newer attachment untouched.
	 */
	public void onDialogDismissed(ModelDialog dialog) {
		if (this.dialog == dialog) {
			dialog.dismiss();
			this.dialog = null;
		}
	}

	public void dismiss() {
		dismissed = true;
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		BaseViewModel owner = getOwner();
		if (owner != null) {
			owner.removeDialog(this);
		}
	}

	public final void notifyClick(View view, int buttonId) {
		started = true;
		state = buttonId;
		onViewEvent(view, buttonId);
		events.postValue(new ViewEvent(this, buttonId));
	}

	public abstract ModelDialog createDialog(HostActivity hostActivity);

	public String getTitle() {
		return title;
	}

	@Override
	public void handleTag(boolean opening, String tag, Editable output,
			XMLReader xmlReader) {

	}

	public boolean hasState() {
		return state != 0;
	}

	public void onViewEvent(View view, int buttonId) {

	}

	public void setState(int state) {
		this.state = state;
		if (dialog != null){
			dialog.onStateChanged(state);
		}
	}

	public final Dialog getDialog() {
		return dialog;
	}

	/**
	 * started marks a click since the last attach, and that click's state is cleared so a
	 * reattached dialog shows fresh. A nonzero state from setState goes to onStateChanged instead
	 * of show. Once dismissed, the model dismisses any new dialog.
	 */
	public final void attachDialog(ModelDialog dialog) {
		this.dialog = dialog;
		if (started){
			started = false;
			state = 0;
		}
		if (state != 0){
			dialog.onStateChanged(state);
		} else if (!dismissed){
			dialog.show();
		} else dialog.dismiss();
	}

	public int getState() {
		return state;
	}
}
