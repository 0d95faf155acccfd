/*
 * Binds a VoiceItem to a row. The title goes to the text view and to the root's content
 * description, the icon string goes through BindingAdapters.loadImage into the right icon, and the
 * item's error flag shows or hides the left icon. Two observables are tracked: slot 0 holds the
 * error ObservableBoolean and slot 1 holds the item. Each change sets a dirty bit, which
 * executeBindings later reads so it updates only the affected views.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.ui.binding2.BindingAdapters;
import app.voice.model.VoiceItem;

public class ItemSoundTypeBindingImpl extends ItemSoundTypeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final RelativeLayout rootLayout;

    public ItemSoundTypeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemSoundTypeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are two observable slots. Slot 0 holds the item's error flag and is registered
        // during executeBindings; slot 1 holds the item itself and is registered by setViewModel.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.leftIcon.setTag(null);
        this.rightIcon.setTag(null);
        // The root layout is the only view held here; the superclass stores the other three.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The value 0x4 alone passes both the mask 7 and the mask 6 tests, so a full
                // rebind refreshes every view.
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
        // Only variable id 3, the view model, is accepted; other ids return false.
        if (3 == variableId) {
            setViewModel((VoiceItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable VoiceItem ViewModel) {
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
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
                return onChangeStateData((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModel((VoiceItem) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStateData(ObservableBoolean StateData, int fieldId) {
        // A value change on the error flag arrives as field id 0 and sets bit 0x1, which refreshes
        // only the left icon.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(VoiceItem ViewModel, int fieldId) {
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
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxViewModelTitle = null;
        java.lang.String viewModelItemIconRight1 = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxStateDataValue = false;
        ObservableBoolean viewModelItemIconRight2 = null;
        int stateDataValueViewVISIBLEViewGONE = 0;
        VoiceItem viewModel = mViewModel;
        // The error flag is re-read on any dirty bit, and slot 0 is re-registered to the current
        // item's observable, so a later toggle reaches onChangeStateData. A null item or a null
        // flag counts as false.
        if ((dirtyFlags & 7) != 0) {
                // read viewModel.getError()
                viewModelItemIconRight2 = (viewModel != null) ? viewModel.getError() : null;
                updateRegistration(0, viewModelItemIconRight2);

                // read viewModel.getError().get()
                androidxDatabindingViewDataBindingSafeUnboxStateDataValue = (viewModelItemIconRight2 != null) ? viewModelItemIconRight2.get() : false;
            if((dirtyFlags & 7) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxStateDataValue) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read viewModel.getError().get() ? View.VISIBLE : View.GONE
                stateDataValueViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxStateDataValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Mask 6 is the item bit plus the full rebind bit. For example, when the error flag
        // toggles, the flags are 0x1; 0x1 & 7 is 1 and 0x1 & 6 is 0, so only leftIcon's visibility
        // changes and the title and icon are left as they are.
        if ((dirtyFlags & 6) != 0 && viewModel != null) {
                // read viewModel.title
                androidxDatabindingViewDataBindingSafeUnboxViewModelTitle = viewModel.title;
                // read viewModel.icon
                viewModelItemIconRight1 = viewModel.icon;
        }
        if ((dirtyFlags & 7) != 0) {

            // True shows the left icon; false or a null item gives GONE, so the icon takes no
            // layout space.
            this.leftIcon.setVisibility(stateDataValueViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 6) != 0) {

            // With a null item, the title and icon stay null and are passed as null to loadImage
            // and setText.
            BindingAdapters.loadImage(this.rightIcon, viewModelItemIconRight1, null, null);
            TextViewBindingAdapter.setText(this.titleText, androidxDatabindingViewDataBindingSafeUnboxViewModelTitle);
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                 // The content description is the title, so when this root view is passed to
                 // EventReporter.getViewInfo, the title becomes button_name.
                 this.rootLayout.setContentDescription(androidxDatabindingViewDataBindingSafeUnboxViewModelTitle);
            }
        }
    }
    // dirty bits: 0x1 selected state, 0x2 view model, 0x4 full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
