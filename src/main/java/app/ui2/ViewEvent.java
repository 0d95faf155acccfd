/*
 * Records which button of a DialogModel was pressed, with checks against the standard negative and
 * positive button ids, and a cancel that dismisses the model.
 */
package app.ui2;

import android.content.DialogInterface;

public class ViewEvent {
	private int resultCode;
	private DialogModel model;

	public ViewEvent(DialogModel model, int resultCode) {
		this.resultCode = resultCode;
		this.model = model;
	}

	public void cancel() {
		model.dismiss();
	}

	public boolean isRejected() {
		return resultCode == DialogInterface.BUTTON_NEGATIVE;
	}

	public boolean isConfirmed() {
		return resultCode == DialogInterface.BUTTON_POSITIVE;
	}

	public <T extends DialogModel> T getModel() {
		return (T) model;
	}

	public int getResultCode() {
		return resultCode;
	}
}
