/*
 * Dialog view for MessageDialog models, whose content lives inside a container in the simple
 * layout. All three setContentView overrides replace the container's children, so a model's custom
 * layoutRes swaps the body while the outer frame stays. Button states are forwarded to the model
 * through notifyClick instead of simulated taps.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import app.ui.binding.DialogSimpleBinding;
import app.ui2.DialogModel;
import app.ui2.ModelDialog;

import com.bs.cvoice.R;

public class SimpleDialog extends ModelDialog {
    public DialogSimpleBinding binding;

    public SimpleDialog(@NonNull final Context context) {
        super(context, R.style.Theme_AppCompat_Light_Dialog);
    }

    @Override
    public void onModelBound(DialogModel model) {
        if (model instanceof MessageDialog) {
            binding.setInfo((MessageDialog) model);
            binding.contentText.setMovementMethod(LinkMovementMethod.getInstance());
            // A non-zero layoutRes goes through the overridden setContentView, which replaces the
            // default container content after the binding is set.
            if (((MessageDialog) model).layoutRes != 0) {
                setContentView(((MessageDialog) model).layoutRes);
            }
        }
    }

    @Override
    public void onStateChanged(int observeState) {
        // create() makes sure binding exists before its views are passed to notifyClick.
        create();
        switch (observeState) {
            case Dialog.BUTTON_NEGATIVE:
                getModel().notifyClick(binding.cancelText, observeState);
                break;
            case Dialog.BUTTON_POSITIVE:
                getModel().notifyClick(binding.confirmText, observeState);
                break;
        }
    }

    public int getWidth(WindowManager windowManager) {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_simple, null, false);
        final View content = binding.getRoot();
        // Must call super: the overrides below add views into binding.container, which would place
        // the root inside its own child.
        super.setContentView(content);
        getWindow().setBackgroundDrawable(null);
        setCancelable(false);
    }

    @Override
    public void setContentView(int layoutResID) {
        binding.container.removeAllViews();
        // With attachToRoot true, the inflated views are added to the container and take its
        // layout params.
        LayoutInflater.from(getContext()).inflate(layoutResID, binding.container, true);
    }

    @Override
    public void setContentView(@NonNull View view) {
        binding.container.removeAllViews();
        binding.container.addView(view);
    }

    @Override
    public void setContentView(@NonNull View view, @Nullable ViewGroup.LayoutParams params) {
        binding.container.removeAllViews();
        binding.container.addView(view, params);
    }
}
