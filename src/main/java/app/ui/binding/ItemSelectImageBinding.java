/*
 * Gives typed access to the check icon and image view of the item_select_image layout and holds
 * the SelectImageItem bound to them. setItem is left to the subclass, and writing the public item
 * field directly bypasses it. The static inflate and bind methods create or attach a binding for
 * item_select_image. The versions without a component forward DataBindingUtil's default component
 * to the ones that take it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import c.b.a.k.n.items.SelectImageItem;
import com.bs.cvoice.R;

public abstract class ItemSelectImageBinding extends ViewDataBinding {

    /**
     * Nullable. getItem returns whatever was last stored here, whether through setItem or
     * directly.
     */
    @Bindable public SelectImageItem item;

    @NonNull
    public final ImageView checkIcon;

    @NonNull
    public final ImageView imageView;

    /**
     * The views arrive already located, check icon first and then the image view. Both are final
     * and never reassigned.
     */
    public ItemSelectImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView checkIcon, ImageView imageView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkIcon = checkIcon;
        this.imageView = imageView;
    }

    public abstract void setItem(@Nullable SelectImageItem item);

    @Nullable
    public SelectImageItem getItem() {
        return item;
    }

    /**
     * Attaches under root only when attachToRoot is true, using the default component.
     */
    @NonNull
    public static ItemSelectImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,  boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemSelectImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemSelectImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,  boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_select_image, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static ItemSelectImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and no attach, so the caller places the returned root view.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_select_image, null, false, component);
    }

    public static ItemSelectImageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemSelectImageBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from item_select_image.
        return (ItemSelectImageBinding)ViewDataBinding.bind(component, view, R.layout.item_select_image);
    }
}
