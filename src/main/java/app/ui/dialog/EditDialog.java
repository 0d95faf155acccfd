/*
 * Dialog view for InputDialog models. onCreate inflates the edit layout into a dialog that cannot
 * be cancelled. onModelBound hands an InputDialog to the binding. onStateChanged replays a
 * negative or positive button choice as a click on the matching cancel or confirm text view.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import app.client.main.binding.DialogEditBinding;
import app.ui2.DialogModel;
import app.ui2.ModelDialog;

import com.bs.cvoice.R;

public class EditDialog extends ModelDialog {
    public DialogEditBinding binding;

    public EditDialog(@NonNull final Context context) {
        super(context, R.style.Theme_AppCompat_Light_Dialog);
    }

    @Override
    public void onModelBound(DialogModel model) {
        if (model instanceof InputDialog) {
            binding.setInfo((InputDialog) model);
        }
    }

    @Override
    public void onStateChanged(int observeState) {
        // Makes onCreate run if it has not run yet, so binding exists before the clicks below; any
        // other state value falls through and does nothing.
        create();
        switch (observeState) {
            case Dialog.BUTTON_NEGATIVE:
                binding.cancelText.performClick();
                break;
            case Dialog.BUTTON_POSITIVE:
                binding.confirmText.performClick();
                break;
        }
    }

    public int getWidth(WindowManager windowManager) {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_edit, null, false);
        final View content = binding.getRoot();
        setContentView(content);
        // The back key and outside touches no longer dismiss the dialog.
        setCancelable(false);
    }
}
