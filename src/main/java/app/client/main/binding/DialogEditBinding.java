package app.client.main.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.ui.dialog.InputDialog;

/**
 * Binding of dialog_edit: a title, the input text and the two buttons of an InputDialog.
 */
public abstract class DialogEditBinding extends ViewDataBinding {

    @Bindable public InputDialog info;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final EditText inputEdit;

    @NonNull
    public final TextView cancelText;

    @NonNull
    public final TextView confirmText;

    public DialogEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView titleText, EditText inputEdit, TextView cancelText, TextView confirmText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.inputEdit = inputEdit;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
    }

    public abstract void setInfo(@Nullable InputDialog info);
}
