/*
 * Shows one VoiceItem in a single CheckedTextView: its title as text and content description, and
 * the ObservableBoolean returned by getError() as the check state. setVoiceItemModel and field
 * changes only set dirty bits and request a rebind; onFieldChange routes slot 0 to the flag
 * handler and slot 1 to the item handler. executeBindings later turns the accumulated bits into
 * view updates, and it also re-registers the flag object on every pass that reads it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.voice.model.VoiceItem;

/**
 * Binds a VoiceItem to one CheckedTextView. The title is used as text and as content description,
 * and getChecked() as the check state. Bits: 0x1 checked flag, 0x2 item, 0x4 full refresh.
 */
public  class ViewBoundWindowVoiceItemBindingImpl extends ViewBoundWindowVoiceItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // views
    @NonNull
    private final CheckedTextView checkedTextView;

    // state
    private long dirtyFlags = -1;

    public ViewBoundWindowVoiceItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Only one view is mapped, the root at index 0, which the private constructor casts to
        // CheckedTextView.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private ViewBoundWindowVoiceItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots: 0 is the item's checked flag, 1 the item.
        super(bindingComponent, root, 2
        );
        this.checkedTextView = (CheckedTextView) bindings[0];
        this.checkedTextView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Only fieldId 0, a whole-object change, marks the item dirty; any other property change on
     * the item returns false and causes no rebind.
     */
    private boolean onChangeItemModel(VoiceItem object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * A change of the flag sets 0x1, which lies inside mask 0x7 but not 0x6. Toggling it therefore
     * rewrites only the check state and leaves text and description untouched.
     */
    private boolean onChangeItemChecked(ObservableBoolean liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setVoiceItemModel(@Nullable VoiceItem variable) {
        // Registering before the assignment moves the change listener off the previous item, so
        // that item no longer marks this binding dirty.
        updateRegistration(1, variable);
        this.voiceItemModel = variable;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        // Id 3 is the same variable id that setVariable accepts.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variableValue) {
        boolean found = true;
        // Only id 3 is accepted; any other id returns false so the caller can try another binding.
        if (3 == variableId) {
            setVoiceItemModel((VoiceItem) variableValue);
        } else {
            found = false;
        }
        return found;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned, not ORed. Because 0x4 lies inside both 0x7 and 0x6, the check state, text
            // and content description are all rewritten.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeItemChecked((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeItemModel((VoiceItem) object, fieldId);
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Flags are copied and cleared under the lock, so a change arriving while the view is
        // updated sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        VoiceItem itemModel = this.voiceItemModel;
        // 0x7 means any change re-reads the checked flag, while the title is re-read only for an
        // item change or full refresh (0x6). Registering the item's current flag on each pass
        // follows a swapped ObservableBoolean. A null item leaves the view unchecked with no
        // title.
        long checkedFlags = dirtyFlags & 0x7L;
        boolean checkedValue = false;
        ObservableBoolean itemCheckedValue = null;
        String voiceTitleVoiceItemModelTitle = null;
        if (checkedFlags != 0) {
            voiceTitleVoiceItemModelTitle = (dirtyFlags & 0x6L) != 0 && itemModel != null ? itemModel.title : null;
            if (itemModel != null) {
                itemCheckedValue = itemModel.getError();
            }
            updateRegistration(0, itemCheckedValue);
            if (itemCheckedValue != null) {
                checkedValue = itemCheckedValue.get();
            }
        }
        if (checkedFlags != 0) {
            this.checkedTextView.setChecked(checkedValue);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // setContentDescription exists from API level 4.
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                this.checkedTextView.setContentDescription(voiceTitleVoiceItemModelTitle);
            }
            TextViewBindingAdapter.setText(this.checkedTextView, voiceTitleVoiceItemModelTitle);
        }
    }

}
