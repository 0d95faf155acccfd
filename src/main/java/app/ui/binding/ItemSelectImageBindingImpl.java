/*
 * Binds a SelectImageItem to one row: a click listener goes on imageView, and an image loaded from
 * the item's getKey() goes on checkIcon. setItem and observable changes on the item set bits in
 * mDirtyFlags and request a rebind. executeBindings later takes and clears those bits under the
 * lock and pushes the values to the views. Bit 0x1 means the item changed and bit 0x2 means a full
 * invalidate; either one refreshes both views.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import c.b.a.k.n.items.SelectImageItem;

public class ItemSelectImageBindingImpl extends ItemSelectImageBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // listeners
    private app.ui.binding.ItemSelectImageBindingImpl.BackgroundClickHandler mBackgroundClickHandler;
    /**
     * Starts with every bit set so nothing is missed before the constructor's invalidateAll runs;
     * it is read and written only under the instance lock.
     */
    private long mDirtyFlags = -1L;

    public ItemSelectImageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the three bound views into an array, matching the casts below:
        // index 0 is the root RelativeLayout, 1 is checkIcon and 2 is imageView.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemSelectImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            );
        this.imageView.setTag(null);
        this.checkIcon.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, so pending item bits are replaced by the
                // full-refresh bit 0x2, which passes the same 0x3 mask in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 3 is accepted; returning false tells the caller the id does not belong
        // to this binding.
        if (3 == variableId) {
            setItem((SelectImageItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable SelectImageItem Item) {
        // Registers the item as observed slot 0, so its property changes reach onFieldChange and
        // then onChangeBackground.
        updateRegistration(0, Item);
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeBackground((SelectImageItem) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBackground(SelectImageItem Background, int fieldId) {
        // Only field id 0 marks the item dirty; any other id is ignored and reports no change.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock means a change that arrives while views are being set leaves
            // fresh bits and triggers another pass.
            mDirtyFlags = 0;
        }
        SelectImageItem Item = this.item;
        java.lang.String iconCheckIconItemBackgroundIcon = null;
        app.ui.binding.ItemSelectImageBindingImpl.BackgroundClickHandler Item1 = null;

        if ((dirtyFlags & 0x3L) != 0) {



                if (Item != null) {
                    // read Item.icon
                    iconCheckIconItemBackgroundIcon = Item.getKey();


                    // The handler is created once and reused; each rebind only swaps the item it
                    // forwards clicks to.
                    if (mBackgroundClickHandler == null) { mBackgroundClickHandler = new app.ui.binding.ItemSelectImageBindingImpl.BackgroundClickHandler();
                    }
                    Item1 = mBackgroundClickHandler.setItem(Item);
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // With a null item both locals stay null, so the click listener is cleared and
            // loadImage receives a null source.
            app.ui.binding2.BindingAdapters.setClickListener(this.imageView, Item1);
            app.ui.binding2.BindingAdapters.loadImage(this.checkIcon, iconCheckIconItemBackgroundIcon, null, null);
        }
    }
    // Listener Stub Implementations
    public static class BackgroundClickHandler implements android.view.View.OnClickListener{
        private SelectImageItem value;
        public BackgroundClickHandler setItem(SelectImageItem value) {
            this.value = value;
            // Returning null for a null value lets the caller drop the listener instead of
            // installing one with nothing to forward to.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0);
        }
    }
    /* flag mapping
        flag 0 (0x1L): Item
        flag 1 (0x2L): null
    flag mapping end*/
}
