/*
 * Gives typed access to the views of the dialog_send_other layout: two icons, their two labels and
 * a title. The binding has no bindable variables, so nothing is written to these views through it.
 * The inflate and bind methods without a component argument forward DataBindingUtil's default
 * component to the versions that take one. Those versions create or look up the binding for that
 * layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bs.cvoice.R;

public abstract class DialogSendOtherBinding extends ViewDataBinding {

    @NonNull
    public final ImageView qqIcon;

    @NonNull
    public final ImageView wechatIcon;

    @NonNull
    public final TextView qqText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView wechatText;

    /**
     * Receives the views already located by the subclass in the order icon, icon, label, title,
     * label. The arguments must keep this order to match the fields they fill.
     */
    public DialogSendOtherBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView qqIcon, ImageView wechatIcon, TextView qqText, TextView titleText,
            TextView wechatText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.qqIcon = qqIcon;
        this.wechatIcon = wechatIcon;
        this.qqText = qqText;
        this.titleText = titleText;
        this.wechatText = wechatText;
    }

    /**
     * Inflates under root with the default component and attaches only when attachToRoot is true.
     */
    @NonNull
    public static DialogSendOtherBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,  boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogSendOtherBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogSendOtherBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,  boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_send_other, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static DialogSendOtherBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null root with attach set to false inflates the layout with no parent, so the caller
        // adds the returned root view.
        return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_send_other, null, false, component);
    }

    public static DialogSendOtherBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogSendOtherBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from dialog_send_other.
        return (DialogSendOtherBinding)ViewDataBinding.bind(component, view, R.layout.dialog_send_other);
    }
}
