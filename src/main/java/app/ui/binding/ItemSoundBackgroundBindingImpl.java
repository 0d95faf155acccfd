/*
 * Binds a BackgroundItem to its row. The item's error ObservableBoolean shows or hides
 * selectedIndicator, while its icon and title fill iconView, titleView and the root's content
 * description. Slot 0 observes the error flag and slot 1 the item; invalidateAll adds bit 0x4.
 * executeBindings splits the work so that a flip of the error flag alone touches only visibility,
 * while a new item or a full refresh also reloads the icon and text. VoiceRepository sets the
 * error flag on the selected background and clears it on the previous one, so the indicator
 * follows the current selection.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.ui.binding2.BindingAdapters;
import app.voice.BackgroundItem;

public class ItemSoundBackgroundBindingImpl extends ItemSoundBackgroundBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Starts with every bit set; after invalidateAll only bits 0x1, 0x2 and 0x4 are stored here,
     * while 0x8 and 0x10 appear only in the local copy inside executeBindings.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ItemSoundBackgroundBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four bound views: index 0 is the root, 1 is iconView, 2 is selectedIndicator and 3 is
        // titleView.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemSoundBackgroundBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.selectedIndicator.setTag(null);
        this.iconView.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces pending bits with 0x4, which lies inside both the 0x7 and 0x6 masks, so
                // every view is refreshed.
                mDirtyFlags = 0x4L;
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
        if (3 == variableId) {
            setItem((BackgroundItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable BackgroundItem Item) {
        // Observes the item in slot 1; the error flag is registered in slot 0 later, during
        // executeBindings.
        updateRegistration(1, Item);
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot numbers match the updateRegistration calls: 0 is the item's error flag and
                // 1 is the item itself.
                return onChangeStatus((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeItem((BackgroundItem) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStatus(ObservableBoolean Status, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x1 lies inside mask 0x7 but outside 0x6, so only the indicator
                    // visibility is recomputed.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItem(BackgroundItem Item, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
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
            mDirtyFlags = 0;
        }
        ObservableBoolean Status = null;
        int androidxDatabindingViewDataBindingSafeUnboxItem0NVisible0 = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxItem0NVisible = false;
        BackgroundItem Item = this.item;
        java.lang.String itemIcon = null;
        java.lang.String itemTitle = null;

        if ((dirtyFlags & 0x7L) != 0) {



                // read Item.error
                Status = ((Item != null) ? Item.getError() : null);
                // Registering again on each pass moves the observer to the current item's error
                // flag, so later flips of that flag call onChangeStatus.
                updateRegistration(0, Status);


                // read Item.error.get()
                androidxDatabindingViewDataBindingSafeUnboxItem0NVisible = ((Status != null) ? Status.get() : false);
            if((dirtyFlags & 0x7L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxItem0NVisible) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read Item.error.get() ? View.VISIBLE : View.GONE
                androidxDatabindingViewDataBindingSafeUnboxItem0NVisible0 = ((androidxDatabindingViewDataBindingSafeUnboxItem0NVisible) ? (0x0) : (0x8));
        }
        // Example: dirty bits 0x1 from an error flip pass the 0x7 check but fail 0x6, so the icon
        // is not reloaded; bits 0x2 or 0x4 pass both checks.
        if ((dirtyFlags & 0x6L) != 0) {



                // read Item.icon
                itemIcon = ((Item != null) ? Item.icon : null);


                // read Item.title
                itemTitle = ((Item != null) ? Item.title : null);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            this.selectedIndicator.setVisibility(androidxDatabindingViewDataBindingSafeUnboxItem0NVisible0);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // A null item passes a null icon and a null title, clearing both views.
            BindingAdapters.loadImage(this.iconView, itemIcon, null, null);
            TextViewBindingAdapter.setText(this.titleView, itemTitle);
            // The content description mirrors the title, so accessibility services announce the
            // row by its title; the check skips the setter on build SDK levels below 4.
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                this.mboundView0.setContentDescription(itemTitle);
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): Item.error
        flag 1 (0x2L): Item
        flag 2 (0x4L): null
        flag 3 (0x8L): Item.error.get() ? View.VISIBLE : View.GONE
        flag 4 (0x10L): Item.error.get() ? View.VISIBLE : View.GONE
    flag mapping end*/
}
