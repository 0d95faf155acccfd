/*
 * A Dialog that renders a DialogModel and can be rebound to other models. bindModel hands the
 * previous model's onDialogDismissed this dialog, creates the dialog, lets the new model attach,
 * and runs the onModelBound hook. While attached to a window, it records its title in
 * ActivityTracker under its window token.
 */
package app.ui2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import app.ui.ActivityTracker;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class ModelDialog extends Dialog {
	private DialogModel model;

	public ModelDialog(@NonNull Context context) {
		super(context);
	}

	public ModelDialog(@NonNull Context context, boolean cancelable,
			@Nullable OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public ModelDialog(@NonNull Context context, int themeResId) {
		super(context, themeResId);
	}

	/**
	 * Falls back to the class name when there is no model or the model has no title.
	 */
	public String getDialogTitle() {
		DialogModel model = getModel();
		if (model != null) {
			String title = model.getTitle();
			if (title != null) return title;
		}
		return getClass().getName();
	}

	public void onModelBound(DialogModel model) {

	}

	public void onModelUnbound(DialogModel model) {

	}

	/**
	 * Receives the model's state. attachDialog passes only nonzero values, while setState passes
	 * any value.
	 */
	public abstract void onStateChanged(int i);

	@Override
	public void dismiss() {
		super.dismiss();
	}

	public DialogModel getModel() {
		return model;
	}

	/**
	 * create() runs before attachDialog, so the views exist before show or onStateChanged reaches
	 * them. Passing null only unbinds.
	 */
	public final void bindModel(DialogModel model) {
		DialogModel previous = this.model;
		if (previous != null) {
			previous.onDialogDismissed(this);
			onModelUnbound(this.model);
		}
		this.model = model;
		if (model != null) {
			create();
			model.attachDialog(this);
			onModelBound(model);
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		ActivityTracker.putDialogMessage(getWindow().getDecorView().getWindowToken(),
				getDialogTitle());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		ActivityTracker.removeMessage(getWindow().getDecorView().getWindowToken());
	}

	@Override
	public void show() {
		super.show();
	}
}
