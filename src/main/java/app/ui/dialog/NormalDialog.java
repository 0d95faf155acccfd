/*
 * Dialog view for RichTextDialog models. onCreate inflates the normal layout into a dialog that
 * cannot be cancelled. onModelBound binds the model and makes links in the content text tappable.
 * onStateChanged replays a button choice as a click on the cancel or confirm view.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import app.ui.binding.DialogNormalLayoutBinding;
import app.ui2.DialogModel;
import app.ui2.ModelDialog;

import com.bs.cvoice.R;

public class NormalDialog extends ModelDialog {
    public DialogNormalLayoutBinding binding;

    public NormalDialog(@NonNull final Context context) {
        super(context, R.style.Theme_AppCompat_Light_Dialog);
    }

    @Override
    public void onModelBound(DialogModel model) {
        if (model instanceof RichTextDialog) {
            binding.setInfo((RichTextDialog) model);
            // Without LinkMovementMethod, the ClickableSpans built by RichTextDialog.getMessage
            // would not receive taps.
            binding.contentText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @Override
    public void onStateChanged(int observeState) {
        // Makes sure onCreate has run so binding is not null before performClick; unmatched states
        // are ignored.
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

    /**
     * Ignores the window manager and always reports WRAP_CONTENT.
     */
    public int getWidth(WindowManager windowManager) {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_normal_layout, null, false);
        final View content = binding.getRoot();
        setContentView(content);
        setCancelable(false);
    }
}
