/*
 * Gives typed access to the single image view of the item_import layout and holds the ImportItem
 * bound to it. The subclass implements setItem, and assigning the public item field directly skips
 * whatever that method does. The static inflate and bind methods create or attach a binding for
 * item_import. The versions without a component forward DataBindingUtil's default component.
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

import c.b.a.k.n.items.ImportItem;
import com.bs.cvoice.R;

public abstract class ItemImportBinding extends ViewDataBinding {

    @Bindable public ImportItem item;

    @NonNull
    public final ImageView image;

    /**
     * _localFieldCount comes from the subclass, which passes 1 for the observed item.
     */
    public ItemImportBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView image) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
    }

    public abstract void setItem(@Nullable ImportItem item);

    @Nullable
    public ImportItem getItem() {
        return item;
    }

    /**
     * Inflates under root; the view joins root only when attachToRoot is true.
     */
    @NonNull
    public static ItemImportBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,  boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemImportBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemImportBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,  boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_import, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static ItemImportBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and no attach, leaving the root for the caller to add.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_import, null, false, component);
    }

    public static ItemImportBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemImportBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from item_import.
        return (ItemImportBinding)ViewDataBinding.bind(component, view, R.layout.item_import);
    }
}
