/*
 * Shows one VoiceItem in a row. The title goes into titleText, an image loaded from the item's
 * icon string goes into rightIcon, and leftIcon is shown or hidden by isFloatWindowEnabled.
 * setViewModel registers the item in observable slot 0, so its notifications reach onChangeItem,
 * which turns them into dirty bits. executeBindings then re-reads only what those bits cover. The
 * bits are 0x1 for the whole item, 0x2 for a change with property id 4 and 0x4 for a full rebind.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.ui.binding2.BindingAdapters;
import app.voice.model.VoiceItem;

public class ItemSoundTypeCheckedBindingImpl extends ItemSoundTypeCheckedBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * With no id table, mapBindings fills all four slots from the views the layout marks for
     * binding.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final RelativeLayout container;
    // 脏标示
    private long mDirtyFlags = -1L;

    public ItemSoundTypeCheckedBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ItemSoundTypeCheckedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (android.widget.ImageView) bindings[2]
                , (ImageView) bindings[1]
                , (TextView) bindings[3]);
        this.leftIcon.setTag(null);
        this.rightIcon.setTag(null);
        this.container = (RelativeLayout) bindings[0];
        this.container.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // Runs last, after the view fields are set; its 0x4 is in both masks of executeBindings,
        // so the first pass sets visibility, image and title.
        invalidateAll();
    }

    /**
     * A whole-object notification (id 0) marks 0x1 and redoes every view; id 4 marks 0x2, which
     * only the visibility mask covers; other ids return false.
     */
    private boolean onChangeItem(VoiceItem ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 4) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable VoiceItem ViewModel) {
        // Registering routes this item's notifications into onChangeItem; 3 is the id setVariable
        // accepts.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final VoiceItem ViewModel = this.mViewModel;
        int viewModelFloatWindowEnabledViewVISIBLEViewGONE = 0;
        String itemTitle = null;

        String viewModelIcon = null;
        // Any of the three bits recomputes leftIcon's visibility; a null item counts as disabled,
        // so the icon is set to GONE and takes no space.
        if ((dirtyFlags & 0x7L) != 0) {
            boolean viewModelFloatWindowEnabled = false;

            if (ViewModel != null) {
                viewModelFloatWindowEnabled = ViewModel.isFloatWindowEnabled();
            }
            if ((dirtyFlags & 0x7L) != 0) {
                if (viewModelFloatWindowEnabled) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }
            viewModelFloatWindowEnabledViewVISIBLEViewGONE = viewModelFloatWindowEnabled ? View.VISIBLE : View.GONE;

            // Title and icon are read only for 0x1 or 0x4. Worked case: a property-4 notification
            // leaves flags 0x2, which passes 0x7 but not 0x5, so only leftIcon changes.
            if ((dirtyFlags & 0x5L) != 0 && ViewModel != null) {
                itemTitle = ViewModel.title;

                viewModelIcon = ViewModel.icon;

            }
        }


        if ((dirtyFlags & 0x7L) != 0) {


            this.leftIcon.setVisibility(viewModelFloatWindowEnabledViewVISIBLEViewGONE);
        }

        if ((dirtyFlags & 0x5L) != 0) {

            // With a null item both the icon and the title passed here are null.
            BindingAdapters.loadImage(this.rightIcon, viewModelIcon, null,null);
            TextViewBindingAdapter.setText(this.titleText, itemTitle);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (3 == variableId) {
            setViewModel((VoiceItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Assigns 0x4, which both masks include, so the next pass redoes every view.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeItem((VoiceItem) object, fieldId);
        }
        return false;
    }



}
