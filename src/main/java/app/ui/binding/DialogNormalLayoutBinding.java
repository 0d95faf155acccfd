/*
 * Gives typed access to the four text views of the dialog_normal_layout layout and holds the
 * RichTextDialog they show. The static inflate and bind methods create or attach a binding for
 * that layout. The versions without a component argument pass DataBindingUtil's default component
 * to the versions that take one. Writes to info should go through setInfo, which the subclass
 * implements to schedule a rebind; assigning the public field directly skips that scheduling.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ui.dialog.RichTextDialog;
import com.bs.cvoice.R;

public abstract class DialogNormalLayoutBinding extends ViewDataBinding {

    /**
     * May be null. The subclass then binds null texts and ignores clicks.
     */
    @Bindable public RichTextDialog info;

    @NonNull
    public final TextView cancelText;

    @NonNull
    public final TextView confirmText;

    @NonNull
    public final TextView contentText;

    @NonNull
    public final TextView titleText;

    /**
     * The views arrive already located by the subclass. _localFieldCount is the number of observed
     * fields, and the subclass passes 0.
     */
    public DialogNormalLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView cancelText, TextView confirmText, TextView contentText, TextView titleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.contentText = contentText;
        this.titleText = titleText;
    }

    public abstract void setInfo(@Nullable RichTextDialog info);

    @Nullable
    public RichTextDialog getInfo() {
        return info;
    }

    /**
     * Inflates the layout under root with the default binding component, attaching it only when
     * attachToRoot is true.
     */
    @NonNull
    public static DialogNormalLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,  boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogNormalLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogNormalLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,  boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_normal_layout, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static DialogNormalLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null root with attach set to false inflates the layout with no parent, so the caller
        // must add the returned root view itself.
        return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_normal_layout, null, false, component);
    }

    /**
     * Attaches to a view already inflated from dialog_normal_layout. The cast in the overload
     * below assumes the view came from that layout.
     */
    public static DialogNormalLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogNormalLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        return (DialogNormalLayoutBinding)ViewDataBinding.bind(component, view, R.layout.dialog_normal_layout);
    }
}
