/*
 * Gives typed access to the dialog_simple layout and holds the MessageDialog whose texts it shows.
 * The layout has a FrameLayout container plus title, message, confirm and cancel text views.
 * setInfo is left to the subclass so it can mark the binding dirty and request a rebind; assigning
 * the public info field skips that step. The static factories inflate or attach the layout, and
 * the versions without a component pass DataBindingUtil's default component.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ui.dialog.MessageDialog;
import com.bs.cvoice.R;

public abstract class DialogSimpleBinding extends ViewDataBinding {

    /**
     * Null is allowed. The subclass then binds null texts and ignores clicks.
     */
    @Bindable public MessageDialog info;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final TextView confirmText;

    @NonNull
    public final TextView cancelText;

    @NonNull
    public final TextView contentText;

    @NonNull
    public final TextView titleText;

    /**
     * The subclass passes these views from slots 5, 2, 3, 4 and 1 in that order. Reordering the
     * parameters means changing that call as well.
     */
    public DialogSimpleBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FrameLayout container, TextView confirmText, TextView cancelText,
            TextView contentText, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.contentText = contentText;
        this.titleText = titleText;
    }

    public abstract void setInfo(@Nullable MessageDialog info);

    @Nullable
    public MessageDialog getInfo() {
        return info;
    }

    @Deprecated
    @NonNull
    public static DialogSimpleBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and no attach, so the caller places the returned root view.
        return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_simple, null, false, component);
    }

    public static DialogSimpleBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogSimpleBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view came from dialog_simple.
        return (DialogSimpleBinding)ViewDataBinding.bind(component, view, R.layout.dialog_simple);
    }

    @NonNull
    public static DialogSimpleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogSimpleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,  boolean attachToRoot) {
        // Forwards with the default component and attaches to root only when attachToRoot is true.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogSimpleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,  boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_simple, root, attachToRoot, component);
    }
}
